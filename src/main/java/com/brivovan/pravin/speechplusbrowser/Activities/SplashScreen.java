/*
 * Shows the logo for two seconds on a background thread, then on the UI thread opens either the
 * intro, when MySetting's first-time flag is set, or EnterInActivity with a shared-element
 * transition from the logo. Either way isresume is then set. onResume reads that flag: once the
 * next screen has been started, returning to this activity closes it about one second later.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

public class SplashScreen extends AppCompatActivity {
    ImageView imageView;
    MySetting setting;

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume runs before the delayed launch sets isresume, so it does nothing.
        if (isresume) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }).start();
        }
    }

    /**
     * Declared after onResume, but field initializers run at construction, so it is false before
     * any lifecycle call.
     */
    Boolean isresume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        imageView = findViewById(R.id.app_logo1);
        setting = new MySetting(this);
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
// Taking 2 SECOND
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Starting activities and reading views must happen on the UI thread, so the
                // launch is posted there after the sleep.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (setting.getFirstTime()) {
                            startActivity(new Intent(SplashScreen.this, AppIntroActivity.class));
                        } else {
                            Intent i = new Intent(SplashScreen.this, EnterInActivity.class);
                            // The logo's transition name pairs it with the view of the same name
                            // in the next layout for the shared-element animation.
                            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashScreen.this, imageView, ViewCompat.getTransitionName(imageView));
                            startActivity(i, optionsCompat.toBundle());
                        }
                        isresume = true;
                    }
                });
            }
        }).start();
    }
}
