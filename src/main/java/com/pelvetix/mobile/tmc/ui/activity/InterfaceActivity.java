/*
 * Routes a tapped push notification. It reads the jump value and push id from its intent, starts
 * WebActivity or HomeActivity, and finishes itself. Any exception while building or starting that
 * intent falls back to opening HomeActivity in a cleared task.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvetix.mobile.tmc.ui.base.BaseActivity;

public class InterfaceActivity extends BaseActivity {

    private Intent buildIntent(Context context, String pushId, String jumpUrl) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("extra_from", "1");
        intent.putExtra("extra_push_id", pushId);

        Uri uri = Uri.parse(jumpUrl);
        String host = uri.getHost();
        String index = uri.getQueryParameter("indexID");
        Class jump = null;
        // For host h5, the indexID query value goes to WebActivity as its url extra.
        if ("h5".equals(host)) {
            jump = WebActivity.class;
            intent.putExtra("url", index);
        } else {
            // any other target opens the home screen on the requested tab
            jump = HomeActivity.class;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A non-numeric indexID is only printed, and no tab extras are added, so HomeActivity
            // falls back to home. Example: indexID 1 gives extra_tab 1, orders, with action 0, a
            // plain switch without refresh.
            if (index != null) {
                try {
                    intent.putExtra("extra_tab", Integer.parseInt(index));
                    intent.putExtra("extra_action", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.setClass(context, jump);
        return intent;
    }

    protected void handleIntent() {
        try {
            Intent pushIntent = getIntent();
            Intent intent = buildIntent(this, pushIntent.getStringExtra("extra_push_id"), pushIntent.getStringExtra("extra_a"));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent();
    }
}
