/*
 * Static helpers that run activities under Robolectric. launch and start build an activity through
 * its full lifecycle from an intent. afterSplash, click and await drive the paused main looper so
 * that posted and delayed work actually runs. texts reads what a view tree visibly shows. The
 * polling loops measure real wall-clock time and sleep between tries, which gives background
 * threads a chance to post their results.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Plays the host's part: starts activities as Android does and lets the main thread run. */
public final class AppRun {

    private AppRun() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity from the launcher intent. */
    public static Activity launch() throws Exception {
        // Uses the launcher intent that the package manager derives from the manifest, so the same
        // activity starts that a home-screen tap would start.
        return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component. An intent that has no
        // explicit component fails here with a NullPointerException.
        Class type = Class.forName(intent.getComponent().getClassName());
        // setup() moves the activity through create, start, post-create and resume, and makes it
        // visible.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the splash's two seconds pass and returns the screen it starts. */
    public static Intent afterSplash(Activity splash) throws Exception {
        Intent next = null;
        // Polls every 50 ms for up to 5 seconds of real time, idling the main looper on each pass
        // so the splash's posted work can start the next activity. Returns null when nothing was
        // started before the deadline.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /** Clicks the view and runs what the click posts to the main thread. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that a background thread posts. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Sleeps 20 ms between checks for up to 10 seconds. A timeout returns false instead of
        // throwing, so each caller decides whether that counts as a failure.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the text views under view that are on the screen, in layout order. */
    public static List<String> texts(View view) {
        // Lets the main looper run for one second first, so pending layout and delayed posts
        // settle before the tree is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree, and so is a
        // pager page that is not the current one.
        if (view.getVisibility() != View.VISIBLE || isOtherPage(view)) {
            return;
        }
        // Empty texts are left out, so blank labels never appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A page of a ViewPager other than its current one, which the pager keeps beside it. */
    private static boolean isOtherPage(View view) {
        if (!(view.getParent() instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) view.getParent();
        // A page counts as current when its left edge equals currentItem times the pager width.
        // For example, with a width of 1080 and current item 2, only the page whose left is 2160
        // passes. This assumes the pages have no margin between them.
        return view.getLeft() != pager.getCurrentItem() * pager.getWidth();
    }
}
