/*
 * Checks under Robolectric that the launcher entry the package manager resolves for the app's own
 * package is the splash screen, and that it opens with its loader and overlay showing.
 */
package com.landavik;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFromTheManifestShowsTheSplashScreen() throws Exception {
        // The manifest's own application class must be the one running, or the launch below would
        // not reflect the app's real start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LandavikNewApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through its start-up lifecycle, so its layout exists before
        // the views are read.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        assertEquals(SplashScreenActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderProgress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_overlay).getVisibility());
    }
}
