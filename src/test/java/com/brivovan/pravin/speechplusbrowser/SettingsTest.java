/*
 * Starts SettingsActivity through AppRun.start and checks three things. Clicking the auto-speak
 * switch must write MySetting, and a second instance must show the saved state. The TTS row must
 * start the system TTS settings action.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.brivovan.pravin.speechplusbrowser.Activities.SettingsActivity;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the auto-speak switch is saved and shown again; the TTS row opens the system settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void autoSpeakSwitchIsSavedAndTtsRowOpensSystemSettings() throws Exception {
        Intent intent = new Intent(AppRun.context(), SettingsActivity.class);
        Activity settings = AppRun.start(intent);
        Switch autoSpeak = settings.findViewById(R.id.setting_start_automatically_switch);
        // Unchecked on a fresh run.
        assertFalse(autoSpeak.isChecked());
        autoSpeak.performClick();
        assertTrue(new MySetting(settings).getStartAutomaticallySpeech());

        // A new instance must read the saved value back into the switch.
        Activity again = AppRun.start(intent);
        Switch shown = again.findViewById(R.id.setting_start_automatically_switch);
        assertTrue(shown.isChecked());
        shown.performClick();
        // Reads through the first activity's context, which must still see what the second
        // instance wrote.
        assertFalse(new MySetting(settings).getStartAutomaticallySpeech());

        again.findViewById(R.id.tts_setting).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(again).getNextStartedActivity().getAction());
    }
}
