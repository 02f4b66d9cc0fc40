/*
 * Drives the home tab of HomeActivity against the test API server for two accounts. The first
 * account has a pending approval: the card shows its route, dates and status in a fixed colour,
 * links open WebActivity with a url extra, and the third shortcut only shows a toast. A pull on
 * the SwipeRefreshLayout refetches home data. The second account has no approval, so the empty
 * card shows and opens the new-application page. A reload after the server drops its token keeps
 * the earlier data on screen with the spinner off.
 */
package com.pelvetix.mobile.tmc.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.event.ReloadEvent;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private HomeActivity a;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the url extra of the activity it started, and fails unless that
     * activity is WebActivity. getNextStartedActivity consumes the intent, so each click is read
     * once.
     */
    private String opened(View view) {
        view.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void showsHomeDataOpensLinksAndRefreshesBySwipe() throws Exception {
        TestEnv.signIn("13800000001", "pass1234");
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("示例商旅科技有限公司", text(R.id.textView1));
        assertEquals("您好，欢迎使用企业商旅服务", text(R.id.textView8));
        assertEquals("北京-上海 出差申请", text(R.id.textView2));
        assertEquals("2025-06-10 至 2025-06-12", text(R.id.textView3));
        assertEquals("您有 1 条待审批的出差申请", text(R.id.textView4));
        assertEquals("北京 - 上海", text(R.id.textView5));
        assertEquals("待审批", text(R.id.textView6));
        assertEquals(0xFFFF8800, ((TextView) a.findViewById(R.id.textView6)).getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.constraintLayout2).getVisibility());
        assertEquals("https://tmc.travel.example/h5/approval?id=1", opened(a.findViewById(R.id.constraintLayout1)));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        assertEquals("酒店", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText());
        assertEquals("https://tmc.travel.example/h5/hotel", opened(list.getChildAt(1)));
        // The third shortcut has no page, so it starts nothing and only shows a toast.
        list.getChildAt(2).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("功能即将上线，敬请期待", ShadowToast.getTextOfLatestToast());

        // With the cache emptied, a non-null cache afterwards can only come from the refetch that
        // the swipe triggers.
        HomeRepository.getInstance().clearCache();
        SwipeRefreshLayout swipe = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 900; y += 100) { // finger down, pulled 900 px, up
            // The y values double as event times. The pull runs from 0 to 900 px over 900 ms: down
            // at 0, moves from 100 to 800, and up at 900.
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 900 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
        assertTrue(swipe.isRefreshing());
        // its spinner animation (never run without real graphics) ends in the listener's call
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertNotNull(HomeRepository.getInstance().loadCache());
        // After the listener's refetch returns, the spinner must already be off.
        assertFalse(swipe.isRefreshing());

        // the view goes before its posted first load runs
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment home = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        // Detaching, re-attaching and detaching again destroys the fragment's view twice, leaving
        // its posted load with no view to fill.
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        fm.beginTransaction().detach(home).commitNow();
        // Running the posted work only now checks that a load outliving its view does not crash.
        TestEnv.idle();
    }

    @Test
    public void noApprovalCardAndFailedReload() throws Exception {
        // The token is kept so the server can be told to revoke it below.
        String token = TestEnv.signIn("13800000002", "pass5678").getSecond();
        a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.constraintLayout1).getVisibility());
        assertEquals("暂无待审批", text(R.id.textView7));
        assertEquals("https://tmc.travel.example/h5/approval/new", opened(a.findViewById(R.id.constraintLayout2)));
        // the server drops the token: the next fetch fails
        ApiClient.getInstance().create(ApiService.class).logout(token).blockingFirst();
        // A ReloadEvent on the fresh default EventBus makes the fragment fetch again, and with the
        // token revoked that fetch fails.
        EventBus.getDefault().post(new ReloadEvent());
        // A failed reload must still switch the spinner off.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing());
        // the earlier data stays shown
        assertEquals(View.VISIBLE, a.findViewById(R.id.frameLayout).getVisibility());
        assertEquals("暂无待审批", text(R.id.textView7));
    }
}
