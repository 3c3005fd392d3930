/*
 * Robolectric tests that start the app from SplashActivity and check splash and native ads,
 * ad-click limits, rewarded videos, push notifications and the call bonus. The server is started
 * once for the class, and each test signs up its own account. Server-side effects are checked by
 * parsing the server's state file, whose path is in the system property standin.state. onServer
 * finds one account by uuid, and serverList returns one table. splash() waits until the launcher
 * has started its next screen. main() turns that intent into a MainActivity, and adOf switches the
 * pager to a tab and waits for the ad view to appear there.
 */
package com.calriza.freecallpro.ui;

import static com.calriza.freecallpro.ui.PointsTest.signUp;
import static com.calriza.freecallpro.ui.PointsTest.storeAdSettings;
import static com.calriza.freecallpro.ui.PointsTest.takeCredits;
import static com.calriza.freecallpro.ui.PointsTest.total;
import static com.calriza.freecallpro.ui.PointsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResAdsBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.helper.MyInterstitialAdHelper;
import com.calriza.freecallpro.helper.RewardedAdHelper;
import com.calriza.freecallpro.helper.SplashAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.service.CallService;
import com.calriza.freecallpro.service.MyFirebaseMessagingService;
import com.calriza.freecallpro.ui.activity.ConversationActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.ui.activity.SplashActivity;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandInServer;

