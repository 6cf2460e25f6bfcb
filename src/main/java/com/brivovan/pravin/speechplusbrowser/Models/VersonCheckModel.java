/*
 * Read-only holder of a version code and its release notes; with no setters, these fields are
 * filled only from inside the package or through reflection.
 */
package com.brivovan.pravin.speechplusbrowser.Models;

/**
 * The version entry the update endpoint answers for this app.
 */
public class VersonCheckModel {

    /**
     * A whole number as text; EnterInActivity parses it and compares it with this build's version.
     */
    String VersionCode;
    String NewThings;

    public String getVersionCode() {
        return VersionCode;
    }

    public String getNewThings() {
        return NewThings;
    }
}
