/*
 * Settings screen with two controls. A row opens the system text-to-speech settings. A switch
 * shows and stores MySetting's start-automatically-speech flag, which is read once when the screen
 * is created and written on every toggle.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

public class SettingsActivity extends AppCompatActivity {
    Switch aSwitch;
    RelativeLayout ttsRelativeLayout;
    TextToSpeech toSpeech;
    MySetting setting;
    private static final int CHECK_TTS_DATA = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tect);
        initComponent();
    }

    private void initComponent() {
        setting = new MySetting(this);
        aSwitch = findViewById(R.id.setting_start_automatically_switch);
        ttsRelativeLayout = findViewById(R.id.tts_setting);
// Setting Listeners
        setListeners();
        ttsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // The settings screen is addressed by its action string, and the new-task flag
                // starts it in its own task.
                i.setAction("com.android.settings.TTS_SETTINGS");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
// Checking if Start Automatically Speech Enable or disable
        if (setting.getStartAutomaticallySpeech()) {
            // setListeners has already run, so setChecked fires the listener when the state
            // changes, writing the value just read back to MySetting.
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }
    }

    private void setListeners() {
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, so the stored flag always matches the switch after a
                // toggle.
                if (b) {
                    setting.setStartAutomaticallySpeech(true);
                } else {
                    setting.setStartAutomaticallySpeech(false);
                }
            }
        });
    }
}
