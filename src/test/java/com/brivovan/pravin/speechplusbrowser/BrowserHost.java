/*
 * Puts MainActivity into states that need a host: start builds it and drains its startup intents;
 * engine answers the TTS data check and completes engine initialisation; page replays a page load
 * through the WebView client and the page's JavaScript callback; drawer fires a navigation item.
 * Call start first, then engine before anything that speaks, because engine expects the data check
 * to be the first activity the browser started for a result.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovan.pravin.speechplusbrowser.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Plays the host's part for the browser: the TTS engine's data check and start, the WebView's page loads, the drawer. */
public final class BrowserHost {

    private BrowserHost() {
    }

    /** Starts the browser as the enter screen does; it asks for its permissions first. */
    public static ActivityController<MainActivity> start() {
        // setup() runs the whole launch lifecycle, during which the browser fires its startup
        // intents.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppRun.context(), MainActivity.class)).setup();
        List<String> started = new ArrayList<>();
        // Drains every intent that was started, not just the first one. This is what makes later
        // getNextStartedActivity calls in tests see only activities started after launch.
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            started.add(intent.getAction());
        }
        assertTrue(started.contains("android.content.pm.action.REQUEST_PERMISSIONS"));
        return controller;
    }

    /** Answers the browser's TTS data check with resultCode, and when it passes, starts the engine. */
    public static TextToSpeech engine(MainActivity browser, int resultCode) {
        // Takes the first startActivityForResult the browser issued, which must be the TTS data
        // check.
        ShadowActivity.IntentForResult check = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // Delivers the result as though the check activity had returned, which triggers the
        // browser's onActivityResult.
        shadowOf(browser).receiveResult(check.intent, resultCode, null);
        if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            return null;
        }
        // On a passing check the browser is expected to have just created a TextToSpeech. Firing
        // its listener with SUCCESS is what lets the browser finish setting up language and
        // speech.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    public static TextToSpeech engine(MainActivity browser) {
        // Shortcut for the passing check.
        return engine(browser, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
    }

    public static WebView webView(MainActivity browser) {
        return browser.findViewById(R.id.browser);
    }

    /** Loads url as the WebView does: page start, the page in the history, page finish, then the page script hands its text to "Android". */
    public static void page(MainActivity browser, String url, String text) throws Exception {
        WebView webView = webView(browser);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Client callbacks are called directly, so the WebView itself loads nothing; only the
        // browser's reaction to these events is exercised.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        // Pushing the URL into the history is what later lets goBack, goForward and back-key
        // handling see more than one page.
        shadowOf(webView).pushEntryToHistory(url);
        Object script = shadowOf(webView).getJavascriptInterface("Android");
        // Invokes text(String) on the object registered as "Android" by reflection, the way the
        // page script would. setAccessible is needed because the interface's class may not be
        // public.
        Method method = script.getClass().getMethod("text", String.class);
        method.setAccessible(true);
        method.invoke(script, text);
        // Runs whatever the JavaScript callback posted to the main thread, such as showing the
        // text or starting automatic speech.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer item id. */
    public static void drawer(MainActivity browser, int id) {
        NavigationView navigation = browser.findViewById(R.id.menu_navigation);
        // performIdentifierAction triggers the navigation item listener as a tap on that item
        // would. The idle afterwards runs the work the listener posts.
        navigation.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
