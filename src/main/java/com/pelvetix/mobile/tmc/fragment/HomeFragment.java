/*
 * Home tab. It shows company info, an approval card and a bar list inside a swipe-to-refresh
 * layout, always drawn from HomeRepository's cache. EventBus registration lasts from onViewCreated
 * to onDestroyView. Swipes and ReloadEvent ask the repository to fetch, and the success and
 * failure events both redraw from the cache and stop the spinner. Content stays invisible until a
 * cached HomeData has been rendered. The static dataLoaded flag is set when the first posted load
 * runs and cleared when the view is destroyed.
 */
package com.pelvetix.mobile.tmc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvetix.mobile.tmc.ui.binding.RecyclerRefreshBinding;
import com.pelvetix.mobile.tmc.ui.home.HomeBarAdapter;
import com.pelvetix.mobile.tmc.event.HomeDataFailedEvent;
import com.pelvetix.mobile.tmc.event.HomeDataSuccessEvent;
import com.pelvetix.mobile.tmc.event.ReloadEvent;
import com.pelvetix.mobile.tmc.repository.entity.HomeData;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.util.AnalyticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Public and static, so all instances share it and other classes can read it.
     */
    public static boolean dataLoaded = false;
    private RecyclerRefreshBinding binding;

    @Override
    public void onDestroyView() {
        // Cleared first so the posted Runnable can detect that the view is gone.
        binding = null;
        dataLoaded = false;
        // Pairs with the register in onViewCreated, so each view lifetime registers exactly once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        binding.refreshLayout.setOnRefreshListener(this);
        // Content stays hidden until loadHomeData finds cached data.
        hideContent();
        // Runs later on the main thread, unless the view is gone by then. Cached data is drawn
        // first and a repository refresh follows.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (binding == null) {
                    return;
                }
                // Set before loading, so it marks that the attempt ran even when the cache is
                // empty.
                dataLoaded = true;

                loadHomeData();
                // The refresh outcome is not awaited here.
                HomeRepository.getInstance().refresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecyclerRefreshBinding.inflateAndAttach(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Called on a swipe, which already shows the spinner. The spinner is cleared only in the
     * success and failure handlers. The number is passed to fetchHome as is.
     */
    @Override
    public void onRefresh() {
        HomeRepository.getInstance().fetchHome(500);
    }

    /**
     * Failure still redraws from the cache, so the last stored data stays on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDataRefreshFailed(HomeDataFailedEvent event) {
        loadHomeData();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * The event's payload is not read; the cache is read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDataRefreshSuccess(HomeDataSuccessEvent event) {
        loadHomeData();
        binding.refreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(ReloadEvent reloadEvent) {
        // Turns the spinner on in code, since no swipe started it, then fetches.
        binding.refreshLayout.setRefreshing(true);
        HomeRepository.getInstance().fetchHome(1000);
    }


    /**
     * Fills every view from the cached HomeData. A null cache, or any exception such as a null
     * nested field or a colour string that Color.parseColor rejects, hides the content instead.
     * Views filled before an exception keep their values but become invisible.
     */
    private void loadHomeData() {
        try {
            HomeData homeData = HomeRepository.getInstance().loadCache();
            if (homeData != null) {
                showContent();
                binding.companyNameText.setText(homeData.getData().getInfo().getComName());
                binding.tipText.setText(homeData.getData().getInfo().getTip());
                // isHad picks the card to show: the audit card with icon, texts and status colour,
                // or the no-audit card with icon and title. Exactly one of the two is visible.
                if (homeData.getData().getApproval().isHad()) {
                    AnalyticsUtil.onEvent(requireContext(),"auditCardShow");
                    binding.auditCard.setVisibility(View.VISIBLE);
                    binding.noAuditCard.setVisibility(View.GONE);
                    // Glide.with(this) ties the image request to this fragment's lifecycle.
                    Glide.with(this).load(homeData.getData().getApproval().getIcon()).into(binding.auditIcon);
                    binding.auditTitleText.setText(homeData.getData().getApproval().getTitle());
                    binding.auditTimeText.setText(homeData.getData().getApproval().getTime());
                    binding.auditTipText.setText(homeData.getData().getApproval().getTip());
                    binding.auditTripText.setText(homeData.getData().getApproval().getTrip());
                    binding.auditStatusText.setText(homeData.getData().getApproval().getApprStatusTitle());
                    binding.auditStatusText.setTextColor(Color.parseColor(homeData.getData().getApproval().getApprColor()));

                    // The listener captures this load's homeData, so a click uses that snapshot.
                    // Each load replaces the listener. An empty link makes the click do nothing.
                    binding.auditCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(homeData.getData().getApproval().getLink())) {
                                AnalyticsUtil.onEvent(requireContext(), "auditCardClick");
                                WebActivity.start(getActivity(), homeData.getData().getApproval().getLink());
                            }
                        }
                    });
                } else {
                    binding.auditCard.setVisibility(View.GONE);
                    binding.noAuditCard.setVisibility(View.VISIBLE);
                    Glide.with(this).load(homeData.getData().getApproval().getIcon()).into(binding.noAuditIcon);
                    binding.noAuditTitleText.setText(homeData.getData().getApproval().getTitle());
                    // This card checks no link; the link goes to WebActivity as is.
                    binding.noAuditCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtil.onEvent(requireContext(), "noAuditClick");
                            WebActivity.start(getActivity(), homeData.getData().getApproval().getLink());
                        }
                    });
                }
                // A new layout manager and adapter are set on every load. A null bar list leaves
                // whatever adapter was set before.
                if (homeData.getData().getBarList() != null) {
                    binding.recyclerView.setNestedScrollingEnabled(false);
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
                    binding.recyclerView.setAdapter(new HomeBarAdapter(homeData.getData().getBarList()));
                }
            } else {
                hideContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideContent();
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the views' space, so showing content later does not shift
     * the layout.
     */
    private void hideContent() {
        binding.companyNameText.setVisibility(View.INVISIBLE);
        binding.tipText.setVisibility(View.INVISIBLE);
        binding.frameLayout.setVisibility(View.INVISIBLE);
        binding.recyclerView.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        binding.companyNameText.setVisibility(View.VISIBLE);
        binding.tipText.setVisibility(View.VISIBLE);
        binding.frameLayout.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

}
