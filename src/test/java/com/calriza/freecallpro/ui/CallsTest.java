/*
 * Robolectric tests of outgoing and incoming calls and of the rate dialog's checks. An outgoing
 * call goes through MainActivity.callPhone, then a CallRateDialog, then ConversationActivity and
 * finally EndCallActivity. An incoming call comes from a raw socket client that logs in to the
 * signalling server as a second account and exchanges newline-terminated JSON messages keyed by
 * msgtag. main() prepares a signed-in main screen and waits until it is connected for signalling.
 * started() takes the next activity intent a screen fired, checks its class and builds that
 * activity. record() reads the local call record of a room through the greenDAO session, so tests
 * can check direction, duration and the credits withheld.
 */
package com.calriza.freecallpro.ui;

import static com.calriza.freecallpro.ui.PointsTest.signUp;
import static com.calriza.freecallpro.ui.PointsTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.custom.CallRateDialog;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.db.PhoneRecordBeanDao;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.ConversationActivity;
import com.calriza.freecallpro.ui.activity.EndCallActivity;
import com.calriza.freecallpro.ui.activity.IncomingActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LocalDbUtils;
import com.garterio.webrtc2sip.common.WebRtc2SipInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

/** Outgoing and incoming calls from the main screen, against the HTTP and signalling stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * Runs once for the class; each test signs up its own accounts.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.startForTests();
    }

    /** The main screen of a signed-in account, connected to the signalling server. */
    private static MainActivity main() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The microphone is granted up front so calls do not ask for it; the API 23 test denies it
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LocalDbUtils.initializationCodeData(app);  // the country data and ad settings, as the splash loads them
        PointsTest.storeAdSettings();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "")).setup().get();
        WebRtc2SipInterface.setSipRoomID("");  // no call in progress: other tests leave call screens undestroyed
        WebRtc2SipInterface.connectIMServers();
        // Connecting is asynchronous; the test waits until the signalling connection reports
        // itself up.
        until(WebRtc2SipInterface::getConnectStatus);
        return main;
    }

    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) throws Exception {
        // Screens may be started after posted work, so the test polls first;
        // getNextStartedActivity then consumes the intent, and setup runs the new activity through
        // to resumed.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String callTime(Activity call) {
        return ((TextView) call.findViewById(R.id.tv_call_state)).getText().toString();
    }

    private static boolean counting(Activity call) {
        // The call-state label shows the state as text until the call is answered, then a
        // two-digit mm:ss timer, so a match means the call is counting.
        return callTime(call).matches("\\d\\d:\\d\\d");
    }

    private static PhoneRecordBean record(String roomId) {
        return App.getInstance().getDaoSession().queryBuilder(PhoneRecordBean.class)
                .where(PhoneRecordBeanDao.Properties.RoomId.eq(roomId)).unique();
    }

    /** Calls +1 5550100 from the main screen, accepts its rate and returns the call screen. */
    private static ActivityController<ConversationActivity> dial(MainActivity main) throws Exception {
        CallOutBean number = new CallOutBean();
        number.setCode("1");
        number.setNumber("5550100");
        number.setShowNum("+1 5550100");
        // Starting a call first shows the rate dialog; its call button has to be tapped before
        // ConversationActivity starts.
        main.callPhone(number, false);
        until(() -> ShadowDialog.getLatestDialog() instanceof CallRateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        return started(main, ConversationActivity.class);
    }

    @Test
    public void outgoingCallIsCountedBilledByStartedMinuteAndRated() throws Exception {
        signUp("");
        MainActivity main = main();
        ActivityController<ConversationActivity> screen = dial(main);
        ConversationActivity call = screen.get();
        until(() -> counting(call));  // the line answers after 1.5 s
        for (int id : new int[]{R.id.iv_mute, R.id.iv_handsfree}) {
            call.findViewById(id).performClick();
            assertTrue(call.findViewById(id).isSelected());  // muted, speaker on
        }
        // Advancing the main looper's clock by 65 s lets the call run past one minute without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        call.findViewById(R.id.iv_hangup).performClick();

        PhoneRecordBean rec = record(call.getIntent().getStringExtra("roomID"));
        assertEquals(DateTimeUtil.getMSTime(rec.getConversationTime()), callTime(call));
        // Over 60000 ms means a second minute has started.
        assertTrue(rec.getConversationTime() > 60000);
        assertEquals(2 * 2, rec.getWithholding());  // 2 credits a minute, 2 started minutes
        assertEquals("out", rec.getDirection());

        // The sensor option (on by default) turned the lock screen off for the call; it comes back.
        KeyguardManager.KeyguardLock lock = ((KeyguardManager) call.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("");
        assertFalse(shadowOf(lock).isEnabled());
        // Destroying the call screen re-enables the keyguard lock and is followed by the
        // end-of-call screen.
        screen.destroy();
        assertTrue(shadowOf(lock).isEnabled());
        EndCallActivity end = started(call, EndCallActivity.class).get();
        RecyclerView answers = end.findViewById(R.id.recycler_view);
        // There is one answer row per entry of answerText; the 4000-pixel layout makes the first
        // holder exist before its click.
        assertEquals(end.getResources().getStringArray(R.array.answerText).length, answers.getAdapter().getItemCount());
        answers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 1080, 4000);
        answers.findViewHolderForAdapterPosition(0).itemView.performClick();
        end.findViewById(R.id.tv_submit).performClick();
        until(end::isFinishing);
    }

    /** On Android 6.0 (API 23) a connected call asks for the microphone when it was not granted. */
    @Test
    public void onApi23AConnectedCallAsksForTheMicrophone() throws Exception {
        signUp("");
        MainActivity main = main();
        // The microphone is denied after main() granted it, and SDK_INT is forced to 23 by
        // reflection; SDK_INT is a static field shared with later tests, hence the restore in
        // finally.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            ActivityController<ConversationActivity> screen = dial(main);
            until(() -> counting(screen.get()));
            // Once the call counts, the screen's only permission request is for RECORD_AUDIO.
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                    shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
            // Hanging up and destroying the screen ends this call before the SDK level is
            // restored.
            screen.get().findViewById(R.id.iv_hangup).performClick();
            screen.destroy();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void callFromAnotherClientRingsIsAnsweredAndEndsRemotely() throws Exception {
        // The call goes to the second account, which the main screen built next runs as; the first
        // is used by the socket client.
        ResSignUpAndSignInBean other = signUp("");
        ResSignUpAndSignInBean me = signUp("");
        MainActivity main = main();
        // The port comes from the webrtc2sip.port system property; with the 5 s timeout, a message
        // that never arrives fails the read with an exception instead of hanging.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("webrtc2sip.port"))) {
            s.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            send(out, "{'msgtag':'login','uuid':'" + other.getSip() + "','password':'" + other.getPassword() + "'}");
            // Errcode "0" in login_res means the client's login succeeded.
            assertEquals("0", read(in, "login_res").getString("errcode"));
            send(out, "{'msgtag':'sip_call','callee':'" + me.getSip() + "','isSip':'true','callType':'AUDIO'}");
            // The server replies to sip_call with the room id that the app's call record and later
            // messages use.
            String room = read(in, "sip_call_res").getString("roomID");

            IncomingActivity ringing = started(main, IncomingActivity.class).get();
            read(in, "sip_ringing");
            // The incoming call is recorded locally with direction "in" while it is still ringing.
            assertEquals("in", record(room).getDirection());
            // Accepting on the ringing screen sends sip_connected to the caller and opens the call
            // screen.
            ringing.findViewById(R.id.tx_connected).performClick();
            read(in, "sip_connected");
            ActivityController<ConversationActivity> screen = started(ringing, ConversationActivity.class);
            until(() -> counting(screen.get()));
            screen.get().findViewById(R.id.five).performClick();  // the DTMF pad
            // Pressing 5 on the keypad reaches the caller as a sip_dtmf message.
            assertEquals("5", read(in, "sip_dtmf").getString("dtmf"));

            // The caller's hang-up for the room makes the call screen finish itself.
            send(out, "{'msgtag':'sip_disconnected','roomID':'" + room + "'}");
            until(screen.get()::isFinishing);
            screen.destroy();
        }
    }

    @Test
    public void rateDialogCallsOnlyWithAMinuteAffordableAndTheRateAllowed() throws Exception {
        ResSignUpAndSignInBean me = signUp("");
        // A bare Activity is enough to host the dialog.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] called = {false};
        me.setTotalPoints(1);  // less than a minute at 2 credits
        AccountManage.getInstance().updateAccount(me);
        // At a rate of 2 per minute, 1 credit does not cover one minute: tapping call closes the
        // dialog and never calls the listener.
        CallRateDialog poor = new CallRateDialog(a, "1", "5550100", "US", "United States", 2, 50);
        poor.setOnClickListener(() -> called[0] = true);
        poor.show();
        poor.findViewById(R.id.tv_call).performClick();
        assertFalse(called[0] || poor.isShowing());

        me.setTotalPoints(100);
        AccountManage.getInstance().updateAccount(me);
        // At a rate of 60 with a maximum of 50, the dialog refuses even though 100 credits would
        // cover a minute: it stays open and shows the maximum-rate toast.
        CallRateDialog dear = new CallRateDialog(a, "1", "5550100", "US", "United States", 60, 50);
        dear.setOnClickListener(() -> called[0] = true);
        dear.show();
        dear.findViewById(R.id.tv_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
        assertTrue(dear.isShowing());
        assertEquals("The maximum rate of 50 has been exceeded", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Test messages use single quotes; fastjson accepts them, and re-serialising yields standard
     * double-quoted JSON, which is sent as one newline-terminated line.
     */
    private static void send(OutputStream out, String json) throws Exception {
        out.write((JSON.parseObject(json).toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Takes exactly the next line, so messages must come in the expected order; any other msgtag
     * fails the assert.
     */
    private static JSONObject read(BufferedReader in, String tag) throws Exception {
        JSONObject m = JSON.parseObject(in.readLine());
        assertEquals(tag, m.getString("msgtag"));
        return m;
    }
}
