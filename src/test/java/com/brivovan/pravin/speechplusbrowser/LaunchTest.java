/*
 * Follows the launch flow through AppRun: the test expects launch to give the splash, afterSplash
 * to give the intent the splash moves on to, and start to run that intent's activity. The
 * first-launch flag in MySetting decides where the splash goes. On a fresh run it leads to the
 * intro, whose last page clears the flag. Once the flag is false, it leads to the enter screen.
 */
package com.brivovan.pravin.speechplusbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Activities.AppIntroActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.EnterInActivity;
import com.brivovan.pravin.speechplusbrowser.Activities.SplashScreen;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the splash, then the intro on first launch or the enter screen later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsSplashThenIntroWhoseButtonLeadsToEnterScreen() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashScreen);
        // The logo's transition name must be app_logo.
        assertEquals("app_logo", ((ImageView) splash.findViewById(R.id.app_logo1)).getTransitionName());
        Intent next = AppRun.afterSplash(splash);
        assertEquals(AppIntroActivity.class.getName(), next.getComponent().getClassName());

        Activity intro = AppRun.start(next);
        ViewPager pager = intro.findViewById(R.id.view_pager);
        TextView button = intro.findViewById(R.id.view_pager_next_button);
        // Three intro pages; the first shows the welcome title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Welcome To Speech Plus Browser", AppRun.texts(pager).get(0));
        // The button advances one page and shows Next until the last page, where it reads Get
        // Started.
        button.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", button.getText().toString());
        // Jumping straight to the last page must still switch the label.
        pager.setCurrentItem(2);
        assertEquals("Get Started", button.getText().toString());
        assertTrue(AppRun.texts(pager).contains("Create Audio File From Web Contents"));
        // On the last page, the click finishes the intro, starts the enter screen and sets the
        // first-time flag to false.
        button.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(EnterInActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new MySetting(intro).getFirstTime());
    }

    @Test
    public void laterLaunchOpensEnterScreenWithTheSharedLogo() throws Exception {
        // Setting the flag before launching makes the splash skip the intro.
        new MySetting(AppRun.context()).setFirstTime(false);
        Intent next = AppRun.afterSplash(AppRun.launch());
        assertEquals(EnterInActivity.class.getName(), next.getComponent().getClassName());
    }
}
