/*
 * Runs EnterInActivity under Robolectric with the JVM HTTP proxy pointed either at a local
 * AppsServer serving a data folder or at a loopback port with no server. The tests cover the
 * update prompt, the app grid, the banner and the screen's buttons. Every test goes through
 * enterScreen, which closes the previous screen, sets the proxy, builds the activity and consumes
 * its first started intent. Tests that vary the data write their own apps.json into a temporary
 * folder. After each test, stopServer closes the last screen, stops the last server and clears the
 * proxy properties.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Activities.EnterInActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.MainActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import appsserver.AppsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Jobs 3 to 7: the enter screen against the stand-in apps server. */
@RunWith(RobolectricTestRunner.class)
public class EnterScreenTest {
    /**
     * The app's own package: expected in its store links and used as one AppUrl in the own-row
     * test.
     */
    private static final String PACKAGE = "com.brivovan.pravin.speechplusbrowser";
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * Null while running offline, and set back to null by a test that has already stopped it, so
     * stopServer only stops a server it has not yet stopped.
     */
    private AppsServer server;
    /**
     * The last screen built; closeScreen drives it to destroy before the next one is built and at
     * teardown.
     */
    private ActivityController<EnterInActivity> screen;

    /**
     * Passing null models an unreachable server; any other folder is served by a new AppsServer
     * for the rest of the test.
     */
    private Activity enterScreen(File data) throws Exception {
        // Ending the earlier screen first keeps its pending work from running under the proxy set
        // below.
        closeScreen();
        if (data != null) {
            server = new AppsServer(data);
            // start binds a free port, which useAsProxy reads from the server's address, so start
            // must come before useAsProxy.
            server.start();
            server.useAsProxy();
        } else {
            // Loopback port 9 has no AppsServer behind it, so the app's http requests cannot reach
            // data served for an earlier screen.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        // setup() takes the activity through create, start and resume, so work started in those
        // callbacks has begun when this returns.
        screen = Robolectric.buildActivity(EnterInActivity.class, new Intent(AppRun.context(), EnterInActivity.class)).setup();
        Activity enter = screen.get();
        // getNextStartedActivity removes the intent it returns, so the permission request is
        // consumed here and later checks see only the intents started after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(enter).getNextStartedActivity().getAction());
        return enter;
    }

    /** The stand-in's data with this app's version entry set to version, and no banner image. */
    private File dataWithVersion(String version) throws Exception {
        File data = temporaryFolder.newFolder();
        // A relative path, so the tests must run with the project root as the working directory.
        String apps = new String(Files.readAllBytes(new File("stubs/appsserver/data/apps.json").toPath()), "UTF-8");
        // replaceFirst changes only the first exact match of "VersionCode": "4" with one space
        // after the colon; dataWithVersion("3") turns it into "VersionCode": "3", and if the text
        // is not found the file is copied unchanged. Only apps.json goes into the new folder, so
        // the server answers 404 for any other file.
        Files.write(new File(data, "apps.json").toPath(), apps.replaceFirst("\"VersionCode\": \"4\"", "\"VersionCode\": \"" + version + "\"").getBytes("UTF-8"));
        return data;
    }

    /** Closing the screen ends its image loads, so none runs on into the next screen's server. */
    private void closeScreen() {
        if (screen != null) {
            // Lifecycle calls go in Android's order; the controller stays assigned, and
            // enterScreen replaces it right after this.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Runs after every test, failed or not, so the proxy properties never carry into the next
     * test.
     */
    @After
    public void stopServer() {
        closeScreen();
        if (server != null) {
            server.stop();
        }
        // Clears the properties set by either branch of enterScreen.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view_apps);
    }

    @Test
    public void newerVersionAsksToUpdateAndYesOpensStorePage() throws Exception {
        Activity enter = enterScreen(new File("stubs/appsserver/data"));
        // The update check runs in the background, so the test waits for a dialog before reading
        // it.
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("Update App.?"));
        assertEquals("New update available with following new features : Reading resumes where it stopped, and PDF pages load faster.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Yes must open the market link for this app's package.
        assertEquals("market://details?id=" + PACKAGE, shadowOf(enter).getNextStartedActivity().getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noPromptForVersionThreeOrWhenServerIsDown() throws Exception {
        Activity enter = enterScreen(dataWithVersion("3"));
        // A full grid of 3 shows the server has answered; the half-second sleep then leaves time
        // for the update check before asserting that no dialog appeared.
        assertTrue(AppRun.await(() -> grid(enter).getAdapter().getItemCount() == 3));
        Thread.sleep(500);
        AppRun.texts(enter.getWindow().getDecorView());
        assertNull(ShadowDialog.getLatestDialog());
        // The field is cleared after stopping so stopServer does not stop this server again.
        server.stop();
        server = null;

        Activity offline = enterScreen(null);
        // Gives the failed requests time to settle; the grid stays empty, but the enter button
        // must still open MainActivity.
        Thread.sleep(1000);
        AppRun.texts(offline.getWindow().getDecorView());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, grid(offline).getAdapter().getItemCount());
        offline.findViewById(R.id.enter_now_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsOtherAppsWithIconsAndOpensTheirStorePages() throws Exception {
        Activity enter = enterScreen(new File("stubs/appsserver/data"));
        assertTrue(AppRun.await(() -> grid(enter).getAdapter().getItemCount() == 3));
        RecyclerView grid = grid(enter);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position 2 is scrolled in first.
        grid.scrollToPosition(2);
        AppRun.texts(grid);
        View readBooks = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Read Books", ((TextView) readBooks.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = readBooks.findViewById(R.id.app_iamge);
        // Glide fades from the placeholder to the loaded icon, or sets it at once from its memory cache.
        assertTrue(AppRun.await(() -> icon.getDrawable() instanceof GlideDrawable || icon.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) icon.getDrawable()).getDrawable(1) instanceof GlideDrawable));
        // Clicking the row must start the https Play Store page for the readbooks package.
        readBooks.findViewById(R.id.app_layout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.brivovan.pravin.readbooks",
                shadowOf(enter).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownRowStaysBlankWhenARowOfAnotherAppIsReusedForIt() throws Exception {
        // Twenty entries, all with version 3 and the same icon; i=0 gives {"AppName": "App 0",
        // "AppUrl": "app0", ...}, and only i=1 gets this app's package as its AppUrl.
        StringBuilder apps = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            apps.append(i == 0 ? "{" : ",{").append("\"AppName\": \"App ").append(i).append("\", \"AppUrl\": \"").append(i == 1 ? PACKAGE : "app" + i)
                    .append("\", \"AppIcon\": \"icons/read_books.png\", \"VersionCode\": \"3\"}");
        }
        File data = temporaryFolder.newFolder();
        Files.write(new File(data, "apps.json").toPath(), apps.append("]").toString().getBytes("UTF-8"));
        Activity enter = enterScreen(data);
        assertTrue(AppRun.await(() -> grid(enter).getAdapter().getItemCount() == 20));
        RecyclerView grid = grid(enter);
        AppRun.texts(grid);
        // Thirty scrolls of 100 down and thirty of 100 up leave the grid where it started, but
        // rows that showed other apps are recycled on the way, so position 1 is bound again from a
        // holder that once held another app.
        for (int i = -30; i < 30; i++) {
            grid.scrollBy(0, i < 0 ? 100 : -100);
        }
        View own = grid.findViewHolderForAdapterPosition(1).itemView;
        // The own row must show no name and no icon, and start nothing on click, whatever the
        // reused holder showed before.
        assertEquals("", ((TextView) own.findViewById(R.id.app_name)).getText().toString());
        assertNull(((ImageView) own.findViewById(R.id.app_iamge)).getDrawable());
        own.performClick();
        assertNull(shadowOf(enter).getNextStartedActivity());
    }

    @Test
    public void bannerShowsWhenServerImageLoadsAndHidesWhenMissing() throws Exception {
        // This folder holds only apps.json, so the banner request gets a 404 and the view must end
        // up GONE.
        Activity missing = enterScreen(dataWithVersion("4"));
        ImageView hidden = missing.findViewById(R.id.server_image);
        assertTrue(AppRun.await(() -> hidden.getVisibility() == View.GONE));
        // Stopped but left in the field; the next enterScreen replaces it, so stopServer stops
        // only the second server.
        server.stop();

        // The default folder has the banner image, so the image must load and the banner must be
        // visible.
        Activity enter = enterScreen(new File("stubs/appsserver/data"));
        ImageView banner = enter.findViewById(R.id.server_image);
        assertTrue(AppRun.await(() -> banner.getDrawable() instanceof GlideDrawable));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void shareLikeMessageAndEnterStartTheirScreens() throws Exception {
        // Version 3 keeps an update dialog from covering the buttons this test clicks.
        Activity enter = enterScreen(dataWithVersion("3"));
        enter.findViewById(R.id.share_img).performClick();
        // The share button starts a chooser that wraps a plain-text send whose text ends with the
        // store page link.
        Intent chooser = shadowOf(enter).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
        // Like and message both open the market page; each loop pass consumes its own intent, so
        // the second pass sees only its own click.
        for (int id : new int[]{R.id.like_img, R.id.message_img}) {
            enter.findViewById(id).performClick();
            Intent store = shadowOf(enter).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        }
        enter.findViewById(R.id.enter_now_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }
}
