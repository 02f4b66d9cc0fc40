/*
 * Hosts one AndroidWebFragment that loads the URL passed to start, and finds it again by a fixed
 * tag. A back press first walks back through the page history. The activity closes only when no
 * history is left.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jaeger.library.StatusBarUtil;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.binding.FragmentContainerBinding;
import com.pelvetix.mobile.tmc.ui.base.BaseActivity;
import com.pelvetix.mobile.tmc.fragment.AndroidWebFragment;

public class AndroidWebActivity extends BaseActivity {
    private FragmentContainerBinding binding;
    private static final String FRAGMENT_TAG = "android_web_activity_fragment";

    /**
     * Looking up by tag, not through a field, also finds the instance the fragment manager
     * restored after recreation.
     */
    private AndroidWebFragment getCurrentFragment() {
        return (AndroidWebFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    public static void start(Context from, String url) {
        Intent intent = new Intent(from, AndroidWebActivity.class);
        intent.putExtra("extra_url", url);
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        AndroidWebFragment fragment = getCurrentFragment();
        if (fragment.canWebGoBack()) {
            fragment.goWebBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentContainerBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            Bundle extras = AndroidWebFragment.newArguments(getIntent().getStringExtra("extra_url"), true, true, false);
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(binding.fragmentContainer.getId(), AndroidWebFragment.class, extras, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding keeps the destroyed view tree from staying reachable through the
        // activity.
        binding = null;
    }
}
