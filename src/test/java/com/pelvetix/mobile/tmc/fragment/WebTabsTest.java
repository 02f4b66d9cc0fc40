package com.pelvetix.mobile.tmc.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.event.*;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** OrdersFragment and MyFragment (J9): web pages of the 2nd and 3rd home tag. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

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
        Fragment orders = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Fragment my = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ShadowWebView o = page(orders, "order_web_fragment", "https://tmc.travel.example/h5/orders");
        ShadowWebView m = page(my, "my_web_fragment", "https://tmc.travel.example/h5/my");
        EventBus.getDefault().post(new OrdersRefreshEvent());
        assertEquals(1, o.getReloadInvocations());
        assertEquals(0, m.getReloadInvocations());
        EventBus.getDefault().post(new MyRefreshEvent());
        assertEquals(1, m.getReloadInvocations());
        EventBus.getDefault().post(new HomeRefreshEvent());
        assertEquals(2, o.getReloadInvocations());
        assertEquals(2, m.getReloadInvocations());
    }
}
