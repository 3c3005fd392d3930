/*
 * Checks the messages tab and the conversation screens through real activities against the server
 * started by StandInServer. Accounts are created through NetRequestContract directly.
 * account(true) tops up, rents a number, signs in again and records the account so close()
 * releases that number after the test, while localNumber stores a number on the device only. Tests
 * switch the acting account by writing it to AccountManage, and open screens with open, which
 * keeps their controllers so close() can destroy them. Outcomes are read from the local message
 * table (status), the tab's rows (row) and the unread badge, with waits through PointsTest.until
 * and Reply futures limited to ten seconds.
 */
package com.calriza.freecallpro.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.enums.MessageStatusEnum;
import com.calriza.freecallpro.event.EventSamll;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.SmsManage;
import com.calriza.freecallpro.ui.PointsTest;
import com.calriza.freecallpro.ui.activity.CountrySmallActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.ui.activity.NewMessageActivity;
import com.calriza.freecallpro.ui.activity.SMSDetailsActivity;
import com.calriza.freecallpro.utils.LocalDbUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The messages tab against the stand-in API server, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Being abstract, Reply is created as an anonymous subclass, new Reply<T>() {}. onBack
     * completes the future, and get waits at most ten seconds and returns the data without
     * checking the reply's code.
     */
    abstract static class Reply<T> extends Back<T> {
        final CompletableFuture<ResponseBean<T>> bean = new CompletableFuture<>();

        @Override
        public void onBack(ResponseBean<T> b) {
            bean.complete(b);
        }

        T get() throws Exception {
            return bean.get(10, TimeUnit.SECONDS).getData();
        }
    }

    private final NetRequestContract net = NetRequestContract.getInstance();
    /**
     * Controllers of every screen opened through open; close() takes each through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Accounts made by account(true). close() releases the one number each of them rented.
     */
    private final List<ResSignUpAndSignInBean> renters = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.startForTests();
    }

    @Before
    public void countries() {
        // Each test first loads LocalDbUtils' code data into the app's local database.
        LocalDbUtils.initializationCodeData(App.getInstance());
    }

    /** Closes the screens (they leave EventBus) and gives the rented numbers back. */
    @After
    public void close() throws Exception {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        for (ResSignUpAndSignInBean a : renters) {
            // The release is sent as that account, so it must be the stored one first. Waiting on
            // r keeps the next test from starting before the release is done.
            AccountManage.getInstance().updateAccount(a);
            Reply<String> r = new Reply<String>() {};
            net.reqReleasePhoneNumber(a.getPhoneNumbers().get(0).getPhoneNumber(), r);
            r.get();
        }
    }

    /** A new account of the app; with rent, topped up and holding a free number of country code 1. */
    private ResSignUpAndSignInBean account(boolean rent) throws Exception {
        Reply<ResSignUpAndSignInBean> up = new Reply<ResSignUpAndSignInBean>() {};
        // The empty argument matches what PointsTest.signUp is given elsewhere; the new account
        // becomes the stored one at once.
        net.reqSignUp("", up);
        ResSignUpAndSignInBean a = up.get();
        AccountManage.getInstance().updateAccount(a);
        // Without rent the account keeps only its sign-up credits and holds no number.
        if (!rent) return a;
        Reply<JSONObject> order = new Reply<JSONObject>() {}, paid = new Reply<JSONObject>() {};
        net.reqCreateOrder("points_1000", 0.99, "USD", order);
        net.reqAndroidStoreBuy("points_1000", order.get().getString("orderNo"), "token", paid);
        paid.get();
        // Tries US first and CA when US has no free number. If neither has one, the loop ends
        // without buying.
        for (String iso : new String[]{"US", "CA"}) {
            Reply<JSONArray> free = new Reply<JSONArray>() {};
            net.reqPhoneNumberByIso(iso, free);
            if (free.get().isEmpty()) continue;
            Reply<JSONObject> bought = new Reply<JSONObject>() {};
            net.reqBuyPhoneNumber(iso, free.get().getJSONObject(0).getString("number"), 1, bought);
            assertNotNull(bought.get());
            break;
        }
        Reply<ResSignUpAndSignInBean> in = new Reply<ResSignUpAndSignInBean>() {};
        // Signing in again gives an account that lists the rented number. It replaces the stored
        // copy and is what the tests read the number from.
        net.reqSingIn(a.getUuid(), a.getPassword(), in);
        AccountManage.getInstance().updateAccount(in.get());
        renters.add(in.get());
        return in.get();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        // Idling after setup runs the screen's posted work before the test reads it.
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private MainActivity main(Intent intent) {
        AccountManage.getInstance().putAdData(new com.calriza.freecallpro.bean.res.ResAdsBean()); // the splash stores the ad settings (none here)
        // setClass points the intent at MainActivity whatever it carried before, so callers only
        // supply extras.
        return open(MainActivity.class, intent.setClass(App.getInstance(), MainActivity.class));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        PointsTest.until(done);
    }

    private static void send(Activity screen, String number, String body) {
        // A null number leaves the number field untouched, for conversation screens that already
        // know the other number.
        if (number != null) ((TextView) screen.findViewById(R.id.et_number)).setText(number);
        ((TextView) screen.findViewById(R.id.et_input)).setText(body);
        screen.findViewById(R.id.v_send).performClick();
        // Idling runs the send click's posted work. The server's reply may come later, hence the
        // status waits in the tests.
        shadowOf(getMainLooper()).idle();
    }

    private static int status(String otherNum, String content) {
        // The send status of the first stored message to otherNum with exactly this content, or -1
        // when there is none yet.
        for (MessageBean m : DBHelper.inquireMessageByNum(otherNum)) if (m.getContent().equals(content)) return m.getSendStatus();
        return -1;
    }

    private static MessageFragment messagesTab(MainActivity main) {
        // item2 is the messages tab. The fragment is then looked up among the manager's fragments
        // instead of being assumed by position.
        main.findViewById(R.id.navigation_bar_item2).performClick();
        shadowOf(getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment) return (MessageFragment) f;
        throw new AssertionError("no messages tab");
    }

    /** Gives the account a number of its own on this device only (the server does not rent it). */
    private static void localNumber(ResSignUpAndSignInBean a) {
        ResSignUpAndSignInBean.PhoneNumbersBean n = new ResSignUpAndSignInBean.PhoneNumbersBean();
        n.setPhoneNumber("12025550199");
        n.setIso("US");
        a.setPhoneNumbers(Collections.singletonList(n));
        AccountManage.getInstance().updateAccount(a);
    }

    private static View row(View tab, String number) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Only rows currently attached as children are searched, so a row not laid out is not
        // found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_number)).getText().toString().equals(number)) return row;
        }
        return null;
    }

    @Test
    public void messageReachesTheOtherNumberUnreadUntilOpenedAndTheReplyComesBack() throws Exception {
        // b is created first and a second, so a is the stored account when the first message is
        // sent from a's number.
        ResSignUpAndSignInBean b = account(true), a = account(true);
        String numA = "+" + a.getPhoneNumbers().get(0).getPhoneNumber(), numB = "+" + b.getPhoneNumbers().get(0).getPhoneNumber();

        // A writes to B's number from the tab's new-message form.
        send(open(SMSDetailsActivity.class, new Intent()), numB, "hello B");
        // The local row moves to SUCCESS only after the server accepted the send.
        until(() -> status(numB, "hello B") == MessageStatusEnum.SUCCESS.getStatus());

        // B's app pulls it on the messages tab: an unread conversation and the badge.
        AccountManage.getInstance().updateAccount(b);
        MainActivity main = main(new Intent().putExtra("type", ""));
        MessageFragment fragment = messagesTab(main);
        View tab = fragment.getView();
        TextView badge = main.findViewById(R.id.item2_unread_flag);
        until(() -> row(tab, numA) != null);
        // One unread conversation gives the badge text "1".
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        TextView unread = row(tab, numA).findViewById(R.id.tv_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("hello B", ((TextView) row(tab, numA).findViewById(R.id.tv_content)).getText().toString());
        // The server has it marked read: the next pull is empty.
        until(() -> {
            Reply<List<ResSmsBean>> pull = new Reply<List<ResSmsBean>>() {};
            net.reqPullSms(pull);
            try {
                return pull.get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Opening the conversation reads it and clears the badge; B replies from its number.
        row(tab, numA).performClick();
        // Clicking the row starts SMSDetailsActivity through the application. Its intent is opened
        // so the conversation screen reads the same extras.
        Intent opened = shadowOf(App.getInstance()).getNextStartedActivity();
        SMSDetailsActivity details = open(SMSDetailsActivity.class, opened);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, row(tab, numA).findViewById(R.id.tv_unread).getVisibility());
        assertEquals(0, SmsManage.getInstance().inquireUnreadCount());
        send(details, null, "hi A");
        until(() -> status(numA, "hi A") == MessageStatusEnum.SUCCESS.getStatus());
        // The conversation now holds the received message and the reply.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // A's app pulls the reply into its conversation with B.
        AccountManage.getInstance().updateAccount(a);
        // Calling reqMessage directly makes the tab pull as a, the now-stored account, without
        // rebuilding the screen.
        fragment.reqMessage();
        until(() -> status(numB, "hi A") == MessageStatusEnum.SUCCESS.getStatus());
        // a's conversation with b holds the sent "hello B" and the pulled "hi A".
        assertEquals(2, DBHelper.inquireMessageByNum(numB).size());
    }

    /** The new-message form: no number (toast), another country code (dialog), no body (send off); NewMessageActivity: no number. */
    @Test
    public void sendWithoutNumberOrBodyOrToAnotherCountryIsRefused() throws Exception {
        // localNumber gives a US number on the device only, so no server rental is needed for
        // these refusals.
        localNumber(account(false));
        SMSDetailsActivity form = open(SMSDetailsActivity.class, new Intent());
        // An empty number is refused with the enter-number toast.
        send(form, "", "text");
        assertEquals(form.getString(R.string.str_enter_num_hint), ShadowToast.getTextOfLatestToast());
        // A number under another country code than the held US number is stopped by a MyDialog.
        send(form, "+447700900123", "text");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
        ((TextView) form.findViewById(R.id.et_input)).setText("");
        assertFalse(form.findViewById(R.id.v_send).isEnabled());

        NewMessageActivity compose = open(NewMessageActivity.class, new Intent());
        send(compose, "", "text");
        assertEquals(compose.getString(R.string.str_hint_fill_num), ShadowToast.getTextOfLatestToast());
        // None of the refused sends reached the message table.
        assertEquals(0, App.getInstance().getDaoSession().getMessageBeanDao().count());
    }

    /** A reply the server refuses (the number is not rented there) is marked failed on the message and its row. */
    @Test
    public void refusedReplyIsMarkedFailed() throws Exception {
        localNumber(account(false));
        ResSmsBean in = new ResSmsBean();
        // The incoming message is saved to the held number as if pulled. Its id 7 is then used to
        // open that conversation by DBHelper.inquireMessageById.
        in.setId(7);
        in.setFromNumber("+12125550188");
        in.setContent("hi");
        SmsManage.getInstance().saveReceiveSms(in, "12025550199");
        SMSDetailsActivity details = open(SMSDetailsActivity.class,
                new Intent().putExtra(SMSDetailsActivity.KEY_MESSAGE_USER, DBHelper.inquireMessageById(7)));
        // The reply goes from a number the server does not rent to this account, so the server
        // refuses it.
        send(details, null, "answer");
        until(() -> status("+12125550188", "answer") == MessageStatusEnum.FAILURE.getStatus());
        RecyclerView list = details.findViewById(R.id.recycler_view);
        // Laying out creates the row views. Row 1 is the reply, after the received message at 0.
        list.layout(0, 0, 1000, 1000);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.v_status_flag).getVisibility());
    }

    /** Without a number the tab offers one (CountrySmallActivity); once one is rented it lists conversations. */
    @Test
    public void tabWithoutNumberOffersOneUntilOneIsRented() throws Exception {
        ResSignUpAndSignInBean a = account(false);
        MainActivity main = main(new Intent().putExtra("type", ""));
        View tab = messagesTab(main).getView();
        // With no number held, the tab shows the layout offering one, and its button starts
        // CountrySmallActivity.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_not_small_layout).getVisibility());
        tab.findViewById(R.id.btn_go_buying).performClick();
        assertEquals(CountrySmallActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());

        localNumber(a);
        // After the stored account gains a number, posting EventSamll and idling the looper makes
        // the tab switch to the conversation layout.
        EventBus.getDefault().post(new EventSamll());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_have_small_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.fl_not_small_layout).getVisibility());
    }
}
