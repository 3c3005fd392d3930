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
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.SettingActivity;
import com.calriza.freecallpro.ui.activity.TopUpCreditsActivity;
import com.calriza.freecallpro.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The account tab's jobs (settings, rates, feedback, top up) on the real screens against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private ResSignUpAndSignInBean account;

    @Before
    public void signUp() throws Exception {
        StandInServer.startForTests();
        CompletableFuture<ResSignUpAndSignInBean> up = new CompletableFuture<>();
        NetRequestContract.getInstance().reqSignUp("", new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> bean) {
                up.complete(bean.getData());
            }
        });
        account = up.get(10, TimeUnit.SECONDS);
        AccountManage.getInstance().updateAccount(account);
    }

    /** Runs the main looper until the condition holds (the OkHttp replies come on their own thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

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
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showNumberSwitchIsSentAndKeptAndPrivacyOpensInWebView() throws Exception {
        account.setPhoneNumbers(Collections.singletonList(new ResSignUpAndSignInBean.PhoneNumbersBean()));
        AccountManage.getInstance().updateAccount(account);
        AccountManage.getInstance().setDisplayNum(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_display_phone).getVisibility());

        activity.findViewById(R.id.sb_number).performClick();
        await(() -> !AccountManage.getInstance().isDisplayNum());

        activity.findViewById(R.id.tv_privacy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("https://app.example/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void topUpListsProductsAnUnpaidPurchaseAddsNothingAPaidOneIsCredited() throws Exception {
        TopUpCreditsActivity activity = Robolectric.buildActivity(TopUpCreditsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        int before = account.getTotalPoints();

        row(activity, R.id.recycler_view, 0).findViewById(R.id.btn_buy).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        order.findViewById(R.id.tv_done).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(order, loading);
        await(() -> !loading.isShowing());
        assertEquals(before, AccountManage.getInstance().getAccount().getTotalPoints());
        assertEquals(before, serverPoints(account));
        assertFalse(DBHelper.haveAbnormalOrder());

        Field paid = BillingClient.class.getDeclaredField("purchaseResponse");
        paid.setAccessible(true);
        paid.set(null, BillingClient.BillingResponseCode.OK);
        try {
            row(activity, R.id.recycler_view, 0).findViewById(R.id.btn_buy).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
            await(() -> AccountManage.getInstance().getAccount().getTotalPoints() == before + 1000);
        } finally {
            paid.set(null, BillingClient.BillingResponseCode.USER_CANCELED);
        }
        assertEquals(before + 1000, serverPoints(account));
        assertNotSame(loading, ShadowDialog.getLatestDialog());
    }
}
