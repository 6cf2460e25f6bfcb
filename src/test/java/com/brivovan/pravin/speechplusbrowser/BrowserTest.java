/*
 * Each test builds a fresh MainActivity through BrowserHost, starting its TTS engine when speech
 * is involved. It then feeds pages and taps, and checks the outcome through Robolectric shadows of
 * the WebView, TTS engine, dialogs, toasts and started intents. Settings written through MySetting
 * and the last visited address persist between browsers in the same test, so anything set before
 * browser() is called shapes that browser's start.
 */
package com.brivovan.pravin.speechplusbrowser;

import static com.brivovan.pravin.speechplusbrowser.BrowserHost.drawer;
import static com.brivovan.pravin.speechplusbrowser.BrowserHost.engine;
import static com.brivovan.pravin.speechplusbrowser.BrowserHost.page;
import static com.brivovan.pravin.speechplusbrowser.BrowserHost.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Activities.CodeActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.MainActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.MenuActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.SettingsActivity;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** Jobs 8 to 14, 16, 17, 19 and 20: the browser with Robolectric as its host. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Has a trailing slash and serves both as the loaded URL and as the text expected in the
     * address field, so both must match exactly.
     */
    private static final String PAGE = "https://www.example.org/";

    private static MainActivity browser() {
        return BrowserHost.start().get();
    }

    private static int drawableId(ImageView view) {
        // Identifies an icon by the resource id its drawable was created from. This only works
        // when the browser sets icons from resource ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passedDataCheckStartsUsEnglishEngineAndFailedOneInstallsData() {
        // Making US English available lets the engine accept it; otherwise getCurrentLanguage
        // would not report Locale.US.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech engine = engine(browser());
        assertEquals(Locale.US, shadowOf(engine).getCurrentLanguage());

        ActivityController<MainActivity> failed = BrowserHost.start();
        // With a failing check no engine is started, and the browser instead asks for the TTS data
        // to be installed.
        assertNull(engine(failed.get(), TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL));
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(failed.get()).getNextStartedActivity().getAction());
        // Destroys the second browser so it does not stay alive alongside the first.
        failed.destroy();
    }

    @Test
    public void browsesAddressesAndPullsPageText() throws Exception {
        MainActivity browser = browser();
        WebView webView = webView(browser);
        // A fresh browser with no saved address opens Google.
        assertEquals("https://www.google.com", shadowOf(webView).getLastLoadedUrl());
        EditText address = browser.findViewById(R.id.web_address_edit_text);
        address.setText("www.example.org");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.example.org", shadowOf(webView).getLastLoadedUrl());
        // An address with its own scheme and query is loaded unchanged.
        address.setText("http://example.org/a?b=1");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.org/a?b=1", shadowOf(webView).getLastLoadedUrl());
        // Text that is not an address becomes a Google search with percent-encoding: a space turns
        // into %20 and & into %26.
        address.setText("fish & chips");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.google.co.in/search?q=fish%20%26%20chips", shadowOf(webView).getLastLoadedUrl());

        // On page start the address bar shows the new URL, the progress bar appears and the
        // bookmark star shows as unset.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        assertEquals(PAGE, address.getText().toString());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(R.drawable.ic_star_border, drawableId(browser.findViewById(R.id.add_bookmark)));
        page(browser, PAGE, "Example page text.");
        // After the page finishes, the browser pulls the page text by loading a javascript: URL
        // that calls window.Android.text.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.Android.text("));
        assertEquals(View.GONE, browser.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Example page text.", ((TextView) browser.findViewById(R.id.content_text)).getText().toString());

        // A second browser opens the last visited page rather than Google, so the address survives
        // between activities.
        assertEquals(PAGE, shadowOf(webView(browser())).getLastLoadedUrl());
    }

    @Test
    public void playReadsSentenceBySentenceAndSecondPressStops() throws Exception {
        MainActivity browser = browser();
        TextToSpeech engine = engine(browser);
        // The text splits at line breaks and at sentence ends, so this input becomes three
        // utterances: "Intro.", "First one." and "Second one.".
        page(browser, PAGE, "Intro.\nFirst one. Second one.");
        ImageView play = browser.findViewById(R.id.button_start);
        AppRun.click(play);
        assertEquals(R.drawable.ic_pause, drawableId(play));
        // The icon shows pause while reading and returns to play once the last sentence has been
        // spoken.
        assertTrue(AppRun.await(() -> drawableId(play) == R.drawable.ic_play));
        assertEquals(Arrays.asList("Intro.", "First one.", "Second one."), shadowOf(engine).getSpokenTextList());

        page(browser, PAGE, "One. Two. Three. Four. Five.");
        List<String> spoken = shadowOf(engine).getSpokenTextList();
        AppRun.click(play);
        // Waits until at least one new sentence has been spoken, so that the second press lands
        // mid-reading.
        assertTrue(AppRun.await(() -> shadowOf(engine).getSpokenTextList().size() > spoken.size()));
        AppRun.click(play);
        assertTrue(shadowOf(engine).isStopped());
        assertEquals(R.drawable.ic_play, drawableId(play));
        int count = shadowOf(engine).getSpokenTextList().size();
        // Waiting 1.5 seconds and then running posted work proves that no further sentences are
        // queued after the stop.
        Thread.sleep(1500);
        idle();
        assertEquals(count, shadowOf(engine).getSpokenTextList().size());
    }

    @Test
    public void autoSpeakReadsFinishedPageOnlyWhenSet() throws Exception {
        new MySetting(AppRun.context()).setStartAutomaticallySpeech(true);
        MainActivity browser = browser();
        TextToSpeech engine = engine(browser);
        page(browser, PAGE, "Welcome to the reading room");
        ImageView play = browser.findViewById(R.id.button_start);
        assertTrue(AppRun.await(() -> drawableId(play) == R.drawable.ic_play));
        // Automatic speech reads the finished page by itself. A text without sentence-ending
        // punctuation stays a single utterance.
        assertEquals(Arrays.asList("Welcome to the reading room"), shadowOf(engine).getSpokenTextList());

        new MySetting(AppRun.context()).setStartAutomaticallySpeech(false);
        MainActivity quiet = browser();
        TextToSpeech quietEngine = engine(quiet);
        page(quiet, PAGE, "Not read. At all.");
        Thread.sleep(1500);
        idle();
        // With the setting off, a loaded page is never read.
        assertTrue(shadowOf(quietEngine).getSpokenTextList().isEmpty());
    }

    @Test
    public void bookmarksAreSavedListedLoadedAndRemoved() throws Exception {
        ActivityController<MainActivity> controller = BrowserHost.start();
        MainActivity browser = controller.get();
        ImageView star = browser.findViewById(R.id.add_bookmark);
        page(browser, PAGE, "Example.");
        // Adding a bookmark fills the star. Loading another URL shows an empty star again, so the
        // star reflects whether the current URL is bookmarked.
        drawer(browser, R.id.menu_navigation_add_bookmark);
        assertEquals(R.drawable.ic_star, drawableId(star));
        page(browser, "https://www.example.com/other", "Other.");
        assertEquals(R.drawable.ic_star_border, drawableId(star));

        drawer(browser, R.id.menu_navigation_bookmark_list);
        Activity list = AppRun.start(shadowOf(browser).getNextStartedActivity());
        assertTrue(list instanceof MenuActivity);
        // The list screen shows its title, the bookmark count and the saved URL.
        assertEquals(Arrays.asList("Bookmarks", "1", PAGE), AppRun.texts(list.getWindow().getDecorView()));
        RecyclerView rows = list.findViewById(R.id.list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_name).performClick();
        assertTrue(list.isFinishing());
        // Tapping a row finishes the list, and the pause/resume cycle loads the picked URL. This
        // means the pick is only applied on resume.
        controller.pause().resume();
        assertEquals(PAGE, shadowOf(webView(browser)).getLastLoadedUrl());

        page(browser, PAGE, "Example.");
        assertEquals(R.drawable.ic_star, drawableId(star));
        // Using add-bookmark on a page that is already saved removes it, so the menu item toggles.
        drawer(browser, R.id.menu_navigation_add_bookmark);
        assertEquals(R.drawable.ic_star_border, drawableId(star));
        drawer(browser, R.id.menu_navigation_bookmark_list);
        Activity empty = AppRun.start(shadowOf(browser).getNextStartedActivity());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.list)).getAdapter().getItemCount());
        // The close button finishes an empty list as well.
        empty.findViewById(R.id.close).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void drawerGoesForwardRefreshesSearchesAndOpensSettingsAndHome() throws Exception {
        MainActivity browser = browser();
        WebView webView = webView(browser);
        page(browser, PAGE, "One.");
        page(browser, "https://www.example.com/two", "Two.");
        // Goes back so there is a forward entry, which lets the forward item call goForward
        // exactly once.
        webView.goBack();
        drawer(browser, R.id.menu_navigation_forward);
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());

        ImageView refresh = browser.findViewById(R.id.refresh_url);
        // Refresh while idle reloads once and switches the icon to stop.
        drawer(browser, R.id.menu_navigation_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(R.drawable.ic_stop_refresh, drawableId(refresh));
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        // While a page is loading, refresh acts as stop: the reload count stays at 1 and the icon
        // returns to refresh.
        drawer(browser, R.id.menu_navigation_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(R.drawable.ic_refresh, drawableId(refresh));

        // Search reveals the address field and gives it focus.
        drawer(browser, R.id.menu_navigation_search);
        EditText address = browser.findViewById(R.id.web_address_edit_text);
        assertEquals(View.VISIBLE, address.getVisibility());
        assertTrue(address.hasFocus());

        drawer(browser, R.id.menu_navigation_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // Home finishes the browser rather than loading a page.
        drawer(browser, R.id.menu_navigation_home);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void voiceListShowsTwoFeatureVoicesSortedAndSetsThePickedOne() throws Exception {
        // Only voices with at least two features are listed; the French voice has one, so it is
        // left out.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-sfg#male_1", Locale.US, 400, 200, false, new HashSet<>(Arrays.asList("a", "b"))));
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-abc#female_2", Locale.GERMANY, 400, 200, false, new HashSet<>(Arrays.asList("a", "b"))));
        ShadowTextToSpeech.addVoice(new Voice("fr-fr-x-one", Locale.FRANCE, 400, 200, false, new HashSet<>(Arrays.asList("a"))));
        MainActivity browser = browser();
        TextToSpeech engine = engine(browser);
        drawer(browser, R.id.menu_navigation_voices);
        RecyclerView voices = browser.findViewById(R.id.voice_list);
        assertEquals(View.GONE, webView(browser).getVisibility());
        // Names are shown in upper case with - and # turned into spaces, and sorted, so the German
        // voice comes before the English one.
        assertEquals(Arrays.asList("DE DE X ABC FEMALE_2", "EN US X SFG MALE_1"), AppRun.texts(voices));

        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_item_main).performClick();
        // Called only to let posted work run, so that the rebound rows show the new radio state.
        AppRun.texts(voices);
        assertEquals("en-us-x-sfg#male_1", shadowOf(engine).getCurrentVoice().getName());
        // After choosing a voice, the browser sets it on the engine and speaks a confirmation that
        // names it.
        assertEquals("voice successfully Set To en-us-x-sfg#male_1", shadowOf(engine).getLastSpokenText());
        assertFalse(((RadioButton) voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_item_radio)).isChecked());
        assertTrue(((RadioButton) voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_item_radio)).isChecked());

        // The navigation button closes the voice list and shows the WebView again.
        browser.findViewById(R.id.button_open_navigation).performClick();
        assertEquals(View.GONE, browser.findViewById(R.id.voice_list_layout).getVisibility());
        assertEquals(View.VISIBLE, webView(browser).getVisibility());
    }

    @Test
    public void textToAudioSavesPageTextOrModifiedNote() throws Exception {
        MainActivity browser = browser();
        TextToSpeech engine = engine(browser);
        char[] text = new char[5000];
        Arrays.fill(text, 'a');
        // 5000 characters, which is over the 4000 limit that the note counter shows.
        page(browser, PAGE, new String(text));
        drawer(browser, R.id.menu_navigation_text_to_audio);
        // Choosing the positive answer saves the page text itself, cut to 3999 characters.
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(3999, shadowOf(engine).getLastSynthesizeToFileText().length());
        assertEquals("File Is Successfully Saved In Downloads/Speech To Text Folder.", ShadowToast.getTextOfLatestToast());
        File file = shadowOf(engine).getLastSynthesizeToFile();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Speech To Text"), file.getParentFile());
        // The file lands in Downloads/"Speech To Text" and is named after today's date plus six
        // digits, with a .wav extension.
        assertTrue(file.getName(), file.getName().matches(new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + "_\\d{6}\\.wav"));

        drawer(browser, R.id.menu_navigation_text_to_audio);
        // The negative answer opens the note dialog, filled with the page text.
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Dialog note = ShadowDialog.getLatestDialog();
        TextView length = note.findViewById(R.id.text_to_audio_text_length);
        // The counter reads current length/4000 and follows edits: 5000 before, 11 after the edit.
        assertEquals("5000/4000", length.getText().toString());
        ((EditText) note.findViewById(R.id.text_to_audio_content)).setText("Short note.");
        assertEquals("11/4000", length.getText().toString());
        note.findViewById(R.id.text_to_audio_create).performClick();
        assertEquals("Please enter file name to save.", ShadowToast.getTextOfLatestToast());
        // Creating without a file name only shows a toast; nothing new is synthesized, so the last
        // file is still the earlier one.
        assertEquals(file, shadowOf(engine).getLastSynthesizeToFile());
        ((EditText) note.findViewById(R.id.text_to_audio_file_name)).setText("my note");
        note.findViewById(R.id.text_to_audio_create).performClick();
        assertEquals("Short note.", shadowOf(engine).getLastSynthesizeToFileText());
        // With a name, the note is saved as name.wav in the same folder and the dialog closes.
        assertEquals(new File(file.getParentFile(), "my note.wav"), shadowOf(engine).getLastSynthesizeToFile());
        assertFalse(note.isShowing());
    }

    @Test
    public void downloadLinkShowsDetailsEnqueuesOrViewsPdf() {
        MainActivity browser = browser();
        WebView webView = webView(browser);
        String pdf = "https://www.example.org/files/book.pdf";
        shadowOf(webView).getDownloadListener().onDownloadStart(pdf, "agent", "attachment", "application/pdf", 2048);
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // The details dialog lists the URL, user agent, content disposition, MIME type and size,
        // one per line.
        assertEquals("Url : " + pdf + "\nUser Agent :agent\nContent Disposition :attachment\nFile Type :application/pdf\nSize :2048",
                ((TextView) details.findViewById(android.R.id.message)).getText().toString());
        AppRun.click(details.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming enqueues exactly one download to the public Downloads folder, under the file
        // name taken from the URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(pdf, shadowOf(request).getUri().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "book.pdf").getPath(),
                shadowOf(request).getDestination().getPath());

        shadowOf(webView).getDownloadListener().onDownloadStart(pdf, "agent", "attachment", "application/pdf", 2048);
        AppRun.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // For a PDF, the negative button opens it in the Google Docs viewer, with the URL appended
        // as it is.
        assertEquals("https://docs.google.com/viewer?url=" + pdf, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://www.example.org/a.zip", "agent", "attachment", "application/zip", 10);
        // For any type other than PDF, the negative button is a plain Cancel.
        assertEquals("Cancel", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void codeButtonShowsPageText() throws Exception {
        MainActivity browser = browser();
        page(browser, PAGE, "Text of the page.");
        browser.findViewById(R.id.button_code).performClick();
        Activity code = AppRun.start(shadowOf(browser).getNextStartedActivity());
        assertTrue(code instanceof CodeActivity);
        // The code button opens CodeActivity showing the text pulled from the current page.
        assertEquals("Text of the page.", ((TextView) code.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void backClosesVoiceListThenGoesBackThenLeaves() throws Exception {
        MainActivity browser = browser();
        engine(browser);
        page(browser, PAGE, "One.");
        page(browser, "https://www.example.com/two", "Two.");
        drawer(browser, R.id.menu_navigation_voices);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press closes the voice list without navigating.
        browser.dispatchKeyEvent(back);
        assertEquals(View.GONE, browser.findViewById(R.id.voice_list_layout).getVisibility());
        assertEquals(0, shadowOf(webView(browser)).getGoBackInvocations());
        browser.dispatchKeyEvent(back);
        // The second goes back one page in the history; two pages were loaded, so the browser
        // stays open.
        assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        // With no history left behind it, the third press finishes the activity.
        browser.dispatchKeyEvent(back);
        assertTrue(browser.isFinishing());
    }
}
