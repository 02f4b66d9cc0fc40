package com.pelvetix.mobile.tmc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.app.TmcApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @Test
    public void startsWithPolicyDialogBeforeConsent() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.policy_content);
        assertTrue(content.getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void passwordLoginOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        ((TextView) activity.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) activity.findViewById(R.id.et_password)).setText("pass1234");
        ((android.widget.CheckBox) activity.findViewById(R.id.ccb_user_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        TestEnv.idle();
        assertEquals("10001", TmcApplication.currentUser.getFirst());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
