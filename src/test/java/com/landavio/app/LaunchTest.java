/*
 * Checks the launch flow under Robolectric through AppHost. A first start opens the guide, and its
 * start button leads to the home screen with four tabs and the first one selected. After
 * AppHost.launchHome, a launch goes straight to IndexActivity.
 */
package com.landavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.landavio.app.mainmodule.activity.GuideActivity;
import com.landavio.app.mainmodule.activity.IndexActivity;
import com.landavio.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartShowsTheGuideThenHomeWithFourTabs() throws Exception {
        Activity guide = AppHost.launch();
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.main_start_btn).performClick();
        Activity home = AppHost.startNext();

        assertTrue(home instanceof IndexActivity);
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Tab index 0 is the first tab, the one the home screen opens on.
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void laterStartsGoStraightHome() throws Exception {
        AppHost.launchHome();
        assertTrue(AppHost.launch() instanceof IndexActivity);
    }
}
