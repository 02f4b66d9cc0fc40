/*
 * Shows the main screen: a bottom bar with home, orders and profile drives a ViewPager whose pages
 * 0, 1 and 2 follow that order. processIntent runs on creation and on each new intent. It sends a
 * signed-out user to login, or reads a tab and action from the data URI query or the extras. It
 * then switches tabs or refreshes the current one. Reselecting a tab posts that tab's refresh
 * event on EventBus.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaeger.library.StatusBarUtil;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.ui.binding.MainTabsBinding;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.ui.base.BaseActivity;
import com.pelvetix.mobile.tmc.event.MyRefreshEvent;
import com.pelvetix.mobile.tmc.event.OrdersRefreshEvent;
import com.pelvetix.mobile.tmc.event.ReloadEvent;
import com.pelvetix.mobile.tmc.ui.home.HomePagerAdapter;
import com.pelvetix.mobile.tmc.util.AnalyticsUtil;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.AppStartup;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity {
    private MainTabsBinding binding;

    /**
     * Tab 0 is home, 1 orders and 2 profile; action 1 requests a refresh and matters only when the
     * tab does not change.
     */
    private void processIntent() {
        // The login screen starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK, and the method returns without touching the tabs.
        if (TmcApplication.currentUser == null) {
            AuthManager.newInstance().logout();
            Intent newIntent = LoginActivity.createIntent(TmcApplication.getInstance(), LoginActivity.LOGIN_ONLY);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TmcApplication.getInstance().startActivity(newIntent);
            return;
        }
        // A data URI takes priority, and extras are ignored when one is present.
        if (getIntent().getData() != null || getIntent().hasExtra("extra_tab") || getIntent().hasExtra("extra_action")) {
            int tabValue;
            int actionValue;
            if (getIntent().getData() != null) {
                // In the URI branch a value that fails to parse becomes 0. A non-numeric extra_tab
                // keeps this 0 and resets action to 0, while a failing extra_action alone keeps
                // the parsed tab. Example: ?extra_tab=1&extra_action=x gives tab 1, action 0.
                tabValue = 0;
                try {
                    Uri uri = getIntent().getData();

                    String tab = uri.getQueryParameter("extra_tab");
                    if (tab != null) {
                        tabValue = Integer.parseInt(tab);
                    } else {
                        tabValue = 0;
                    }
                    String action = uri.getQueryParameter("extra_action");
                    if (action != null) {
                        actionValue = Integer.parseInt(action);
                    } else {
                        actionValue = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    actionValue = 0;
                }
            } else {
                // Missing extras default to 0, so an intent with only extra_action targets tab 0.
                tabValue = getIntent().getIntExtra("extra_tab", 0);
                actionValue = getIntent().getIntExtra("extra_action", 0);
            }

            int currentSelectTab;
            // Maps the selected item back to the same 0 to 2 index so it can be compared with
            // tabValue.
            switch (binding.bottomNavigation.getSelectedItemId()) {
                case R.id.navigation_orders:
                    currentSelectTab = 1;
                    break;
                case R.id.navigation_profile:
                    currentSelectTab = 2;
                    break;
                default:
                    currentSelectTab = 0;
                    break;
            }
            AppLog.log("HomeActivity", "processOpenHome  tab=" + tabValue + ",action=" + actionValue + ",currentSelectTab=" + currentSelectTab);
            // Out-of-range tabs and the tab already shown keep the page, and only then does action
            // 1 refresh. Example on orders: tab 1 with action 1 posts OrdersRefreshEvent. Tab 7
            // with action 1 refreshes whichever tab is shown. Tab 2 switches to profile and
            // ignores the action.
            if (tabValue < 0 || tabValue >= 3 || (currentSelectTab == tabValue)) {
                //刷新
                if (actionValue == 1) {
                    switch (binding.bottomNavigation.getSelectedItemId()) {
                        case R.id.navigation_home:
                            // Home refreshes through the repository, which answers with
                            // HomeDataSuccessEvent or HomeDataFailedEvent; the other tabs are
                            // asked through events.
                            HomeRepository.getInstance().refresh();
                            break;
                        case R.id.navigation_orders:
                            EventBus.getDefault().post(new OrdersRefreshEvent());
                            break;
                        case R.id.navigation_profile:
                            EventBus.getDefault().post(new MyRefreshEvent());
                            break;
                    }

                }
            } else {
                // setSelectedItemId goes through the item-selected listener set in onCreate, which
                // moves the ViewPager and logs the analytics event.
                switch (tabValue) {
                    case 0:
                        binding.bottomNavigation.setSelectedItemId(R.id.navigation_home);
                        break;
                    case 1:
                        binding.bottomNavigation.setSelectedItemId(R.id.navigation_orders);
                        break;
                    case 2:
                        binding.bottomNavigation.setSelectedItemId(R.id.navigation_profile);
                        break;
                }
            }
        } else {
            // With no target at all, home is selected, also for later intents.
            binding.bottomNavigation.setSelectedItemId(R.id.navigation_home);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A limit of 4 exceeds the three pages, so every page stays created while switching tabs.
        binding.viewPager.setOffscreenPageLimit(4);
        // For long-press disable
        binding.bottomNavigation.getChildAt(0).findViewById(R.id.navigation_home).setOnLongClickListener(v -> true);
        binding.bottomNavigation.getChildAt(0).findViewById(R.id.navigation_orders).setOnLongClickListener(v -> true);
        binding.bottomNavigation.getChildAt(0).findViewById(R.id.navigation_profile).setOnLongClickListener(v -> true);
        // A null tint list shows each icon in its own drawable colors instead of the bar's tint.
        binding.bottomNavigation.setItemIconTintList(null);
        binding.bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                AppLog.log("HomeActivity", "onNavigationItemSelected:" + item.getTitle());
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        AnalyticsUtil.onEvent(HomeActivity.this, "bookingTab");
                        binding.viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.navigation_orders:
                        AnalyticsUtil.onEvent(HomeActivity.this, "orderTab");
                        binding.viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.navigation_profile:
                        AnalyticsUtil.onEvent(HomeActivity.this, "meTab");
                        binding.viewPager.setCurrentItem(2, false);
                        break;
                }
                return true;
            }
        });
        binding.bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                AppLog.log("HomeActivity", "onNavigationItemReselected:" + item.getTitle());

                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        AnalyticsUtil.onEvent(HomeActivity.this, "bookingTab");
                        // Reselecting home posts ReloadEvent rather than the repository refresh
                        // processIntent uses.
                        EventBus.getDefault().post(new ReloadEvent());
                        break;
                    case R.id.navigation_orders:
                        AnalyticsUtil.onEvent(HomeActivity.this, "orderTab");
                        EventBus.getDefault().post(new OrdersRefreshEvent());
                        break;
                    case R.id.navigation_profile:
                        AnalyticsUtil.onEvent(HomeActivity.this, "meTab");
                        EventBus.getDefault().post(new MyRefreshEvent());
                        break;
                }
            }
        });
        // Runs after both listeners are set, so the first selection already moves the ViewPager.
        processIntent();
        AppStartup.start(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // processIntent reads getIntent(), which returns the starting intent unless it is replaced
        // here.
        setIntent(intent);
        processIntent();
    }

}
