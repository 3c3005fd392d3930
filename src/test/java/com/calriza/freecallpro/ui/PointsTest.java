/*
 * Drives the points screens against StandInServer: the wheel in TurnTableFragment and
 * TurnTableActivity, check-in, setting a phone, and the invite and ranking lists. signUp and
 * storeAdSettings send real requests through NetRequestContract. They block on a CompletableFuture
 * for the callback and store the result in AccountManage, as the splash does. until pumps the main
 * looper while replies arrive on another thread. wheelTab, spin and takeCredits build on these in
 * that order to open the wheel, spin it and take the prize dialog. The server starts once per
 * class, and each test signs up its own account.
 */
package com.calriza.freecallpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.SignInBean;
import com.calriza.freecallpro.bean.SignInRecordBean;
import com.calriza.easeandroid.custom.LotteryView;
import com.calriza.freecallpro.bean.res.ResAdsBean;
import com.calriza.freecallpro.bean.res.ResRankBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.adapter.RankAdapter;
import com.calriza.freecallpro.adapter.SignInAdapter;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.CheckInActivity;
import com.calriza.freecallpro.ui.activity.InviteActivity;
import com.calriza.freecallpro.ui.activity.InviteRecommendActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.ui.activity.SetPhoneActivity;
import com.calriza.freecallpro.ui.activity.TurnTableActivity;
import com.calriza.freecallpro.ui.fragment.InvitedFragment;
import com.calriza.freecallpro.ui.fragment.RankingFragment;
import com.calriza.freecallpro.ui.fragment.TurnTableFragment;
import com.calriza.freecallpro.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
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
        // The future carries the callback's data to the test thread. get waits at most 10 s and
        // throws a TimeoutException otherwise.
        CompletableFuture<ResSignUpAndSignInBean> f = new CompletableFuture<>();
        NetRequestContract.getInstance().reqSignUp(inviteCode, new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> b) {
                f.complete(b.getData());
            }
        });
        ResSignUpAndSignInBean a = f.get(10, TimeUnit.SECONDS);
        // Stores the account so later screens and total() read it.
        AccountManage.getInstance().updateAccount(a);
        return a;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's thread). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the looper and sleeping 20 ms, about 10 s. Each idle runs
        // callbacks that replies have posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that became true in the last
        // round still passes.
        if (!condition.getAsBoolean()) fail("timed out");
    }

    /** Waits for the credits dialog, checks the prize it shows and takes it. */
    static void takeCredits(int points) throws InterruptedException {
        // The dialog can appear only after a server reply, so it is waited for.
        until(() -> creditsDialog() != null);
        Dialog d = creditsDialog();
        assertEquals("+" + points + " Credits", ((TextView) d.findViewById(R.id.tv_credits)).getText().toString());
        // tv_get_it takes the prize. The idle runs the work posted by the dismissal.
        d.findViewById(R.id.tv_get_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getShownDialogs also lists dismissed dialogs, so only a CreditsDialog still showing is
     * returned, or null if there is none.
     */
    static Dialog creditsDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof CreditsDialog && d.isShowing()) return d;
        return null;
    }

    /**
     * Read from the stored account, which the app updates when points are granted.
     */
    static int total() {
        return AccountManage.getInstance().getAccount().getTotalPoints();
    }

    /** Asks the stand-in for the ad settings and stores them, as the splash does. */
    static void storeAdSettings() throws Exception {
        CompletableFuture<ResAdsBean> ads = new CompletableFuture<>();
        NetRequestContract.getInstance().reqAd(new Back<ResAdsBean>() {
            @Override
            public void onBack(ResponseBean<ResAdsBean> b) {
                ads.complete(b.getData());
            }
        });
        AccountManage.getInstance().putAdData(ads.get(10, TimeUnit.SECONDS));
    }

    /** Signs up, stores the ad settings as the splash does, and opens the wheel tab of MainActivity. */
    static View wheelTab() throws Exception {
        signUp("");
        storeAdSettings();
        // Overwrites the stored key_today_wheel entry before the wheel screen is built and reads
        // it.
        SPUtils.getInstance().putString("key_today_wheel", "");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "")).setup().get();
        // The centre bottom-bar button opens the wheel tab. Its fragment is then found by class,
        // and an AssertionError is thrown if there is none.
        m.findViewById(R.id.bottom_bar_center).performClick();
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof TurnTableFragment) return f.getView();
        throw new AssertionError("no wheel tab");
    }

    /** Taps SPIN once the wheel ad is cached; returns the prize the wheel stopped on. */
    static int spin(View tab) throws Exception {
        LotteryView wheel = tab.findViewById(R.id.lottery_view);
        // The wheel becomes enabled once an ad is cached.
        until(wheel::isEnabled);
        wheel.findViewById(R.id.item_9).performClick();
        // The wheel turns on posted frames, so the looper is advanced in 200 ms steps until the
        // prize dialog shows.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return creditsDialog() != null;
        });
        int[] items = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7, R.id.item_8};
        // getResult is 1-based over item_1 to item_8. For example, a result of 3 reads items[2],
        // item_3, and parses its label as the prize.
        return Integer.parseInt(((TextView) wheel.findViewById(items[wheel.getResult() - 1])).getText().toString());
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpinStopsOnTheServersPrizeAndTheCreditsGrowByItThenWaitsTheInterval() throws Exception {
        View tab = wheelTab();
        int total = total();
        int prize = spin(tab);
        // The total is checked before the dialog is taken, so the grant does not wait for the
        // dismissal.
        assertEquals(total + prize, total());
        takeCredits(prize);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(total + prize), text(tab, R.id.tv_total_credits));
        // One of the day's 10 spins is used.
        assertEquals("9/10", text(tab, R.id.tv_today_wheel));
        // The account's interval (30 s) locks the wheel from the dismissal on.
        LotteryView wheel = tab.findViewById(R.id.lottery_view);
        assertFalse(wheel.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(wheel.isEnabled());
    }

    @Test
    public void spinsStopAtTheDailyLimit() throws Exception {
        View tab = wheelTab();
        while (AccountManage.getInstance().getTodayWheelCount() > 1) AccountManage.getInstance().updateTodayWheelCount();
        takeCredits(spin(tab));
        // 40 s passes the 30 s interval, so the wheel is still disabled only because of the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("0/10", text(tab, R.id.tv_today_wheel));
        assertFalse(((LotteryView) tab.findViewById(R.id.lottery_view)).isEnabled());
    }

    @Test
    public void theCheckInReminderOpensTheWheelScreenWhereASpinPays() throws Exception {
        // An empty sign-in record makes opening the wheel tab post the check-in reminder. The last
        // notification's intent then opens TurnTableActivity.
        AccountManage.getInstance().setSignData(new SignInRecordBean());
        wheelTab();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        View screen = Robolectric.buildActivity(TurnTableActivity.class, open).setup().get().getWindow().getDecorView();
        int total = total();
        int prize = spin(screen);
        assertEquals(total + prize, total());
        takeCredits(prize);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(total + prize), text(screen, R.id.tv_total_credits));
    }

    /**
     * Two quick taps on SPIN leave two cached ads, both in the fragment's helper and in
     * TurnTableActivity.
     */
    @Test
    public void aDoubleTapOnSpinKeepsTheCachedWheelAdsAtTheirCap() throws Exception {
        View tab = wheelTab();
        doubleTapSpin(tab);
        // Reads private fields by name through reflection, so renaming wheelAdHelper, gmAdBeans or
        // interstitialAds breaks this check.
        Object helper = ReflectionHelpers.getField(FragmentManager.findFragment(tab), "wheelAdHelper");
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(helper, "gmAdBeans")).size());

        TurnTableActivity screen = Robolectric.buildActivity(TurnTableActivity.class).setup().get();
        doubleTapSpin(screen.getWindow().getDecorView());
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(screen, "interstitialAds")).size());
    }

    /** Taps SPIN twice, the second time while the load that refills the first ad is pending, and lets the loads land. */
    private static void doubleTapSpin(View screen) throws InterruptedException {
        LotteryView wheel = screen.findViewById(R.id.lottery_view);
        until(wheel::isEnabled);
        // The two clicks run with no idle between them, so the second lands while the first tap's
        // ad load is still pending.
        wheel.findViewById(R.id.item_9).performClick();
        wheel.findViewById(R.id.item_9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A check-in grants 10 to both the total and today's points and sets RES_UPDATE_CREDITS as the
     * result. With the local record cleared, a second check-in for the same hour is refused with a
     * toast. The total then stays the same and the cell remains "Current".
     */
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

        // The same hour again (its local record gone) is refused by the server: no points, and
        // the hour is not marked checked, so it can be tapped again.
        AccountManage.getInstance().setSignData(new SignInRecordBean());
        Activity again = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        tapCurrentHour(again);
        until(() -> "You have already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total + 10, total());
        SignInAdapter cells = (SignInAdapter) ((RecyclerView) again.findViewById(R.id.rv_checkIn)).getAdapter();
        assertTrue(cells.getData().stream().anyMatch(c -> "Current".equals(c.getSignStatus())));
    }

    private static void tapCurrentHour(Activity a) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.rv_checkIn);
        SignInAdapter adapter = (SignInAdapter) rv.getAdapter();
        // Walks to the first cell marked "Current". If no cell has that status, the walk ends in
        // an IndexOutOfBoundsException.
        int hour = 0;
        while (!"Current".equals(((SignInBean) adapter.getData().get(hour)).getSignStatus())) hour++;
        // A 4000 px tall layout binds more rows than a screen would, so the found hour has a view
        // holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(hour).itemView.performClick();
    }

    /**
     * Sets a phone number and receives 1000 credits. A second done shows str_seted_num_hint and
     * leaves the total unchanged.
     */
    @Test
    public void settingAPhonePaysOnce() throws Exception {
        signUp("");
        int total = total();
        SetPhoneActivity a = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        a.findViewById(R.id.tv_choose).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The country picker's answer is fed back directly with the countryCode, countryName and
        // iso extras that SetPhoneActivity reads.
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
        // Signing up the invitee stores that account, so the inviter's account is put back on the
        // next line.
        String invitee = signUp(inviter.getInviteCode()).getSip();
        AccountManage.getInstance().updateAccount(inviter);

        FragmentActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The invited list must have exactly the one invitee, and the ranking must be non-empty.
        // rows() returns an empty list until a tab's view exists, so the polling simply continues.
        until(() -> rows(a, InvitedFragment.class).size() == 1 && !rows(a, RankingFragment.class).isEmpty());
        ResRankBean row = rows(a, InvitedFragment.class).get(0);
        assertEquals(invitee, row.getSip());
        assertTrue(row.getTotalPoints() >= 1000);
        boolean ranked = false;
        for (ResRankBean r : rows(a, RankingFragment.class))
            ranked |= inviter.getSip().equals(r.getSip()) && r.getInviteCount() == 1 && r.getTotalPoints() == row.getTotalPoints();
        assertTrue(ranked);

        a.findViewById(R.id.tx_invite_friends).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, and its text ends with the
        // inviter's code.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("inviteCode=" + inviter.getInviteCode()));

        // The bonus countries: both grids from one reqInviteRecommend.
        a.findViewById(R.id.tv_these_countries).performClick();
        Activity bonus = Robolectric.buildActivity(InviteRecommendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView big = bonus.findViewById(R.id.recycler_view_3000), bigger = bonus.findViewById(R.id.recycler_view_5000);
        // Both grids are filled from one reply, with 5 and 3 entries.
        until(() -> big.getAdapter().getItemCount() == 5 && bigger.getAdapter().getItemCount() == 3);
    }

    @Test
    public void rankRowsBelowTheTopThreeShowNoMedalWhenScrolledTo() {
        RankAdapter adapter = new RankAdapter(R.layout.item_rank);
        List<ResRankBean> ranks = new ArrayList<>();
        // 100 empty rows. Only the top three have a medal drawable at the start of tv_rank_num.
        for (int i = 0; i < 100; i++) ranks.add(new ResRankBean());
        adapter.replaceData(ranks);
        RecyclerView list = PhoneRulesTest.shown(adapter);
        list.scrollBy(0, 5000);  // the rows scrolled off, medals included, are bound again further down
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(((TextView) list.getChildAt(i).findViewById(R.id.tv_rank_num)).getCompoundDrawablesRelative()[0]);
        }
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
