/*
 * Robolectric tests of HomeActivity that sign in through TestEnv, build the activity, and then
 * drive it with bottom-navigation clicks and incoming intents. Assertions check the current
 * ViewPager page and the events posted on the default EventBus. A catch-all subscriber puts the
 * class of each posted event into the shared events list. The tests clear that list just before
 * the step they check, so events from earlier steps can't satisfy a later assertion. One test has
 * no signed-in user and expects a redirect to LoginActivity.
 */
package com.pelvetix.mobile.tmc.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.event.*;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;
import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Holds the class of every event posted on the default EventBus while this instance is
     * registered, in posting order, and may hold duplicates; on() fills it and the tests clear it.
     */
    private final List<Class<?>> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // Without this registration on() receives nothing, and every events.contains check would
        // fail.
        EventBus.getDefault().register(this);
    }

    /**
     * Subscribing to Object, with the default EventBus delivering by event supertype, routes every
     * posted event type to this one method.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event.getClass());
    }

    @Test
    public void tabsSwitchPagesAndReselectReloads() throws Exception {
        TestEnv.signIn("13800000001", "pass1234");
        // The privacy-agreed flag is written before the activity is built. The next two assertions
        // show that userAgent goes from empty to filled during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_global_config", 0)
                .edit().putBoolean("is_privacy_agree", true).commit();
        assertEquals("", TmcApplication.userAgent);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(TmcApplication.userAgent.isEmpty()); // AppStartup
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        int[] tabs = {R.id.navigation_home, R.id.navigation_orders, R.id.navigation_profile};
        Class<?>[] reloads = {ReloadEvent.class, OrdersRefreshEvent.class, MyRefreshEvent.class};
        // Walks the tabs from last to first, so each first click moves the pager away from the
        // page it is on (tab 2 first, while the pager starts elsewhere). tabs[i] and reloads[i]
        // pair a tab with the event its reselection must post.
        for (int i = 2; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // Cleared between the two clicks, so only events from the reselect click of the
            // already shown tab are checked.
            events.clear();
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(events.contains(reloads[i]));
        }
    }

    @Test
    public void withoutUserLogsOutAndOpensLoginInNewTask() {
        // A stored "data" entry of "{}" gives the activity saved data with no user in it. After
        // setup the test expects a LoginActivity start flagged NEW_TASK and the entry removed.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_data", 0).edit().putString("data", "{}").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("pref_data", 0).contains("data"));
    }

    @Test
    public void intentOrUriPicksTabOrRefreshesShownOne() throws Exception {
        TestEnv.signIn("13800000001", "pass1234");
        String home = "tmcapp://tmc.travel.example/home?extra_tab=";
        // The VIEW intent carries the tab in the URI query (extra_tab=1), so the pager opens on
        // page 1 instead of the first page.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(home + "1"))).setup();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        events.clear();
        // Tab 7 matches none of the three pages, so the pager stays on 1. extra_action 1 then
        // refreshes the shown orders page (OrdersRefreshEvent).
        c.newIntent(new Intent().putExtra("extra_tab", 7).putExtra("extra_action", 1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(events.contains(OrdersRefreshEvent.class));
        // Switching to tab 2 with the action set moves the pager but posts no MyRefreshEvent. The
        // list isn't cleared here, so this checks every step since the clear before the tab-7
        // intent.
        c.newIntent(new Intent().putExtra("extra_tab", 2).putExtra("extra_action", 1));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(events.contains(MyRefreshEvent.class));
        // The same tab 2 plus action, now given in the URI query while page 2 is already shown,
        // does post MyRefreshEvent.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(home + "2&extra_action=1")));
        assertTrue(events.contains(MyRefreshEvent.class));
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(home + "0&extra_action=1")));
        assertEquals(0, pager.getCurrentItem());
        events.clear();
        // With no tab extra, the action refreshes the page shown (here 0), and the test expects
        // HomeDataSuccessEvent among the posted events.
        c.newIntent(new Intent().putExtra("extra_action", 1));
        assertTrue(events.contains(HomeDataSuccessEvent.class));
    }
}
