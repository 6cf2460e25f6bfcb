/*
 * Builds a two-page PDF with OpenPDF and feeds it to MainActivity as a content URI, the way a file
 * picker result arrives. The tests then check the PDF dialog's text, its page navigation and what
 * the shadow TextToSpeech is asked to speak. openPdf drives the drawer entry, the info prompt and
 * the pick result in that order. browser() must run first, because openPdf and spoken() use the
 * fields it sets. The last test also loads a web page through BrowserHost.page, to check that web
 * and PDF reading each ask before taking over from the other.
 */
package com.brivovan.pravin.speechplusbrowser;

import static com.brivovan.pravin.speechplusbrowser.BrowserHost.drawer;
import static com.brivovan.pravin.speechplusbrowser.BrowserHost.engine;
import static com.brivovan.pravin.speechplusbrowser.BrowserHost.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Activities.MainActivity;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/** Job 15: a PDF picked from the drawer's PDF books is extracted through the iText stand-in and read aloud. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * Both fields are set by browser(), which each test calls before openPdf or spoken.
     */
    private MainActivity browser;
    private TextToSpeech engine;

    /** Picks a two-page PDF that the test writes, by its content address as the file picker would, and returns the PDF dialog. */
    private Dialog openPdf() throws Exception {
        // newPage between the two paragraphs gives a two-page file.
        File pdf = temporaryFolder.newFile("book.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("A one. A two."));
        document.newPage();
        document.add(new Paragraph("B one. B two."));
        document.close();

        // Picking PDF books must first show an info prompt; its positive button starts the file
        // pick.
        drawer(browser, R.id.menu_navigation_pdf_books);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dear user, in order to listen PDF content select file from File Explorer or Any Other Pdf Reader.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        AppRun.click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("application/pdf", pick.intent.getType());
        // The pick must ask for application/pdf content with request code 102.
        assertEquals(102, pick.requestCode);
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fbook.pdf");
        // Registers the written file's bytes for the URI, so the app reads the real PDF through
        // its content resolver.
        shadowOf(browser.getContentResolver()).registerInputStream(picked, new FileInputStream(pdf));
        // Delivers RESULT_OK with the URI as data, the way a file picker answers.
        shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Extraction does not finish within the result call, so the test waits until the latest
        // dialog holds the content field.
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pdf_content_dialog) != null));
        return ShadowDialog.getLatestDialog();
    }

    private MainActivity browser() {
        browser = BrowserHost.start().get();
        engine = engine(browser);
        return browser;
    }

    private List<String> spoken() {
        // Every text passed to the engine's speak is recorded here in order.
        return shadowOf(engine).getSpokenTextList();
    }

    @Test
    public void pickedPdfIsExtractedByPageAndReadFromTheStart() throws Exception {
        browser();
        Dialog dialog = openPdf();
        // The counter sits in the activity, not the dialog, and reads page 2 of 2 once extraction
        // is done.
        assertEquals("Getting 2 Page Of 2", ((TextView) browser.findViewById(R.id.pdf_page_counts)).getText().toString());
        assertEquals("book.pdf", ((TextView) dialog.findViewById(R.id.pdf_content_File_name)).getText().toString());
        EditText content = dialog.findViewById(R.id.pdf_content_dialog);
        String text = content.getText().toString();
        // Each page is written as "Page N", a blank line, then its text, with pages separated by a
        // blank line.
        assertTrue(text, text.startsWith("Page 1\n\nA one. A two."));
        assertTrue(text, text.contains("\n\nPage 2\n\nB one. B two."));

        TextView play = dialog.findViewById(R.id.pdf_content_play);
        TextView cancel = dialog.findViewById(R.id.pdf_content_cancel);
        // With the cursor at 0, play speaks the first sentence with its header, "Page 1\n\nA
        // one.", and selects it: 6 + 2 + 6 = 14 characters, from 0 to 14.
        content.setSelection(0);
        AppRun.click(play);
        assertTrue(AppRun.await(() -> spoken().size() == 1));
        assertEquals("Page 1\n\nA one.", spoken().get(0));
        assertEquals(0, content.getSelectionStart());
        assertEquals("Page 1\n\nA one.".length(), content.getSelectionEnd());
        // While reading, play reads Stop and cancel reads Go Background.
        assertEquals("Stop", play.getText().toString());
        assertEquals("Go Background", cancel.getText().toString());

        // Skip stops the engine and speaks the next sentence, which may keep its leading space,
        // hence the trim.
        AppRun.click(dialog.findViewById(R.id.pdf_content_skip));
        assertTrue(shadowOf(engine).isStopped());
        assertTrue(AppRun.await(() -> spoken().size() == 2));
        assertEquals("A two.", spoken().get(1).trim());

        // Play while reading stops the reading and restores both labels.
        AppRun.click(play);
        assertEquals("Play", play.getText().toString());
        assertEquals("Cancel", cancel.getText().toString());
        // The sleep and the main-looper idle give any queued speech time to run; the count must
        // stay at 2.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, spoken().size());
        // Cancel, once reading has stopped, closes the dialog.
        AppRun.click(cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goToPagePageUpAndDownAndPlayFromTheCursor() throws Exception {
        browser();
        Dialog dialog = openPdf();
        EditText content = dialog.findViewById(R.id.pdf_content_dialog);
        String text = content.getText().toString();
        ((EditText) dialog.findViewById(R.id.pdf_content_go_to_page)).setText("2");
        assertEquals(text.indexOf("Page 2"), content.getSelectionStart());

        content.setSelection(0);
        // From 0, page down selects "Page 1" (end 6); a second press selects the "Page 2" header.
        AppRun.click(dialog.findViewById(R.id.pdf_content_page_down));
        assertEquals("Page 1".length(), content.getSelectionEnd());
        AppRun.click(dialog.findViewById(R.id.pdf_content_page_down));
        assertEquals(text.indexOf("Page 2") + "Page 2".length(), content.getSelectionEnd());
        AppRun.click(dialog.findViewById(R.id.pdf_content_page_up));
        assertEquals(text.indexOf("Page 1"), content.getSelectionStart());
        // Page up on the first page stays at "Page 1", whose index is 0.
        AppRun.click(dialog.findViewById(R.id.pdf_content_page_up));
        assertEquals(text.indexOf("Page 1"), content.getSelectionStart());

        // A cursor inside the text makes play ask where to start; the negative button reads from
        // the cursor, so "B one." is spoken first.
        content.setSelection(text.indexOf("B one"));
        AppRun.click(dialog.findViewById(R.id.pdf_content_play));
        AlertDialog from = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start Playing From?", ((TextView) from.findViewById(android.R.id.message)).getText().toString());
        AppRun.click(from.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(AppRun.await(() -> spoken().size() == 1));
        assertEquals("B one.", spoken().get(0));
    }

    @Test
    public void webAndPdfReadingAskBeforeTakingOver() throws Exception {
        browser();
        // Loads a page with the given text and starts web reading on it.
        page(browser, "https://www.example.org/", "Web one. Web two. Web three. Web four.");
        ImageView webPlay = browser.findViewById(R.id.button_start);
        AppRun.click(webPlay);
        assertTrue(AppRun.await(() -> spoken().contains("Web one.")));
        Dialog dialog = openPdf();
        ((EditText) dialog.findViewById(R.id.pdf_content_dialog)).setSelection(0);
        AppRun.click(dialog.findViewById(R.id.pdf_content_play));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Either spelling of the busy message is accepted.
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("busy in listening some web content")
                || ((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("bussy in listening some web content"));
        // Yes stops web reading, so its button shows the play icon again, and PDF reading begins.
        AppRun.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.drawable.ic_play, shadowOf(webPlay.getDrawable()).getCreatedFromResId());
        assertTrue(AppRun.await(() -> spoken().contains("Page 1\n\nA one.")));

        AppRun.click(webPlay);
        AlertDialog askWeb = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) askWeb.findViewById(android.R.id.message)).getText().toString().contains("busy in listening some PDF content"));
        // The count before switching back, so the wait below needs a new sentence that starts with
        // Web.
        int before = spoken().size();
        AppRun.click(askWeb.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.await(() -> spoken().size() > before && spoken().get(spoken().size() - 1).startsWith("Web")));
    }
}
