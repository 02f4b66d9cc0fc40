/*
 * The url is read from the cached HomeData in onCreate or from saved state. While it is still
 * null, the first HomeDataSuccessEvent received fills it in. One WebViewFragment child is then
 * added under "order_web_fragment", and OrdersRefreshEvent reloads that child. EventBus
 * registration lasts from onViewCreated to onDestroyView.
 */
package com.pelvetix.mobile.tmc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.binding.FourthFragmentContainerBinding;
import com.pelvetix.mobile.tmc.event.HomeDataSuccessEvent;
import com.pelvetix.mobile.tmc.event.OrdersRefreshEvent;
import com.pelvetix.mobile.tmc.repository.entity.HomeData;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.util.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Second tab. It hosts a WebViewFragment whose url is the link of the second home tag.
 */
public class OrdersFragment extends BaseFragment {
    private FourthFragmentContainerBinding binding;

    private String url;

    @Override
    public void onDestroyView() {
        binding = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The child web fragment is not saved here; the child fragment manager brings it back.
        outState.putString("url", url);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        if (url != null) {
            // With saved state the restored child is already present, so only a fresh start adds
            // it.
            if (savedInstanceState == null) {
                showWebFragment();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FourthFragmentContainerBinding.inflateAndAttach(inflater, container, false);
        return binding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDataRefreshSuccess(HomeDataSuccessEvent homeDataSuccessEvent) {
        // Fills in the url once a tag link is known. Later successes leave the current page alone.
        if (url == null) {
            // The link is taken from the cache rather than the event. If it is still absent, later
            // successes try again.
            url = fetchTagLink();
            if (url != null) {
                showWebFragment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(OrdersRefreshEvent reloadEvent) {
        AppLog.log("OrdersFragment", "reload");
        // Null until showWebFragment has run, so a refresh before then is ignored.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("order_web_fragment");
        if (fragment != null) {
            ((WebViewFragment) fragment).reloadPage();
        }
    }

    private void showWebFragment() {
        // The first flag is true here, while MyFragment passes all four as false.
        Bundle arg = WebViewFragment.createArguments(url, true, false, false, false);
        // The add uses commitAllowingStateLoss, so it goes through even after the state is saved;
        // such a change may not survive a restore.
        getChildFragmentManager().beginTransaction()
                .add(binding.fragmentContainer.getId(), WebViewFragment.class, arg, "order_web_fragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the cache decides the url; with it, the stored value is used as is.
        if (savedInstanceState == null) {
            url = fetchTagLink();
        } else {
            url = savedInstanceState.getString("url", null);
        }
    }

    private String fetchTagLink() {
        try {
            HomeData homeData = HomeRepository.getInstance().loadCache();
            if (homeData != null) {
                // Index 1 is the second tag. A missing tags array, too few tags or a null tag
                // throws, and the catch returns null.
                return homeData.getData().getTags()[1].getLink();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
