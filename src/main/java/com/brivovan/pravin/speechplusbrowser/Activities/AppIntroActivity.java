package com.brivovan.pravin.speechplusbrowser.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Adapters.AppIntroPagerAdapter;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

/**
 * Three-page intro opened from the splash while the first-time flag is set. headings, description
 * and images must keep the same length and order, with one entry per page.
 */
public class AppIntroActivity extends AppCompatActivity {
    ViewPager viewPager;
    TextView textView;
    String headings[] = {"Welcome To Speech Plus Browser", "Supports International And Region Languages", "Create Audio File From Web Contents"};
    String description[] = {"No Need To Read, Now Listen Stories, Articles, News, Emails And Any Web Contend Through Speeching Browser", "Supporting Most International And Region Languages And Any Country's Languages", "Allow Creating Audio File From Web Contents And Listen Anywhere"};
    int images[] = {R.drawable.app_logo, R.drawable.ic_languages, R.drawable.ic_audiotrack};
    AppIntroPagerAdapter appIntroPagerAdapter;
    int pagerSelection = 0;
    MySetting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        setting = new MySetting(this);
        viewPager = findViewById(R.id.view_pager);
        textView = findViewById(R.id.view_pager_next_button);
        appIntroPagerAdapter = new AppIntroPagerAdapter(this, headings, description, images);
        viewPager.setAdapter(appIntroPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button reads as the exit action while the last page is shown, however it was reached.
                textView.setText(position == images.length - 1 ? "Get Started" : "Next");
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pagerSelection is the page after the shown one, swiped to or not. Values 1 and 2
                // move to those pages, and a click on the last page leaves the intro. The bound 2
                // matches the three-entry arrays.
                pagerSelection = viewPager.getCurrentItem() + 1;
                if (pagerSelection <= 2) {
                    // The page listener relabels the button for the page this moves to.
                    viewPager.setCurrentItem(pagerSelection);
                } else {
// Get Started option selected and move to Enter In Activity
                    setting.setFirstTime(false);
                    startActivity(new Intent(AppIntroActivity.this, EnterInActivity.class));
                    // Finishing removes the intro from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }
            }
        });
    }
}
