/*
 * Checks the push intent service PushReceiver: a client id from the push SDK is stored and exposed
 * to pages, and message payloads become notifications whose tap goes through InterfaceActivity to
 * the right screen. deliver runs the service on one intent. push wraps JSON as a message, clears
 * earlier notifications, then opens the first notification's content intent in InterfaceActivity
 * and returns the intent that activity starts, with the notification's channel, title and text
 * added as extras. Feedback entries in PushManager count the messages the service acknowledged,
 * matched by task and message id.
 */
package com.pelvetix.mobile.tmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.TestEnv;
import com.pelvetix.mobile.tmc.ui.activity.HomeActivity;
import com.pelvetix.mobile.tmc.ui.activity.InterfaceActivity;
import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;
import com.pelvetix.mobile.tmc.ui.activity.WebActivity;
import com.pelvetix.mobile.tmc.ui.view.x5.TmcJsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /** The push side hands the intent to the app's service, as the host would run it. */
    private static void deliver(Intent intent) {
        // create() and then startCommand with flags 0 and start id 1, the way the system starts
        // the service for an intent.
        Robolectric.buildService(PushReceiver.class, intent).create().startCommand(0, 1);
    }

    /** Transmits a message; if it shows a notification, taps it and returns what InterfaceActivity opens. */
    private Intent push(String json) {
        // Each push moves the clock on by a second, so no two messages in a test share a
        // timestamp.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Cancelling first means the list read below holds only this message's notification.
        nm.cancelAll();
        deliver(new Intent(GTIntentService.ACTION_RECEIVE_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes())
                .putExtra(GTIntentService.EXTRA_TASK_ID, "t")
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, "m"));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        if (shown.isEmpty()) {
            return null;
        }
        Notification n = shown.get(0);
        // The saved intent of the notification's PendingIntent is what a tap would deliver.
        // InterfaceActivity must finish during create after starting its target.
        Activity activity = Robolectric.buildActivity(InterfaceActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().putExtra("channel", n.getChannelId())
                .putExtra("title", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .putExtra("text", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void clientIdServedAndMessageOpensWebPage() throws Exception {
        // Agreeing to the policy on the login screen starts the push service with an intent
        // carrying the client id. Delivering that intent stores the id in PushPrefs and exposes it
        // as the bridge's deviceID parameter.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushReceiver.class.getName(), start.getComponent().getClassName());
        deliver(start);
        String cid = start.getStringExtra(GTIntentService.EXTRA_CLIENT_ID);
        assertEquals(cid, PushPrefs.getPushId());
        assertEquals(cid, new JSONObject(TmcJsBridge.getAllParams()).getString("deviceID"));

        // Feedback is counted from here, so get(fed) reads this message's entry; its ids are the
        // ones push() sets.
        int fed = PushManager.getInstance().getFeedback().size();
        // An h5 jump with a full URL after indexID opens WebActivity on that URL, and the
        // notification uses channel_msg with the title and text from data.
        Intent web = push("{\"a\":\"tmcapp://h5?indexID=https://tmc.travel.example/x\",\"data\":{\"id\":\"p1\",\"title\":\"Trip\",\"text\":\"Approved\"}}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://tmc.travel.example/x", web.getStringExtra("url"));
        assertEquals("Trip", web.getStringExtra("title"));
        assertEquals("Approved", web.getStringExtra("text"));
        assertEquals("channel_msg", web.getStringExtra("channel"));
        PushManager.Feedback f = PushManager.getInstance().getFeedback().get(fed);
        assertEquals("t", f.taskId);
        assertEquals("m", f.messageId);
    }

    @Test
    public void otherJumpsLandOnHomeAndMessageWithoutDataShowsNothing() {
        int fed = PushManager.getInstance().getFeedback().size();
        // Without a data object, no notification is shown and no feedback is sent.
        assertNull(push("{\"a\":\"tmcapp://h5?indexID=x\"}"));
        assertEquals(fed, PushManager.getInstance().getFeedback().size());

        // A home jump passes indexID 2 as extra_tab; with no title in data, the app name is used
        // as the title.
        Intent home = push("{\"a\":\"tmcapp://home?indexID=2\",\"data\":{\"text\":\"B\"}}");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("extra_tab", -1));
        assertEquals(app.getString(R.string.app_name), home.getStringExtra("title"));
        // A missing jump or a non-numeric indexID still lands on HomeActivity, but without
        // extra_tab.
        for (String bad : new String[]{"{\"data\":{}}", "{\"a\":\"tmcapp://home?indexID=y\",\"data\":{}}"}) {
            home = push(bad);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertFalse(home.hasExtra("extra_tab"));
        }
        // Three shown messages (one home and two bad) add three feedback entries; the silent
        // message added none.
        assertEquals(fed + 3, PushManager.getInstance().getFeedback().size());
    }
}