/** Ads (splash, native, rewarded, clicks), push and the call bonus, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsPushTest {

    /**
     * Runs once for the class, so accounts and click records pile up across tests; tests match on
     * their own uuid, a unique room id, or a count taken beforehand.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.startForTests();
    }

    /** The stand-in's record of an account (its state file; a write may be under way). */
    private static JSONObject onServer(String uuid) {
        // Reads the whole state file and scans its accounts array for the uuid; an unreadable or
        // half-written file, or no match, yields an empty object, whose getIntValue is 0 and
        // getString null, so the until predicates stay false and poll again.
        try {
            for (Object a : JSON.parseObject(Files.readString(Paths.get(System.getProperty("standin.state")))).getJSONArray("accounts"))
                if (uuid.equals(((JSONObject) a).get("uuid"))) return (JSONObject) a;
        } catch (Exception e) {
            // read again on the next round
        }
        return new JSONObject();
    }

    /**
     * Returns one named array from the state file; a read or parse exception gives an empty list,
     * so a size or stream check simply retries.
     */
    private static List<Object> serverList(String table) {
        try {
            return JSON.parseObject(Files.readString(Paths.get(System.getProperty("standin.state")))).getJSONArray(table);
        } catch (Exception e) {
            return java.util.Collections.emptyList();
        }
    }

    /** Starts the launcher screen with the stored account and returns it once it opened MainActivity. */
    private static SplashActivity splash() throws Exception {
        AccountManage.getInstance().setSkipSetPhone(true); // the set-phone tips were skipped on the first start
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so main(s) can still take it with
        // getNextStartedActivity.
        until(() -> shadowOf(s).peekNextStartedActivity() != null);
        return s;
    }

    /**
     * Reads the activity's private showAd flag by reflection, which records whether the splash
     * showed its ad.
     */
    private static boolean adShown(SplashActivity s) throws Exception {
        Field f = SplashActivity.class.getDeclaredField("showAd");
        f.setAccessible(true);
        return f.getBoolean(s);
    }

    private static MainActivity main(SplashActivity s) {
        // getNextStartedActivity consumes the intent, so this overload works only once per splash.
        return main(shadowOf(s).getNextStartedActivity());
    }

    private static MainActivity main(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The ad view a tab shows, once one is there. */
    private static View adOf(MainActivity m, int tab) throws InterruptedException {
        ((ViewPager) m.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        // Relies on the fragment manager listing the fragments in the pager's page order, so index
        // tab is that tab's fragment.
        View page = m.getSupportFragmentManager().getFragments().get(tab).getView();
        // Ads load asynchronously; the container is empty until one has been added, and the first
        // child is the ad view.
        until(() -> ((android.view.ViewGroup) page.findViewById(R.id.ad_container)).getChildCount() > 0);
        return ((android.view.ViewGroup) page.findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void theSplashShowsTheStartAdThenMainOpensAndSendsTheToken() throws Exception {
        String uuid = signUp("").getUuid();
        SplashActivity s = splash();
        // With a fresh account under its click limits, the splash shows its start ad and finishes
        // itself after starting MainActivity.
        assertTrue(adShown(s));
        assertTrue(s.isFinishing());
        main(s);
        // The messaging token from FirebaseInstanceId must eventually appear as fcmToken on the
        // account's server record once MainActivity runs.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        until(() -> token.equals(onServer(uuid).getString("fcmToken")));
    }

    @Test
    public void adHelpersClearedWhileALoadIsPendingIgnoreWhatLandsAfter() throws Exception {
        signUp("");
        storeAdSettings();
        ResAdsBean ads = AccountManage.getInstance().getAdData();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener set a flag that the test can read
        // afterwards.
        boolean[] told = {false};
        SplashAdHelper splash = new SplashAdHelper(app, ads.getStartAds(), new SplashAdHelper.OnSplashAdHelperListener() {
            @Override
            public void onShow() {
                told[0] = true;
            }

            @Override
            public void onClose() {
                told[0] = true;
            }
        });
        // Each helper is cleared right after it starts loading, before any result is delivered.
        splash.loadingAd();
        splash.clear();  // as the splash's onDestroy does
        RewardedAdHelper video = new RewardedAdHelper.Builder().setContext(app).setAdsBean(ads.getVideoAds()).setMaxLoading(1).build();
        video.startLoading();
        video.clear();
        new MyInterstitialAdHelper.Builder().setContext(app).setAdsBean(ads.getWheelAds()).setMaxLoading(2).build().clear();
        // Any loads that land after clear must not reach the listener, so told stays false.
        shadowOf(Looper.getMainLooper()).idle();  // the pending loads land
        assertFalse(told[0]);
    }

    @Test
    public void aClickOnANativeAdIsLoggedAndPastItsLimitTheOtherNetworkShows() throws Exception {
        String uuid = signUp("").getUuid();
        MainActivity m = main(splash());
        View gm = adOf(m, 0);
        assertTrue(gm instanceof UnifiedNativeAdView);
        // The size before clicking is the index at which this test's first click record will
        // appear.
        int before = serverList("clicks").size();
        // Each of the five clicks waits until the server has counted it, so the counts go up one
        // by one; n is an effectively final copy of i for the lambda.
        for (int i = 1; i <= 5; i++) {
            gm.findViewById(R.id.gm_ad_headline).performClick();
            int n = i;
            until(() -> onServer(uuid).getIntValue("admobClicks") == n);
        }
        // After five AdMob clicks the cached account reports the AdMob limit as exceeded.
        until(() -> AccountManage.getInstance().getAccount().isAdClickAdmobExceed());
        // The first logged click carries the first tab's ad place and its placement id.
        JSONObject click = (JSONObject) serverList("clicks").get(before);
        assertEquals("keyboard", click.getString("adPlace"));
        assertEquals("gm-keyboard", click.getString("adPlaceID"));
        // AdMob is over its limit: the account tab gets the Facebook ad, whose clicks count apart.
        View fb = adOf(m, 4);
        assertTrue(fb instanceof NativeAdLayout);
        fb.findViewById(R.id.fb_ad_title).performClick();
        until(() -> onServer(uuid).getIntValue("fbClicks") == 1);
        // One Facebook click is counted on its own and does not mark that network as exceeded.
        assertFalse(AccountManage.getInstance().getAccount().isAdClickFbExceed());
    }

    @Test
    public void withBothNetworksPastTheirLimitsTheSplashOpensMainAtOnceAndTheTabsShowTheAppsOwnAd() throws Exception {
        String uuid = signUp("").getUuid();
        // Five clicks for each network through reqClickAd, with no callback, put both over the
        // limit that the previous test reached after five clicks.
        for (String source : new String[]{"admob", "facebook"})
            for (int i = 0; i < 5; i++) NetRequestContract.getInstance().reqClickAd(source, "native", "x", "account", null);
        until(() -> onServer(uuid).getIntValue("admobClicks") == 5 && onServer(uuid).getIntValue("fbClicks") == 5);
        SplashActivity s = splash();
        // With both networks over their limits, the splash skips its ad and goes straight to
        // MainActivity.
        assertFalse(adShown(s));
        View own = adOf(main(s), 0);
        // The first tab then falls back to the app's own ad, whose headline is the app name.
        assertEquals("FreeCall Pro", ((TextView) own.findViewById(R.id.qz_ad_headline)).getText().toString());
    }

    @Test
    public void aRewardedVideoOnTheWheelPaysItsPoints() throws Exception {
        signUp("");
        MainActivity m = main(splash());
        ((ViewPager) m.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        View video = m.findViewById(R.id.tv_watch_video);
        until(video::isEnabled);
        int total = total();
        video.performClick();
        // After the video click and takeCredits(20), the total must be exactly 20 higher.
        takeCredits(20);
        assertEquals(total + 20, total());
    }

    @Test
    public void eachPushShowsOneNotificationWhoseTapOpensTheMessagesTabWithItsSms() throws Exception {
        signUp("");
        storeAdSettings();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity m = null;
        // Two pushes, ids 41 and 42, each start the messaging service with the extras of an SMS
        // push.
        for (String id : new String[]{"41", "42"}) {
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("title", "New message").putExtra("body", "text " + id)
                    .putExtra("type", "sms-push").putExtra("id", id).putExtra("fromNumber", "+121255501" + id).putExtra("content", "text " + id))
                    .create().startCommand(0, 1);
            // Each push replaces the one before (the check-in reminder is the other notification).
            Notification shown = shadowOf(nm).getNotification(1114456);
            assertEquals(id.equals("41") ? 1 : 2, shadowOf(nm).size());
            assertEquals(R.drawable.ic_notify_logo, shown.getSmallIcon().getResId());
            assertEquals("text " + id, shown.extras.getString(Notification.EXTRA_TEXT));
            // The notification's PendingIntent opens SplashActivity, which forwards the push to
            // MainActivity.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

            Activity s = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
            Intent toMain = shadowOf(s).getNextStartedActivity();
            // The splash passes on the push type and the SMS as a Serializable under
            // KEY_NOTIFY_SMS.
            assertEquals("sms-push", toMain.getStringExtra("type"));
            ResSmsBean sms = (ResSmsBean) toMain.getSerializableExtra(MainActivity.KEY_NOTIFY_SMS);
            assertEquals("+121255501" + id, sms.getFromNumber());
            assertEquals("text " + id, sms.getContent());
            m = main(toMain);
        }
        // The MainActivity opened from the last push shows page 3, the messages tab.
        assertEquals(3, ((ViewPager) m.findViewById(R.id.view_pager)).getCurrentItem());
        // The pushed SMS is stored locally under its push id.
        assertEquals("text 41", DBHelper.inquireMessageById(41).getContent());
        // Both pushes count as unread on the messages tab's badge.
        assertEquals("2", ((TextView) m.findViewById(R.id.item2_unread_flag)).getText().toString());
    }

    @Test
    public void aCallEndedByTheOtherSidePaysTheCallBonus() throws Exception {
        String sip = signUp("").getSip();
        int total = total();
        // nanoTime makes the room id unique, so call records left by other tests cannot match.
        String room = "room-" + System.nanoTime();
        ConversationActivity c = Robolectric.buildActivity(ConversationActivity.class, new Intent()
                .putExtra("roomID", room).putExtra("caller", sip).putExtra("callee", "9115550100").putExtra("direction", "out")
                .putExtra("iso", "US").putExtra("rate", 10).putExtra("SHOW_PHONE", "15550100")).setup().get();
        // Waits until the server holds a call record for this room, so the call is known before it
        // is ended.
        until(() -> serverList("cdrs").stream().anyMatch(r -> room.equals(((JSONObject) r).get("callId"))));
        // Plays a remote hang-up by handing the activity a sip_disconnected message for the same
        // room.
        c.onReceiveMessage("{\"msgtag\":\"sip_disconnected\",\"roomID\":\"" + room + "\"}");
        // Robolectric records started services without running them, so the bonus intent is taken
        // and its CallService is started by hand.
        Intent bonus = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallService.class.getName(), bonus.getComponent().getClassName());
        Robolectric.buildService(CallService.class, bonus).create().startCommand(0, 1);
        takeCredits(5);
        assertEquals(total + 5, total());
    }
}
