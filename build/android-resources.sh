#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the support library's AARs, makes R for the
# app and for every AAR package with Debian's aapt, and puts the AARs' classes on the class path.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
exploded=$target/aars/exploded
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
unpack() { # $1 = AAR, $2 = folder its classes go to
    local dir=$exploded/$(basename "$1" .aar) jar
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
main_res=("${res[@]}")
main_packages=("${packages[@]}")
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-aar-classes"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    "${main_res[@]}" -I "$framework" --extra-packages "$(IFS=:; echo "${main_packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
