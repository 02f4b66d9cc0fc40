/*
 * Checks that the second and third pages of HomeActivity's ViewPager each host a WebViewFragment
 * child under a fixed tag that loads its page URL, and that refresh events on the default EventBus
 * reload the right pages. Each test signs in through TestEnv and builds the activity, then page()
 * finds each child by tag and reads the Robolectric shadow of the system WebView under the X5
 * view. The second test drops the token before the activity starts, so the third page has no web
 * child at first; it then signs in again and refreshes the repository while the activity is
 * stopped, and checks both pages once it is resumed.
 */
package com.pelvetix.mobile.tmc.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.event.*;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** OrdersFragment and MyFragment: web pages of the 2nd and 3rd home tag. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    /**
     * Finds the WebViewFragment child of tab by tag, unwraps the X5 WebView in its view to the
     * system WebView it wraps on this host, and asserts its last loaded URL before returning the
     * shadow so callers can count reloads later. If no child has that tag, web is null and
     * requireView() throws a NullPointerException.
     */
    private static ShadowWebView page(Fragment tab, String tag, String url) {
        WebViewFragment web = (WebViewFragment) tab.getChildFragmentManager().findFragmentByTag(tag);
        com.tencent.smtt.sdk.WebView x5 = web.requireView().findViewById(R.id.webView);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(url, page.getLastLoadedUrl());
        return page;
    }

    @Test
    public void tabsShowTagPagesOnceHomeDataArrivesAndReload() throws Exception {
        TestEnv.signIn("13800000001", "pass1234");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Positions 1 and 2 are the second and third tabs, matching the order and my tags checked
        // below.
        Fragment orders = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Fragment my = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ShadowWebView o = page(orders, "order_web_fragment", "https://tmc.travel.example/h5/orders");
        ShadowWebView m = page(my, "my_web_fragment", "https://tmc.travel.example/h5/my");
        // Reload counts show each event's reach: OrdersRefreshEvent reloads only the orders page
        // (1 and 0), and MyRefreshEvent then takes the my page to 1.
        EventBus.getDefault().post(new OrdersRefreshEvent());
        assertEquals(1, o.getReloadInvocations());
        assertEquals(0, m.getReloadInvocations());
        EventBus.getDefault().post(new MyRefreshEvent());
        assertEquals(1, m.getReloadInvocations());
        // HomeRefreshEvent reaches both pages, so each count rises by one to 2.
        EventBus.getDefault().post(new HomeRefreshEvent());
        assertEquals(2, o.getReloadInvocations());
        assertEquals(2, m.getReloadInvocations());
    }

    @Test
    public void homeDataArrivingInTheBackgroundStillShowsTheTagPages() throws Exception {
        String token = TestEnv.signIn("13800000001", "pass1234").getSecond();
        // the server drops the token: the first fetch fails and no tag link is known yet
        ApiClient.getInstance().create(ApiService.class).logout(token).blockingFirst();
        // The controller is kept so that this same activity can be paused, stopped, started and
        // resumed below.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) c.get().findViewById(R.id.viewPager)).getAdapter();
        // With no tag link known, the third tab has no web child fragment yet.
        assertNull(tabs.getItem(2).getChildFragmentManager().findFragmentByTag("my_web_fragment"));
        // Signing in again and refreshing the repository while the activity is stopped, then
        // restarting it, checks that home data arriving in the background still leads both tabs to
        // load their pages.
        c.pause().stop();
        TestEnv.signIn("13800000001", "pass1234");
        HomeRepository.getInstance().refresh();
        c.start().resume();
        // page() asserts the URL itself, so these calls are the final checks and their returned
        // shadows are not needed.
        page(tabs.getItem(1), "order_web_fragment", "https://tmc.travel.example/h5/orders");
        page(tabs.getItem(2), "my_web_fragment", "https://tmc.travel.example/h5/my");
    }
}
