package com.calriza.freecallpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.SignInBean;
import com.calriza.freecallpro.bean.SignInRecordBean;
import com.calriza.freecallpro.bean.res.ResRankBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.adapter.SignInAdapter;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.CheckInActivity;
import com.calriza.freecallpro.ui.activity.InviteActivity;
import com.calriza.freecallpro.ui.activity.SetPhoneActivity;
import com.calriza.freecallpro.ui.fragment.InvitedFragment;
import com.calriza.freecallpro.ui.fragment.RankingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The points screens (wheel, video, check-in, set phone, invite) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.startForTests();
    }

    /** Signs up a new account (with an inviter's code or "") and stores it, as the splash does. */
    static ResSignUpAndSignInBean signUp(String inviteCode) throws Exception {
        CompletableFuture<ResSignUpAndSignInBean> f = new CompletableFuture<>();
        NetRequestContract.getInstance().reqSignUp(inviteCode, new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> b) {
                f.complete(b.getData());
            }
        });
        ResSignUpAndSignInBean a = f.get(10, TimeUnit.SECONDS);
        AccountManage.getInstance().updateAccount(a);
        return a;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's thread). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) fail("timed out");
    }

    /** Waits for the credits dialog, checks the prize it shows and takes it. */
    static void takeCredits(int points) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() instanceof CreditsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("+" + points + " Credits", ((TextView) d.findViewById(R.id.tv_credits)).getText().toString());
        d.findViewById(R.id.tv_get_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int total() {
        return AccountManage.getInstance().getAccount().getTotalPoints();
    }

    @Test
    public void checkInPaysOnceADayAndReportsBack() throws Exception {
        signUp("");
        int total = total(), today = AccountManage.getInstance().getTodayPoints();
        Activity a = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        tapCurrentHour(a);
        takeCredits(10);
        assertEquals(total + 10, total());
        assertEquals(today + 10, AccountManage.getInstance().getTodayPoints());
        assertEquals(CheckInActivity.RES_UPDATE_CREDITS, shadowOf(a).getResultCode());

        // The same hour again (its local record gone) is refused by the server: no points.
        AccountManage.getInstance().setSignData(new SignInRecordBean());
        tapCurrentHour(Robolectric.buildActivity(CheckInActivity.class).setup().get());
        until(() -> "You have already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total + 10, total());
    }

    private static void tapCurrentHour(Activity a) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.rv_checkIn);
        SignInAdapter adapter = (SignInAdapter) rv.getAdapter();
        int hour = 0;
        while (!"Current".equals(((SignInBean) adapter.getData().get(hour)).getSignStatus())) hour++;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(hour).itemView.performClick();
    }

    @Test
    public void settingAPhonePaysOnce() throws Exception {
        signUp("");
        int total = total();
        SetPhoneActivity a = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        a.findViewById(R.id.tv_choose).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("countryCode", "44").putExtra("countryName", "United Kingdom").putExtra("iso", "GB"));
        ((TextView) a.findViewById(R.id.et_phoneNum)).setText("7700900123");
        a.findViewById(R.id.tv_done).performClick();
        takeCredits(1000);
        assertEquals(total + 1000, total());

        a.findViewById(R.id.tv_done).performClick();
        until(() -> a.getString(R.string.str_seted_num_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total + 1000, total());
    }

    @Test
    public void anInvitedAccountIsListedAndRankedAndTheCodeIsShared() throws Exception {
        ResSignUpAndSignInBean inviter = signUp("");
        String invitee = signUp(inviter.getInviteCode()).getSip();
        AccountManage.getInstance().updateAccount(inviter);

        FragmentActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        until(() -> rows(a, InvitedFragment.class).size() == 1 && !rows(a, RankingFragment.class).isEmpty());
        ResRankBean row = rows(a, InvitedFragment.class).get(0);
        assertEquals(invitee, row.getSip());
        assertTrue(row.getTotalPoints() >= 1000);
        boolean ranked = false;
        for (ResRankBean r : rows(a, RankingFragment.class))
            ranked |= inviter.getSip().equals(r.getSip()) && r.getInviteCount() == 1 && r.getTotalPoints() == row.getTotalPoints();
        assertTrue(ranked);

        a.findViewById(R.id.tx_invite_friends).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("inviteCode=" + inviter.getInviteCode()));
    }

    /** The rows a tab's list shows. */
    @SuppressWarnings("unchecked")
    private static List<ResRankBean> rows(FragmentActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.getView() != null)
                return ((BaseQuickAdapter<ResRankBean, ?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
        return java.util.Collections.emptyList();
    }
}
