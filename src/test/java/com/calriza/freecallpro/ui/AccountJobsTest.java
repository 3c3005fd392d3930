/*
 * Robolectric tests that run the account tab's jobs on the real screens: account labels and
 * feedback, the rate list, the show-number setting, and top-up purchases. Each test first starts
 * the local server through StandInServer and signs up a fresh account, which is kept in the
 * account field. Tests change that bean and push it into AccountManage. The app's local view is
 * then checked against the server's own balance, which serverPoints reads by signing in again. The
 * row helper forces a RecyclerView layout so that view holders exist before a test clicks inside a
 * row. The billing tests flip a static BillingClient field to choose whether a purchase counts as
 * paid, and always reset it afterwards.
 */
package com.calriza.freecallpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResCreateOrderBean;
import com.calriza.freecallpro.custom.FeedbackDialog;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.LocalDbUtils;
import com.calriza.freecallpro.ui.activity.CountryCodeActivity;
import com.calriza.freecallpro.ui.activity.CountryRateActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.ui.activity.SettingActivity;
import com.calriza.freecallpro.ui.activity.TopUpCreditsActivity;
import com.calriza.freecallpro.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The account tab's jobs (settings, rates, feedback, top up) on the real screens against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Signup response of the current test's account; its totalPoints stays at the signup value, so
     * tests use it as the "before" balance even after the app has been credited.
     */
    private ResSignUpAndSignInBean account;

    @Before
    public void signUp() throws Exception {
        // The server must be running before signUp, because signing up is a request to it.
        StandInServer.startForTests();
        account = PointsTest.signUp("");
    }

    /**
     * Reads the balance as the server holds it, not AccountManage's cached copy, by signing in
     * with the account's uuid and password; the callback completes the future and get waits at
     * most 10 s, so a callback that never comes or throws ends in a TimeoutException.
     */
    private static int serverPoints(ResSignUpAndSignInBean acc) throws Exception {
        CompletableFuture<Integer> in = new CompletableFuture<>();
        NetRequestContract.getInstance().reqSingIn(acc.getUuid(), acc.getPassword(), new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> bean) {
                in.complete(bean.getData().getTotalPoints());
            }
        });
        return in.get(10, TimeUnit.SECONDS);
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Without an explicit measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null; the 1080x1920 box only lays out rows that
        // fit, so later positions can still be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app from its main screen with the ad settings the splash stores, on the account tab. */
    private static MainActivity accountTab() throws Exception {
        // The ad settings must be stored before MainActivity is built, because the screen reads
        // them while it is created.
        PointsTest.storeAdSettings();
        Intent start = new Intent(App.getInstance(), MainActivity.class).putExtra("type", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The third bottom-navigation item is the account tab; idling the main looper runs the
        // work the click posted, so the tab's labels are filled in before the test reads them.
        main.findViewById(R.id.navigation_bar_item3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountTabShowsAccountInviteCodeCreditsAndSendsFeedback() throws Exception {
        MainActivity main = accountTab();
        // The account and invite-code labels are built from the signup response, with fixed
        // prefixes.
        assertEquals("Account: " + account.getSip(), text(main, R.id.tv_account));
        assertEquals("Invite code: " + account.getInviteCode(), text(main, R.id.tv_invitation));
        assertEquals(String.valueOf(account.getTotalPoints()), text(main, R.id.tv_credits));
        // The cached total changes first; the tab updates its credits label once the posted
        // EventAccount is delivered, which the looper idle makes happen before the assert.
        AccountManage.getInstance().updateTotalPoints(777);
        EventBus.getDefault().post(new EventAccount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("777", text(main, R.id.tv_credits));

        main.findViewById(R.id.tv_feeback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        // Done with an empty feedback field only shows the hint toast and leaves the dialog open.
        dialog.findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(App.getInstance().getString(R.string.str_feedback_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText(" Clear calls ");
        dialog.findViewById(R.id.tv_done).performClick();
        // Sending feedback completes asynchronously, so the test polls until the dialog has been
        // dismissed and only then checks the thank-you toast.
        PointsTest.until(() -> !dialog.isShowing());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratesListThenOneCountrysRate() throws Exception {
        // Loads the country code data into the local database, which the rate screen needs to
        // build its country labels.
        LocalDbUtils.initializationCodeData(App.getInstance());
        CountryRateActivity activity = Robolectric.buildActivity(CountryRateActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_rate);
        // The rates arrive asynchronously; the unfiltered list has 10 rows, and its first row is
        // the United States entry.
        PointsTest.until(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("United States +1", ((TextView) row(activity, R.id.rv_rate, 0).findViewById(R.id.tx_country_name)).getText().toString());

        activity.findViewById(R.id.tx_search_country).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), pick.getComponent().getClassName());
        // Plays the country picker returning ISO "GB"; the screen then asks for that one country,
        // so the list shrinks to a single row.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("iso", "GB"));
        PointsTest.until(() -> rv.getAdapter().getItemCount() == 1);
        View gb = row(activity, R.id.rv_rate, 0);
        assertEquals("United Kingdom +44", ((TextView) gb.findViewById(R.id.tx_country_name)).getText().toString());
        // The rate label shows the server's per-minute price as "<n> credits/min".
        assertEquals("3 credits/min", ((TextView) gb.findViewById(R.id.tx_rate)).getText().toString());
    }

    @Test
    public void showNumberSwitchIsSentAndKeptAndPrivacyOpensInWebView() throws Exception {
        // With one phone number on the account and display-number on, the display-phone row is
        // shown.
        account.setPhoneNumbers(Collections.singletonList(new ResSignUpAndSignInBean.PhoneNumbersBean()));
        AccountManage.getInstance().updateAccount(account);
        AccountManage.getInstance().setDisplayNum(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_display_phone).getVisibility());

        // Refused by the server: the setting stays and the switch goes back, so the next tap turns it off.
        String password = account.getPassword();
        // A wrong stored password makes the server refuse the switch request, which surfaces as
        // the "Please sign in again" toast.
        account.setPassword("wrong");
        AccountManage.getInstance().updateAccount(account);
        activity.findViewById(R.id.sb_number).performClick();
        PointsTest.until(() -> "Please sign in again".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the setting is still on; the next tap turning it off proves the switch
        // was set back to checked.
        assertTrue(AccountManage.getInstance().isDisplayNum());
        account.setPassword(password);
        AccountManage.getInstance().updateAccount(account);
        activity.findViewById(R.id.sb_number).performClick();
        PointsTest.until(() -> !AccountManage.getInstance().isDisplayNum());

        // The privacy link starts an activity; its intent is fed to WebViewActivity to check the
        // page that the WebView loads.
        activity.findViewById(R.id.tv_privacy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://app.example/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void topUpListsProductsAnUnpaidPurchaseAddsNothingAPaidOneIsCredited() throws Exception {
        TopUpCreditsActivity activity = Robolectric.buildActivity(TopUpCreditsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchasable products load once the main looper is idle, giving three rows.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        int before = account.getTotalPoints();

        // Buy on the first product opens the order dialog; Done then opens a separate loading
        // dialog while the purchase runs.
        row(activity, R.id.recycler_view, 0).findViewById(R.id.btn_buy).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        order.findViewById(R.id.tv_done).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(order, loading);
        // With the default billing outcome, the purchase ends without credit locally or on the
        // server, and leaves no abnormal order behind.
        PointsTest.until(() -> !loading.isShowing());
        assertEquals(before, AccountManage.getInstance().getAccount().getTotalPoints());
        assertEquals(before, serverPoints(account));
        assertFalse(DBHelper.haveAbnormalOrder());

        // Through reflection, the static purchaseResponse field is set to OK so that the next
        // purchase completes as paid; the field is static and shared by later tests, hence the
        // reset in finally.
        Field paid = BillingClient.class.getDeclaredField("purchaseResponse");
        paid.setAccessible(true);
        paid.set(null, BillingClient.BillingResponseCode.OK);
        try {
            row(activity, R.id.recycler_view, 0).findViewById(R.id.btn_buy).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
            // The first product is worth 1000 points, so a paid purchase moves the local total
            // from before to before + 1000.
            PointsTest.until(() -> AccountManage.getInstance().getAccount().getTotalPoints() == before + 1000);
        } finally {
            paid.set(null, BillingClient.BillingResponseCode.USER_CANCELED);
        }
        assertEquals(before + 1000, serverPoints(account));
        // The paid purchase opened a new dialog, not the loading dialog of the unpaid attempt.
        assertNotSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPaidUncreditedOrderBlocksBuyingUntilItsRetryIsCredited() throws Exception {
        // Creates a real order on the server, then records it locally as an abnormal order with a
        // token and 1000 points: paid but not yet credited.
        CompletableFuture<String> order = new CompletableFuture<>();
        NetRequestContract.getInstance().reqCreateOrder("points_1000", 0.99, "USD", new Back<ResCreateOrderBean>() {
            @Override
            public void onBack(ResponseBean<ResCreateOrderBean> bean) {
                order.complete(bean.getData().getOrderNo());
            }
        });
        DBHelper.insertAbnormalOrder("points_1000", order.get(10, TimeUnit.SECONDS), "token-1", 1000);
        TopUpCreditsActivity activity = Robolectric.buildActivity(TopUpCreditsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // While an abnormal order exists, Buy only shows the outstanding-order message instead of
        // starting a purchase.
        row(activity, R.id.recycler_view, 0).findViewById(R.id.btn_buy).performClick();
        assertEquals(activity.getString(R.string.str_outstanding_order_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        // Retry on the first abnormal order sends it for crediting; the wait ends once the cached
        // total has grown by that order's 1000 points.
        row(activity, R.id.abnormal_order_recycler, 0).findViewById(R.id.tv_retry).performClick();
        int before = account.getTotalPoints();
        PointsTest.until(() -> AccountManage.getInstance().getAccount().getTotalPoints() == before + 1000);
        assertEquals(before + 1000, serverPoints(account));
        // A credited retry removes the order from the database and from the abnormal-order list.
        assertFalse(DBHelper.haveAbnormalOrder());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.abnormal_order_recycler)).getAdapter().getItemCount());
    }
}
