/*
 * Runs a WebView browser that reads page text or PDF text aloud through TextToSpeech, one sentence
 * per tick of a one-second Timer. When a page finishes loading, injected JavaScript hands the
 * page's innerText to MyScript, which fills textView and may start reading through autoSpeak. A
 * picked PDF goes through ExtractPdf into an editable dialog that ReadPdfContent reads. Both
 * readers poll the shared isSpeaking flag, which the utterance listener maintains, and
 * confirmation dialogs keep webTimer and pdfTimer from running together. toSpeech exists only
 * after the data check started in onCreate comes back to onActivityResult.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovan.pravin.speechplusbrowser.Adapters.VoiceListAdapter;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.BrowserDataStore;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnInitListener so the engine created in onActivityResult reports readiness to onInit.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Text of the current web reading session; SpeakText cuts the next sentence out of it starting
     * at startIndex, and resetAll empties it.
     */
    String allText = null;
    WebView webView;
    ProgressBar mProgressBar, pdfProgressBar;
    /**
     * Non-null while web reading is scheduled; the PDF Play button checks it to offer stopping web
     * reading first.
     */
    Timer webTimer = null;
    /**
     * Non-null while PDF reading is scheduled; the web play button, autoSpeak and onPageStarted
     * leave web reading alone or ask first while it is set, and ReadPdfContent.onPostExecute uses
     * it to choose the Play/Stop label.
     */
    Timer pdfTimer = null;
    /**
     * Zero means no web reading session; startPlayingWebContents starts one only when this is 0
     * and the engine is idle, and otherwise treats the press as stop.
     */
    int textLength = 0;
    /**
     * Exclusive end of the last sentence cut by SpeakText; once it equals allText.length() nothing
     * is left and SpeakText returns an empty string.
     */
    int lastIndex = 0;
    /**
     * Start of the next sentence, set to lastIndex + 1 so the space or newline after a period is
     * skipped.
     */
    int startIndex = 0;
    String subString = null;
    /**
     * Unread remainder saved by resetAll so the next play press resumes there instead of at the
     * page start; onPageFinished clears it for each new page.
     */
    String previousTalkedString = "";
    TextToSpeech toSpeech;
    /**
     * Set by the utterance listener's onStart and cleared by onDone, onStop and onError; both
     * timers hand out a new sentence only while it is false, which is what paces reading sentence
     * by sentence.
     */
    boolean isSpeaking = false;
    DrawerLayout drawerLayout;
    EditText webAddressEditText, pdfContent;
    RecyclerView voiceListRecyclerView;
    VoiceListAdapter adapter;
    LinearLayout menuLinearLayout,topMenuLinearLayout,voiceLayout;
    NestedScrollView nestedScrollView;
    CoordinatorLayout coordinatorLayout;
    CoordinatorLayout.LayoutParams layoutParams;
    AppBarLayout.Behavior behavior;
    AppBarLayout mAppBarLayout;
    MenuItem refreshMenuItem;
    MenuItem addbookmarkMenuItem;
    ImageButton playPause, code, menu, goForward, goHome, refreshUrl;
    ImageButton settings;
    ImageButton addBookmark;
    ImageButton themes;
    InputMethodManager imm;
    String copyOfAllText;
    Menu navigationMenu;
    NavigationView menuNavigationView;
    /**
     * Request code for the engine's voice-data check started in onCreate; onActivityResult builds
     * the TextToSpeech only when this check passes.
     */
    private static final int CHECK_TTS_DATA = 291;
    String mUrl;
    MyScript myScript;
    TextView textView, pdfPagesCount, pdfContentPlay;
    ImageButton openNavigation;
    ReadPdfContent readPdfContent;
    MySetting setting;
    SpeakText speakText;
    BrowserDataStore dataStore;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    ImageButton favi;
    String pdfFile;
    private AdView mAdView;
    AdRequest adRequest;
    /**
     * Page starts not caused by a back press are counted from 1, and an interstitial is tried
     * whenever the count is a multiple of adInterval: with 5, on the 5th, 10th, 15th such start.
     */
    int adInterval = 5;
    int countClicks = 1;
    /**
     * Set after a back press so the next onPageStarted does not count toward ads; onPageStarted
     * always clears it again.
     */
    boolean fromBack = false;

    /**
     * Requests a rewarded video and installs a listener that requests another after the ad closes
     * or grants its reward, so a loaded ad is usually ready for showRewardedAd. The other
     * callbacks are empty, so a failed load is not retried here.
     */
    public void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
                adRequest);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                loadRewardedAd();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
    }

    /**
     * Shows the rewarded video only when one has finished loading; otherwise the call does
     * nothing, so the PDF pick and WAV export never wait on an ad.
     */
    public void showRewardedAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * On Lollipop and later, asks for storage read/write and phone-state permissions with request
     * code 0 if any of the three is missing, and returns false in that case; below Lollipop it
     * returns true without checking. The user's answer arrives later, so false only means a
     * request was made.
     */
    public boolean checkPermissions() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Marks the next page start as back navigation so it is not counted toward interstitial
        // ads.
        super.onBackPressed();
        fromBack = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHECK_TTS_DATA) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Data is present: create the engine with this activity as init listener, so
                // onInit runs once it is ready, and attach the listener that drives isSpeaking.
                toSpeech = new TextToSpeech(this, this);
                toSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
            } else {
                // Data is missing: open the engine's installer; toSpeech stays null until the
                // check runs again and passes.
                Intent installTtsIntent = new Intent();
                installTtsIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTtsIntent);
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The picked file's URI string becomes pdfFile, and its last path segment is used only
            // as the name shown in the PDF dialog; ExtractPdf receives {name, uri} in that order.
            Uri uri = data.getData();
            pdfFile = uri.toString();
            File file = new File(uri.getLastPathSegment());
            String realPath = file.getName();
            String[] nameAndUri = new String[]{realPath, pdfFile};
            // An ad is shown while extraction runs in the background.
            showRewardedAd();
            new ExtractPdf().execute(nameAndUri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sentence bounds for PDF reading, shared by ReadPdfContent's timer thread and the dialog;
     * pdfTextDialog resets both to 0 for each new PDF.
     */
    int startIndexPdf = 0, lastIndexPdf = 0;
    int pageUpDawnIndex = 0;

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    private void pdfTextDialog(final String totalPages, final String fileName, final String text) {
        startIndexPdf = 0;
        lastIndexPdf = 0;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_extract_pdf_text);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final AdView adView = dialog.findViewById(R.id.adView);
        adView.loadAd(adRequest);
        TextView pdfFileLable = dialog.findViewById(R.id.pdf_content_File_name);
        final TextView pdfFileCancel = dialog.findViewById(R.id.pdf_content_cancel);
        pdfContentPlay = dialog.findViewById(R.id.pdf_content_play);
        pdfFileLable.setText(fileName);
        pdfContent = dialog.findViewById(R.id.pdf_content_dialog);
        pdfContent.setText(text);
        final EditText pdfGoTo = dialog.findViewById(R.id.pdf_content_go_to_page);
        pdfGoTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typing N moves the cursor to the first 'Page N': typing 1 then 12 jumps to
                    // 'Page 1' and then 'Page 12'. A number with no marker gives -1, setSelection
                    // throws and the exception is only logged.
                    int currIndex = pdfContent.getText().toString().indexOf("Page " + s.toString());
                    pdfContent.setSelection(currIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView pdfFilePgUp = dialog.findViewById(R.id.pdf_content_page_up);
        TextView pdfFilePgDown = dialog.findViewById(R.id.pdf_content_page_down);
        TextView pdfFileSkip = dialog.findViewById(R.id.pdf_content_skip);
        pdfFileSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the current utterance and clearing isSpeaking lets the next PDF timer
                // tick speak the following sentence, so this skips one sentence.
                toSpeech.stop();
                isSpeaking = false;
            }
        });
        pdfFilePgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Finds the next 'Page ' after the cursor, or from the start when there is no
                    // cursor, and steps 5 characters past it to the digits; the number runs to the
                    // next newline. With the cursor at 0 and text 'Page 1\n\n…' the slice is 5..6,
                    // goTo is 1, and the cursor lands at 6, so the next press finds 'Page 2'.
                    int startSelection = pdfContent.getSelectionEnd() == -1 ? (pdfContent.getText().toString().indexOf("Page ", 0) + 5) : (pdfContent.getText().toString().indexOf("Page ", pdfContent.getSelectionEnd()) + 5);
                    int endSelection = pdfContent.getText().toString().indexOf("\n", startSelection);
                    int goTo = Integer.parseInt(pdfContent.getText().toString().substring(startSelection, endSelection));
                    // Setting the go-to field fires its watcher, which moves the cursor to the
                    // marker; the next line then places it just after the number.
                    pdfGoTo.setText(String.valueOf(goTo));
                    pdfContent.setSelection(endSelection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pdfFilePgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the number of the next marker after the cursor, as page down does, and
                    // moves to the marker one less, which is the start of the page holding the
                    // cursor: inside page 3 the next marker is 'Page 4', so the cursor goes to
                    // 'Page 3'.
                    int startSelection = pdfContent.getSelectionEnd() == -1 ? (pdfContent.getText().toString().indexOf("Page ", 0) + 5) : (pdfContent.getText().toString().indexOf("Page ", pdfContent.getSelectionEnd()) + 5);
                    int endSelection = pdfContent.getText().toString().indexOf("\n", startSelection);
                    int goTo = Integer.parseInt(pdfContent.getText().toString().substring(startSelection, endSelection));
                    goTo -= 1;
                    pdfContent.setSelection(pdfContent.getText().toString().indexOf("Page " + String.valueOf(goTo)));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // When the slice is not a number, as when no later marker exists, the cursor
                    // goes to marker totalPages minus 1; for a 10-page file that is 'Page 9'.
                    try {
                        int goTo = Integer.parseInt(totalPages);
                        goTo -= 1;
                        pdfContent.setSelection(pdfContent.getText().toString().indexOf("Page " + String.valueOf(goTo)));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        });
        pdfContentPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: 'Stop' means this dialog's reading is running, so
                // the press tears it down by stopping the engine, collapsing the highlight to its
                // end, cancelling timer and task, and restoring both labels.
                if (pdfContentPlay.getText().equals("Stop")) {
                    try {
                        toSpeech.stop();
                        pdfContent.setSelection(pdfContent.getSelectionEnd());
                        pdfTimer.cancel();
                        pdfTimer.purge();
                        pdfTimer = null;
                        readPdfContent.cancel(true);
                        readPdfContent = null;
                        pdfFileCancel.setText("Cancel");
                        pdfContentPlay.setText("Play");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (webTimer != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.app_name)).setIcon(R.drawable.app_logo).setMessage("Dear User, You are already bussy in listening some web content, would you like to cancel it & start PDF listening.?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                webTimer.cancel();
                                webTimer.purge();
                                webTimer = null;
                                toSpeech.stop();
                                playPause.setBackgroundResource(R.drawable.round);
                                playPause.setImageResource(R.drawable.ic_play);
                                webView.clearMatches();
                                // resetAll saves the unread web text in previousTalkedString, so
                                // pressing web play later resumes there.
                                resetAll();
                                Toast.makeText(MainActivity.this, String.valueOf(pdfContent.getSelectionStart() + " - " + String.valueOf(pdfContent.getSelectionEnd())), Toast.LENGTH_SHORT).show();
                                // A cursor past 0 means the user moved inside the text, so they
                                // choose between that spot and page 1; at 0 reading starts at the
                                // beginning.
                                if (pdfContent.getSelectionEnd() != 0) {
                                    popUpChoicesForPlaying(pdfContent.getText().toString(), pdfContent.getSelectionEnd());
                                } else {
                                    readPdfContent = new ReadPdfContent();
                                    readPdfContent.execute(pdfContent.getText().toString(), String.valueOf(0));
                                }
                                // Cancel now only hides the dialog; the timer belongs to the
                                // activity and keeps reading.
                                pdfFileCancel.setText("Go Background");
                                pdfContentPlay.setText("Stop");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton("NO, I AM CONTINUING", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    if (pdfContent.getSelectionEnd() != 0) {
                        popUpChoicesForPlaying(pdfContent.getText().toString(), pdfContent.getSelectionEnd());
                    } else {
                        readPdfContent = new ReadPdfContent();
                        readPdfContent.execute(pdfContent.getText().toString(), String.valueOf(0));
                    }
                    pdfFileCancel.setText("Go Background");
                    pdfContentPlay.setText("Stop");
                }
            }
        });
        // Returning false from onCreateActionMode cancels the selection action bar, so neither the
        // highlight of the spoken sentence nor a dragged selection opens a copy/paste menu.
        pdfContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        pdfFileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Extraction progress views are hidden once the text dialog is up.
        pdfProgressBar.setVisibility(View.GONE);
        pdfPagesCount.setVisibility(View.GONE);
    }

    /**
     * Lets the user start PDF reading at offset 0 or at the cursor offset passed as selection,
     * which ReadPdfContent takes as its second string argument. The dialog cannot be dismissed
     * without choosing.
     */
    private void popUpChoicesForPlaying(final String text, final int selection) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Start Playing From?");
        builder.setCancelable(false);
        builder.setPositiveButton("Start From Page 1", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                readPdfContent = new ReadPdfContent();
                readPdfContent.execute(text, String.valueOf(0));
            }
        });
        builder.setNegativeButton("Start From Current Page", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                readPdfContent = new ReadPdfContent();
                readPdfContent.execute(text, String.valueOf(selection));
            }
        });
        builder.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (toSpeech.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
                toSpeech.setLanguage(Locale.US);
                Toast.makeText(this, toSpeech.getVoice().getName(), Toast.LENGTH_SHORT).show();
            }
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, "Text To Speech has failed to initialized. Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webTimer != null) {
            webTimer.cancel();
        }
        if (pdfTimer != null) {
            pdfTimer.cancel();
        }
        if (toSpeech != null) {
            toSpeech.shutdown();
        }
    }

    /**
     * Shows the interstitial only if one is loaded, so a call between loads does nothing.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);
        // Every close, failed load, click or impression requests a new interstitial, keeping one
        // ready for the next page-start count.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                mInterstitialAd.loadAd(adRequest);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // From KitKat on, the window may extend beyond the screen decorations.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setting = new MySetting(this);
        dataStore = new BrowserDataStore(this);
        setRecyclerView();
        initializeComponents();
        setOnClickListener();
        checkPermissions();
        Intent checkTTS = new Intent();
        checkTTS.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkTTS, CHECK_TTS_DATA);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initializeComponents() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadRewardedAd();
        drawerLayout = findViewById(R.id.drawer_layout);
        menuNavigationView = findViewById(R.id.menu_navigation);
        navigationMenu = menuNavigationView.getMenu();
        refreshMenuItem = navigationMenu.findItem(R.id.menu_navigation_refresh);
        addbookmarkMenuItem = navigationMenu.findItem(R.id.menu_navigation_add_bookmark);
        webAddressEditText = findViewById(R.id.web_address_edit_text);
        webAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the address bar and the keyboard; the navigation menu's
                // search item shows the bar again.
                if (!hasFocus) {
                    webAddressEditText.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        webAddressEditText.setImeActionLabel("Go", KeyEvent.KEYCODE_ENTER);
        webAddressEditText.setSelectAllOnFocus(true);
        webAddressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mUrl = webAddressEditText.getText().toString();
                    if (mUrl.startsWith("Www.")) {
                        webView.loadUrl("https://" + mUrl);
                    } else if (mUrl.startsWith("www.")) {
                        webView.loadUrl("https://" + mUrl);
                    } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                        webView.loadUrl(mUrl);
                    } else {
                        webView.loadUrl("https://www.google.co.in/search?q=" + Uri.encode(mUrl));
                    }
                    webView.requestFocus();
                    webAddressEditText.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });
        playPause = findViewById(R.id.button_start);
        code = findViewById(R.id.button_code);
        menu = findViewById(R.id.button_pull_menu);
        goForward = findViewById(R.id.go_forward);
        goHome = findViewById(R.id.go_home);
        refreshUrl = findViewById(R.id.refresh_url);
        settings = findViewById(R.id.go_setting);
        addBookmark = findViewById(R.id.add_bookmark);
        favi = findViewById(R.id.favi);
        openNavigation = findViewById(R.id.button_open_navigation);
        openNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag '1' means the voice list is showing, so the button closes it and returns to
                // the page; with tag '0' it opens the drawer.
                if (openNavigation.getTag().equals("1")) {
                    voiceLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    openNavigation.setTag("0");
                    openNavigation.setImageResource(R.drawable.ic_apps);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        textView = findViewById(R.id.content_text);
        pdfPagesCount = findViewById(R.id.pdf_page_counts);
        webView = findViewById(R.id.browser);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        // The app cache is kept in the app's cache directory, and the WebView may open local
        // files.
        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // MyScript is exposed to page JavaScript as window.Android, and onPageFinished calls its
        // text method with the page text; JavaScript must be enabled for that call to run.
        myScript = new MyScript(textView);
        webView.addJavascriptInterface(myScript, "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        // Reopens the last URL saved by onPageStarted, or the search home page when none is
        // stored.
        if (setting.getLastUrl() != null) {
            webView.loadUrl(setting.getLastUrl());
        } else {
            webView.loadUrl("https://www.google.com");
        }
        webView.requestFocus();
        webView.setNestedScrollingEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(true);
                builder.setTitle("Download Awailable").setMessage("Url : " + url
                        + "\nUser Agent :" + userAgent + "\nContent Disposition :" + contentDisposition
                        + "\nFile Type :" + mimetype + "\nSize :" + String.valueOf(contentLength));
                builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setVisibleInDownloadsUi(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The saved name is whatever follows the last '/', so a URL ending in
                        // /files/report.pdf is saved as report.pdf in the public Downloads folder,
                        // with a notification on completion.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.substring(url.lastIndexOf("/") + 1));
                        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        Toast.makeText(MainActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                    }
                });
                if (mimetype.equals("application/pdf")) {
                    builder.setNegativeButton("View", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl("https://docs.google.com/viewer?url=" + url);
                        }
                    });
                } else {
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();
            }
        });
        mProgressBar = findViewById(R.id.progress_bar);
        pdfProgressBar = findViewById(R.id.progress_bar_pdf);
        mProgressBar.setMax(100);
        menuLinearLayout = findViewById(R.id.ll_bottom_menus);
        topMenuLinearLayout = findViewById(R.id.ll_top_menus);
        voiceLayout = findViewById(R.id.voice_list_layout);
        mAppBarLayout = findViewById(R.id.app_bar);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (setting.getFromBookmark()) {
            webView.loadUrl(setting.getLoadbookmark());
            setting.setFromBookmark(false);
        }
    }

    /**
     * Wires the navigation drawer items and the play, code and menu buttons; it must run after
     * initializeComponents, whose views it uses.
     */
    public void setOnClickListener() {
        menuNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int selectedId = item.getItemId();
                switch (selectedId) {
                    case R.id.menu_navigation_add_bookmark:
                        // addBookmark's tag '1' means the page is not bookmarked, so this adds the
                        // page title and address-bar URL; '0' removes by page title. Icons and tag
                        // change only if the store reports success.
                        if (String.valueOf(addBookmark.getTag()).equals("1")) {
                            boolean isadd = dataStore.addBookmark(webView.getTitle(), webAddressEditText.getText().toString());
                            if (isadd) {
                                item.setIcon(R.drawable.ic_star);
                                addBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_star));
                                addBookmark.setTag("0");
                                Toast.makeText(MainActivity.this, "Bookmark Added", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            boolean isremove = dataStore.removeBookmark(webView.getTitle());
                            if (isremove) {
                                item.setIcon(R.drawable.ic_star_border);
                                addBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border));
                                addBookmark.setTag("1");
                                Toast.makeText(MainActivity.this, "Bookmark Removed", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.menu_navigation_bookmark_list:
                        Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.menu_navigation_forward:
                        if (webView.canGoForward()) {
                            webView.goForward();
                        }
                        break;
                    case R.id.menu_navigation_home:
                        // Home closes this activity.
                        finish();
                        break;
                    case R.id.menu_navigation_pdf_books:
                        pdfAlertOpenDialog();
                        break;
                    case R.id.menu_navigation_refresh:
                        // refreshUrl's tag mirrors loading state: '1' is idle, so reload; '0' is
                        // loading, so stop. onPageStarted and onPageFinished set it as well.
                        if (String.valueOf(refreshUrl.getTag()).equals("1")) {
                            item.setIcon(R.drawable.ic_stop_refresh);
                            refreshUrl.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_refresh));
                            refreshUrl.setTag("0");
                            webView.reload();
                        } else {
                            item.setIcon(R.drawable.ic_refresh);
                            refreshUrl.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh));
                            refreshUrl.setTag("1");
                            webView.stopLoading();
                        }
                        break;
                    case R.id.menu_navigation_search:
                        webAddressEditText.setVisibility(View.VISIBLE);
                        webAddressEditText.requestFocus();
                        imm.showSoftInput(webAddressEditText, InputMethodManager.SHOW_IMPLICIT);
                        break;
                    case R.id.menu_navigation_settings:
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        break;
                    case R.id.menu_navigation_text_to_audio:
                        convertTextToAudio();
                        break;
                    case R.id.menu_navigation_voices:
                        // The voice list is filled only once, with the engine's voices whose
                        // feature set has exactly two entries, sorted by name ignoring case; later
                        // opens reuse voiceArrayList. Tag '1' then marks the list as showing for
                        // the back key and the open-navigation button.
                        if (openNavigation.getTag().equals("0")) {
                            webView.setVisibility(View.GONE);
                            voiceLayout.setVisibility(View.VISIBLE);
                            if (voiceArrayList.size() == 0) {
                                for (Voice voice : toSpeech.getVoices()) {
                                    if (voice.getFeatures().size() == 2) {
                                        voiceArrayList.add(voice);
                                    }
                                }
                                Collections.sort(voiceArrayList, new Comparator<Voice>() {
                                    @Override
                                    public int compare(Voice o1, Voice o2) {
                                        return o1.getName().compareToIgnoreCase(o2.getName());
                                    }
                                });
                                adapter.updateAdapter(voiceArrayList);
                            }
                            openNavigation.setTag("1");
                            openNavigation.setImageResource(R.drawable.ic_close);
                        }
                        break;
                }
                // Every item closes the drawer and is reported as handled.
                drawerLayout.closeDrawers();
                return true;
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a PDF is being read, web reading starts only after the user confirms
                // stopping the PDF; declining leaves the PDF reading untouched.
                if (pdfTimer != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.app_name)).setIcon(R.drawable.app_logo).setMessage("Dear User, You are already busy in listening some PDF content, would you like to cancel it & start WEB content listening.?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pdfTimer.cancel();
                            pdfTimer.purge();
                            pdfTimer = null;
                            toSpeech.stop();
                            startPlayingWebContents();
                        }
                    });
                    builder.setNegativeButton("NO, I AM CONTINUING", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    startPlayingWebContents();
                }
            }
        });
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent codeIntent = new Intent(MainActivity.this, CodeActivity.class);
                // Hands the extracted page text to CodeActivity.
                codeIntent.putExtra("code", textView.getText().toString());
                startActivity(codeIntent);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the app bar with animation.
                mAppBarLayout.setExpanded(true, true);
            }
        });
    }

    /**
     * Toggles web reading. With no session (textLength 0) and the engine idle it resumes from
     * previousTalkedString if set, else takes the whole page text, and starts webTimer: every
     * second, beginning now, the UI thread launches a SpeakText if isSpeaking is false. Otherwise
     * it stops engine and timer, clears find highlights and calls resetAll, which saves the unread
     * rest for the next press. Errors are only logged.
     */
    public void startPlayingWebContents() {
        try {
            if (textLength == 0 && !isSpeaking) {
                if (previousTalkedString.length() != 0) {
                    allText = previousTalkedString;
                } else {
                    allText = textView.getText().toString();
                }
                textLength = allText.length();
                webTimer = new Timer();
                webTimer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSpeaking) {
                                    new SpeakText().execute(allText);
                                }
                            }
                        });
                    }
                }, 0, 1000);
                playPause.setBackgroundResource(R.drawable.round);
                playPause.setImageResource(R.drawable.ic_pause);
            } else {
                toSpeech.stop();
                webTimer.cancel();
                webTimer.purge();
                webTimer = null;
                playPause.setBackgroundResource(R.drawable.round);
                playPause.setImageResource(R.drawable.ic_play);
                webView.clearMatches();
                resetAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Lollipop and later explains PDF reading, then opens a content picker limited to
     * application/pdf with request code 102, handled in onActivityResult; below Lollipop nothing
     * is shown.
     */
    private void pdfAlertOpenDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            alertDialog.setCancelable(true);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setIcon(R.drawable.app_logo);
            alertDialog.setMessage("Dear user, in order to listen PDF content select file from File Explorer or Any Other Pdf Reader.");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent openPdfs = new Intent(Intent.ACTION_GET_CONTENT);
                    openPdfs.setType("application/pdf");
                    startActivityForResult(openPdfs, 102);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Asks whether to save the current page text as audio at once, named by the current time in
     * yyyy_MM_dd_HHmmss form, or to edit text and name first in createPopForTextToAudioCreation.
     */
    private void convertTextToAudio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.drawable.app_logo);
        builder.setMessage("Dear User, This Version Of App Supports only Creation of 4000 Character Length AudioBook, " +
                "For Creation Of Unlimited Character AudioBook Please Keep App Updated. We Are Adding It In Next Update. " +
                "\n\nDo you want to create auto audio note from this page.?");
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startConverting(textView.getText().toString(), new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date()));
            }
        });
        builder.setNegativeButton("Modify Note", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createPopForTextToAudioCreation();
            }
        });
        builder.show();
    }

    /**
     * Dialog for editing text and file name before saving audio. A counter shows current length
     * over the engine's maximum input length, or over 4000 before JELLY_BEAN_MR2, and the watcher
     * updates it on each edit. Create needs a non-empty file name and otherwise refocuses that
     * field.
     */
    private void createPopForTextToAudioCreation() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_text_to_audio);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final AdView adView = dialog.findViewById(R.id.adView);
        adView.loadAd(adRequest);
        final AdView adView2 = dialog.findViewById(R.id.adView2);
        adView2.loadAd(adRequest);
        final EditText content = dialog.findViewById(R.id.text_to_audio_content);
        content.setText(textView.getText().toString());
        final EditText fileName = dialog.findViewById(R.id.text_to_audio_file_name);
        TextView create = dialog.findViewById(R.id.text_to_audio_create);
        TextView cancel = dialog.findViewById(R.id.text_to_audio_cancel);
        final TextView textLenght = dialog.findViewById(R.id.text_to_audio_text_length);
        String lengthText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lengthText = String.valueOf(content.length()) + "/" + String.valueOf(TextToSpeech.getMaxSpeechInputLength());
        } else {
            lengthText = String.valueOf(content.length()) + "/" + String.valueOf(4000);
        }
        textLenght.setText(lengthText);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String lengthText = String.valueOf(content.length()) + "/" + String.valueOf(TextToSpeech.getMaxSpeechInputLength());
                textLenght.setText(lengthText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileName.length() != 0) {
                    startConverting(content.getText().toString(), fileName.getText().toString());
                    dialog.dismiss();
                } else {
                    fileName.requestFocus();
                    Toast.makeText(MainActivity.this, "Please enter file name to save.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Saves content as a WAV file in a 'Speech To Text' folder under public Downloads, creating
     * the folder when it is missing.
     */
    private void startConverting(String content, String filename) {
        try {
            showRewardedAd();
            String textForAudio;
            // Text is cut to its first 3999 characters: a 5000-character page keeps characters 0
            // to 3998.
            if (content.length() > 3999) {
                textForAudio = content.substring(0, 3999);
            } else {
                textForAudio = content;
            }
            // Lollipop and later take a Bundle and a File, older versions a HashMap and a path;
            // both carry the same utterance id, so the progress listener also sees this synthesis.
            HashMap<String, String> textToAudioHashOld = new HashMap<>();
            Bundle textToAudioHash = new Bundle();

            textToAudioHash.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
            textToAudioHashOld.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Speech To Text");
            if (!file.exists()) {
                file.mkdirs();
            }
            String wavFile = file.getAbsolutePath() + File.separator + filename + ".wav";
            File newFile = new File(wavFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toSpeech.synthesizeToFile(textForAudio, textToAudioHash, newFile, "stringId");
            } else {
                toSpeech.synthesizeToFile(textForAudio, textToAudioHashOld, wavFile);
            }
            // synthesizeToFile only queues the work, so this toast appears before the file is
            // written; exceptions raised while queuing are shown instead.
            Toast.makeText(this, "File Is Successfully Saved In Downloads/Speech To Text Folder.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (openNavigation.getTag().equals("1")) {
                        voiceLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        openNavigation.setTag("0");
                        openNavigation.setImageResource(R.drawable.ic_apps);
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends a web reading session: saves allText from startIndex on as previousTalkedString, so the
     * next play resumes after the last sentence already handed to the engine, then clears text and
     * indices so textLength is 0 again. Math.min keeps substring in range once startIndex has
     * passed the end: with 11 characters and startIndex 12 it saves an empty string.
     */
    public void resetAll() {
        try {
            if (allText != null && allText.length() > 0) {
                previousTalkedString = allText.substring(Math.min(startIndex, allText.length()));
            }
            allText = "";
            textLength = 0;
            lastIndex = 0;
            startIndex = 0;
            subString = "";
        } catch (IndexOutOfBoundsException e) {
            allText = "";
            textLength = 0;
            lastIndex = 0;
            startIndex = 0;
            subString = "";
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Mirrors load progress, 0 to 100, in the top bar.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!fromBack) {
                if (countClicks % adInterval == 0) {
                    showInterstitialAd();
                }
                countClicks++;
            }
            fromBack = false;
            // The banner is hidden on pages whose URL starts with the search home address and
            // shown elsewhere.
            if (url.startsWith("https://www.google.com")) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setVisibility(View.VISIBLE);
            }
            // Play stays hidden until onPageFinished has requested the new page's text.
            playPause.setVisibility(View.GONE);
            webAddressEditText.setText(url);
            refreshMenuItem.setIcon(R.drawable.ic_stop_refresh);
            refreshUrl.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop_refresh));
            refreshUrl.setTag("0");
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            if (checkBookmarks(url)) {
                addbookmarkMenuItem.setIcon(R.drawable.ic_star);
                addBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_star));
                addBookmark.setTag("0");
            } else {
                addbookmarkMenuItem.setIcon(R.drawable.ic_star_border);
                addBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border));
                addBookmark.setTag("1");
            }
            // Web reading belongs to the old page, so it is stopped and reset; while a PDF is
            // being read this is skipped so the PDF keeps talking.
            if (pdfTimer == null) {
                try {
                    if (isSpeaking) {
                        playPause.setBackgroundResource(R.drawable.round);
                        playPause.setImageResource(R.drawable.ic_play);
                        toSpeech.stop();
                        webTimer.cancel();
                        webTimer.purge();
                    }
                    resetAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setting.setLastUrl(url);
        }

        /**
         * Linear scan of all bookmarks comparing column 2 of each row with the URL exactly,
         * returning true on the first match; the cursor is closed whenever one was returned.
         */
        public boolean checkBookmarks(String url) {
            boolean ret = false;
            Cursor cursor = dataStore.getBookmarks();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(2).equals(url)) {
                        ret = true;
                        break;
                    } else {
                        ret = false;
                        continue;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return ret;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A new page is read from its beginning, not from a remainder saved for the previous
            // page.
            previousTalkedString = "";
            refreshMenuItem.setIcon(R.drawable.ic_refresh);
            refreshUrl.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh));
            refreshUrl.setTag("1");
            mProgressBar.setProgress(100);
            mProgressBar.setVisibility(View.GONE);
            // Asks the page for the innerText of its html element and passes it to MyScript.text
            // through the window.Android bridge; that call fills textView and may start reading.
            view.loadUrl("javascript:window.Android.text(document.getElementsByTagName('html')[0].innerText);");
            playPause.setVisibility(View.VISIBLE);
        }
    }

    /** Starts reading a finished page by itself when the setting is on; runs once its text has arrived. */
    void autoSpeak() {
        // Skipped while a PDF is being read. The session check keeps a second text arrival from
        // hitting startPlayingWebContents' stop branch and ending a running web reading.
        if (setting.getStartAutomaticallySpeech() && pdfTimer == null) {
            if (textLength == 0 && !isSpeaking) {
                startPlayingWebContents();
            }
            playPause.setBackgroundResource(R.drawable.round);
            playPause.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Cached voice list, filled once by the voices menu item.
     */
    ArrayList<Voice> voiceArrayList = new ArrayList<>();

    /**
     * Sets up the voice list with an empty adapter; the voices menu item later supplies the real
     * list through updateAdapter.
     */
    private void setRecyclerView() {
        adapter = new VoiceListAdapter(new ArrayList<Voice>(), MainActivity.this);
        voiceListRecyclerView = findViewById(R.id.voice_list);
        voiceListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        voiceListRecyclerView.setAdapter(adapter);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setVoice(Voice voice) {
        toSpeech.setVoice(voice);
        toSpeech.speak("voice successfully Set To " + toSpeech.getVoice().getName(), TextToSpeech.QUEUE_FLUSH, null);
        Toast.makeText(this, "Set Voice To " + toSpeech.getVoice().getName(), Toast.LENGTH_LONG).show();
    }

    /**
     * Extracts the picked PDF's text off the UI thread into one string of the form '<name>Page
     * 1\n\n…\n\nPage 2\n\n…\n\n. '; onPostExecute splits the name back off and opens
     * pdfTextDialog. Input is {display name, content URI string}.
     */
    class ExtractPdf extends AsyncTask<String, String, String> {
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected String doInBackground(String... strings) {
            final StringBuilder parsedText = new StringBuilder("<" + strings[0] + ">");
            PdfReader reader;
            try {
                // The stream is closed right after the reader is built, whether or not that
                // succeeded.
                InputStream pdfStream = getContentResolver().openInputStream(Uri.parse(strings[1]));
                try {
                    reader = new PdfReader(pdfStream);
                } finally {
                    pdfStream.close();
                }
                final int pages = reader.getNumberOfPages();
                // Progress views must change on the UI thread; the bar's max becomes the page
                // count, which onPostExecute later reads back as the total.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfProgressBar.setVisibility(View.VISIBLE);
                        pdfPagesCount.setVisibility(View.VISIBLE);
                        pdfProgressBar.setMax(pages);
                    }
                });
                for (int i = 0; i < pages; i++) {
                    // Line breaks inside a page become spaces, so the only newlines left follow
                    // the 'Page N' markers, which page navigation and go-to rely on. Extractor
                    // page numbers are 1-based.
                    parsedText.append("Page " + String.valueOf(i + 1) + "\n\n" + PdfTextExtractor.getTextFromPage(reader, i + 1).replaceAll("\n", " ") + "\n\n");
                    String[] mProgress = new String[]{String.valueOf(i + 1), String.valueOf(pages)};
                    // Called directly from the worker thread rather than through publishProgress,
                    // so onProgressUpdate posts its UI work itself.
                    onProgressUpdate(mProgress);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file returns null, which onPostExecute reports with a toast.
                return null;
            }
            // The trailing '. ' makes the last sentence end with a period and space, which
            // ReadPdfContent needs to find its end.
            return parsedText.toString() + ". ";
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfProgressBar.setProgress(Integer.parseInt(values[0]));
                    pdfPagesCount.setText("Getting " + values[0] + " Page Of " + values[1]);
                }
            });
        }


        @Override
        protected void onPostExecute(final String text) {
            super.onPostExecute(text);
            if (text == null) {
                Toast.makeText(MainActivity.this, "This PDF could not be read.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The name lies between the first '<' and the first '>' after index 1, and the body
            // starts after that '>': for '<a.pdf>Page 1…' the name is 'a.pdf'.
            final int openIndex = text.indexOf("<", 0), closeIndex = text.indexOf(">", 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfTextDialog(String.valueOf(pdfProgressBar.getMax()), text.substring(openIndex + 1, closeIndex), text.substring(closeIndex + 1));
                }
            });
        }
    }

    /**
     * Starts PDF reading from {text, start offset}. doInBackground only schedules pdfTimer and
     * returns at once, so onPostExecute runs right away and sets the label to Stop; the reading
     * itself happens on the timer thread.
     */
    class ReadPdfContent extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(final String... strings) {
            // Turning '.\n' into '. ' means the sentence search needs only one delimiter.
            final String pdfTextContent = strings[0].replace(".\n", ". ");
            startIndexPdf = Integer.parseInt(strings[1]);
            try {
                pdfTimer = new Timer();
                pdfTimer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        // Each tick with the engine idle speaks from startIndexPdf to just past
                        // the next '. ', then skips the space. For 'A b. C d. ': 0..4 'A b.', then
                        // 5..9 'C d.'; the next search finds none, lastIndexPdf becomes 0,
                        // substring throws and the catch ends reading.
                        if (lastIndexPdf != -1) {
                            try {
                                if (!isSpeaking) {
                                    if (pdfTextContent.contains(". ")) {
                                        lastIndexPdf = pdfTextContent.indexOf(". ", startIndexPdf) + 1;
                                        String[] sentence = new String[]{String.valueOf(startIndexPdf), String.valueOf(lastIndexPdf), pdfTextContent.substring(startIndexPdf, lastIndexPdf)};
                                        onProgressUpdate(sentence);
                                        startIndexPdf = lastIndexPdf + 1;
                                    } else {
                                        String[] sentence = new String[]{String.valueOf(startIndexPdf), String.valueOf(lastIndexPdf), pdfTextContent};
                                        onProgressUpdate(sentence);
                                    }
                                }
                            } catch (Exception e) {
                                // End of text or any error: cancel and drop the timer, reset the
                                // offsets, and call onPostExecute(null), which with pdfTimer null
                                // relabels the button Play and collapses the highlight.
                                if (pdfTimer != null) {
                                    pdfTimer.cancel();
                                    pdfTimer.purge();
                                    pdfTimer = null;
                                }
                                lastIndexPdf = 0;
                                startIndexPdf = 0;
                                e.printStackTrace();
                                readPdfContent.onPostExecute(null);
                                readPdfContent.cancel(false);
                                readPdfContent = null;
                            }
                        }
                    }
                }, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageUpDawnIndex = pdfContent.getSelectionEnd();
                    pdfContent.requestFocus();
                    pdfContent.setSelection(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                    toSpeech.speak(values[2], TextToSpeech.QUEUE_FLUSH, hashMap);

                }
            });
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A set pdfTimer means reading is scheduled, so the label is Stop; null means
                    // it has ended.
                    if (pdfTimer != null) {
                        pdfContentPlay.setText("Stop");
                    } else {
                        pdfContentPlay.setText("Play");
                        pdfContent.setSelection(pdfContent.getSelectionEnd());
                    }
                }
            });
        }
    }

    /**
     * Bridge object exposed to page JavaScript; it holds the TextView that receives the page text.
     */
    class MyScript {
        private TextView textView;

        public MyScript(TextView textView) {
            this.textView = textView;

        }

        @JavascriptInterface
        public void text(String code) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(code);
                    autoSpeak();
                }
            });


        }
    }

    /**
     * One web reading step: doInBackground cuts the next sentence from allText, and onPostExecute
     * on the UI thread either highlights and speaks it or, when nothing is left, ends the session.
     */
    class SpeakText extends AsyncTask<String, String, String> {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String s) {
            if (s.length() != 0) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                // findAllAsync highlights occurrences of the sentence in the page; the utterance
                // id makes the listener report start and end, so isSpeaking paces the timer.
                webView.findAllAsync(s);
                toSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, hashMap);
            } else {
                // An empty sentence means allText is used up: stop the timer, restore the play
                // icon, clear highlights and reset.
                if (webTimer != null) {
                    webTimer.cancel();
                    webTimer.purge();
                    webTimer = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playPause.setBackgroundResource(R.drawable.round);
                            playPause.setImageResource(R.drawable.ic_play);
                            webView.clearMatches();
                        }
                    });
                    resetAll();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            int firstPoint = -1;
            int secondPoint = -1;
            boolean found = false;
            subString = "";
            if (lastIndex != -1 && lastIndex != allText.length()) {
                if (allText.contains(".\n")) {
                    firstPoint = allText.indexOf(".\n", startIndex) + 1;
                    found = true;
                }
                if (allText.contains(". ")) {
                    secondPoint = allText.indexOf(". ", startIndex) + 1;
                    found = true;
                }
                if (!found) {
                    lastIndex = allText.length();
                } else if (secondPoint <= 0 || (firstPoint > 0 && firstPoint < secondPoint)) {
                    if (firstPoint <= 0)
                        lastIndex = allText.length();
                    else
                        lastIndex = firstPoint;
                } else {
                    if (secondPoint <= 0)
                        lastIndex = allText.length();
                    else
                        lastIndex = secondPoint;

                }
                try {
                    subString = allText.substring(startIndex, lastIndex);
                } catch (Exception e) {
                    // If the bounds cannot be cut, 'Document Ends.' is spoken and the session is
                    // ended here.
                    subString = "Document Ends.";
                    e.printStackTrace();
                    webTimer.cancel();
                    webTimer.purge();
                    webTimer = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playPause.setBackgroundResource(R.drawable.round);
                            playPause.setImageResource(R.drawable.ic_play);
                            webView.clearMatches();
                        }
                    });
                    resetAll();
                }
                // Skips the character after the period, the space or newline.
                startIndex = lastIndex + 1;
            }
            return subString;

        }
    }

    /**
     * Apart from the PDF skip button, the only writer of isSpeaking: onStart sets it, while
     * onDone, onStop and onError clear it. The toasts in the synthesis and range callbacks display
     * engine progress.
     */
    UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onError(String utteranceId, int errorCode) {
            super.onError(utteranceId, errorCode);
        }

        @Override
        public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
            super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
            Toast.makeText(MainActivity.this, "On begin started", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAudioAvailable(String utteranceId, byte[] audio) {
            super.onAudioAvailable(utteranceId, audio);
            Toast.makeText(MainActivity.this, "Audio available", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            super.onRangeStart(utteranceId, start, end, frame);
            Toast.makeText(MainActivity.this, "Start at : " + String.valueOf(start) + " End at : " + String.valueOf(end), Toast.LENGTH_SHORT).show();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onStart(String s) {
            isSpeaking = true;
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            isSpeaking = false;
        }

        @Override
        public void onDone(String s) {
            isSpeaking = false;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onError(String s) {
            isSpeaking = false;
        }
    };
}
