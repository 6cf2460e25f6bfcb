/*
 * Drives the app the way a user would: from the launcher intent, through the splash and any intro
 * pages, to the apps list, printing each screen's visible texts along the way. A local apps server
 * is started and installed as the proxy before the launch, so the app's network calls reach data
 * read from the stubs directory. Every step depends on the one before it, because each screen is
 * started from the intent the previous screen fired.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import appsserver.AppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The README's start command: runs the app in its host (Robolectric) from the launcher intent,
 * against the stand-in apps server, and prints each screen it reaches with the texts it shows. It
 * plays the host's part only and is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppsServer server = new AppsServer(new File("stubs/appsserver/data"));
        server.start();
        server.useAsProxy();
        Activity splash = AppRun.launch();
        show(splash);
        Activity screen = AppRun.start(AppRun.afterSplash(splash));
        show(screen);
        View introButton = screen.findViewById(R.id.view_pager_next_button);
        // Keeps pressing the intro's next button until the intro activity finishes. When the
        // screen after the splash has no such button, the loop is skipped entirely.
        while (introButton != null && !screen.isFinishing()) {
            introButton.performClick();
            if (!screen.isFinishing()) {
                show(screen);
            }
        }
        // The apps screen is started from the intro's outgoing intent only when an intro was
        // shown; otherwise the screen reached after the splash is already the apps screen.
        if (introButton != null) {
            screen = AppRun.start(shadowOf(screen).getNextStartedActivity());
        }
        RecyclerView apps = screen.findViewById(R.id.recycler_view_apps);
        // Waits for the list to fill and a dialog to appear. The boolean result is ignored, so
        // after the 10-second limit whatever is present gets printed anyway.
        AppRun.await(() -> apps.getAdapter().getItemCount() > 0 && ShadowDialog.getLatestDialog() != null);
        show(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            for (String text : AppRun.texts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text.replace("\n", " "));
            }
        }
        // Reached only when nothing above throws, so on a failure the server is left running.
        server.stop();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text.replace("\n", " "));
        }
    }
}
