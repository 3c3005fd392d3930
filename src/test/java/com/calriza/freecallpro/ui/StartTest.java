/*
 * Runs the launch chain and MainActivity's rules under Robolectric. Before each test, newDevice
 * gives the device a new ANDROID_ID and clears the stored account and last bulletin time, so a
 * test starts from an empty device unless it signs up itself. Tests start SplashActivity and
 * follow the activities it starts through nextStarted, which waits on the application's
 * started-activity queue and checks the class. main then builds MainActivity from such an intent.
 * Dialogs are awaited with shows. Two tests change a system property or the default ProxySelector
 * and restore it in a finally block.
 */
package com.calriza.freecallpro.ui;

import static com.calriza.freecallpro.ui.PointsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.custom.BulletinDialog;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.custom.ReconnectionDialog;
import com.calriza.freecallpro.custom.UpdateDialog;
import com.calriza.freecallpro.custom.UserReturnDialog;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.ui.activity.SetPhoneActivity;
import com.calriza.freecallpro.ui.activity.SetPhoneTipsActivity;
import com.calriza.freecallpro.ui.activity.SplashActivity;
import com.calriza.freecallpro.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.StandInServer;

/** The start (SplashActivity's sign-in chain) and the main screen's rules, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class, because sign-up, sign-in and bulletin requests all go out
        // from the screens started below.
        StandInServer.startForTests();
    }

    /** A new device with nothing stored (the settings object outlives a test). */
    @Before
    public void newDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // A random ANDROID_ID per test keeps accounts made by earlier tests on the device from
        // being found again. knownDeviceAsks relies on signing up under this same id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // Empty strings clear the stored account and the last bulletin time for the tests that
        // read them.
        SPUtils.getInstance().putString("key_sp_account", "");
        SPUtils.getInstance().putString("key_last_time", "");
    }

    /** Opens the launcher screen and waits for the activity it starts, which must be MainActivity. */
    private static MainActivity startToMain() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Fails if the splash starts anything other than MainActivity, such as the set-phone tips.
        return main(nextStarted(MainActivity.class));
    }

    private static Intent nextStarted(Class<? extends Activity> expected) throws InterruptedException {
        // Starts come from asynchronous replies, so this waits for one. getNextStartedActivity
        // then removes it from the queue, so a later call sees the following start.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A plain start before the set-phone tips were skipped ends on them. */
    private static Intent nextStarted() throws InterruptedException {
        return nextStarted(SetPhoneTipsActivity.class);
    }

    private static MainActivity main(Intent intent) {
        if (AccountManage.getInstance().getAdData() == null) { // as the splash stores them (none here)
            AccountManage.getInstance().putAdData(new com.calriza.freecallpro.bean.res.ResAdsBean());
        }
        // The intent from the splash is passed on, so MainActivity sees the same extras it would
        // on a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs the work MainActivity posted during setup, so its dialogs
        // and notifications exist before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Dialog shows(Class<? extends Dialog> type) throws InterruptedException {
        // Waits until the latest dialog is of the given type and showing; earlier dialogs of other
        // types do not count.
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String uuid() {
        return AccountManage.getInstance().getAccount().getUuid();
    }

    @Test
    public void firstStartSignsUpOffersThePhoneBonusAndSecondSignsInWithTheStoredAccount() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With nothing stored, the first start signs up and ends on SetPhoneTipsActivity.
        Activity tips = Robolectric.buildActivity(SetPhoneTipsActivity.class, nextStarted()).setup().get();
        // Set-now opens SetPhoneActivity, and skip on the same tips screen continues to
        // MainActivity.
        tips.findViewById(R.id.tv_set_now).performClick();
        nextStarted(SetPhoneActivity.class);
        tips.findViewById(R.id.tv_skip).performClick();
        MainActivity main = main(nextStarted(MainActivity.class));
        String uuid = uuid();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.navigation_bar_item0).isSelected());
        // Five navigation items in page order, the center one at index 2. Clicking from last to
        // first makes every click change the page, starting with item 4 while page 0 is shown.
        int[] items = {R.id.navigation_bar_item0, R.id.navigation_bar_item1, R.id.navigation_bar_center,
                R.id.navigation_bar_item2, R.id.navigation_bar_item3};
        for (int tab = items.length - 1; tab >= 0; tab--) {
            main.findViewById(items[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        // Not checked in this hour: the reminder is posted.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // The second start finds the account the first one stored and goes straight to
        // MainActivity, keeping the same uuid.
        startToMain();
        assertEquals(uuid, uuid());
    }

    @Test
    public void knownDeviceAsksAndTheReturningUserSignsIn() throws Exception {
        String uuid = PointsTest.signUp("").getUuid();
        // Only the stored account is cleared; the account signed up under this device id remains
        // on the server.
        SPUtils.getInstance().putString("key_sp_account", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Choosing the old-user option signs back in to the account made above.
        shows(UserReturnDialog.class).findViewById(R.id.tv_old_user).performClick();
        nextStarted();
        assertEquals(uuid, uuid());
    }

    @Test
    public void refusedDeviceCheckSaysWhyAndBackLeaves() throws Exception {
        // The property is set only inside try and cleared in finally, so later tests get the
        // normal device check.
        System.setProperty("standin.deviceExistCode", "-1");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            until(() -> "Device check unavailable".equals(ShadowToast.getTextOfLatestToast()));
            splash.onBackPressed();
            assertTrue(splash.isFinishing());
        } finally {
            System.clearProperty("standin.deviceExistCode");
        }
    }

    @Test
    public void wrongStoredPasswordOffersANewAccount() throws Exception {
        ResSignUpAndSignInBean account = PointsTest.signUp("");
        // The stored password no longer matches the server's, so the splash's sign-in fails.
        account.setPassword("wrong");
        AccountManage.getInstance().updateAccount(account);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Refusing a new account signs in again, which fails the same way and asks again.
        shows(MyDialog.class).findViewById(R.id.tv_dialog_cancel).performClick();
        // Confirming the second offer signs up a new account, which gets a different uuid.
        shows(MyDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        nextStarted();
        assertNotEquals(account.getUuid(), uuid());
    }

    @Test
    public void serverUnreachableShowsReconnectionDialogAndRetryGoesOn() throws Exception {
        // The default selector is kept so it can be restored before retrying.
        ProxySelector normal = ProxySelector.getDefault();
        // No route to the server: every connection goes to a closed port.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on the loopback address, where connecting fails at once.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        Dialog dialog;
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            dialog = shows(ReconnectionDialog.class);
        } finally {
            // Restoring the selector before the retry click is what lets the retry reach the
            // server and continue to the tips screen.
            ProxySelector.setDefault(normal);
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
        nextStarted();
    }

    @Test
    public void updateDialogOnlyWhenMinVersionIsAbove46() throws Exception {
        PointsTest.signUp("");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        // With 46 no UpdateDialog appears and with 47 one does, so the dialog needs a value
        // strictly above 46.
        account.setMinVersion(46);
        AccountManage.getInstance().updateAccount(account);
        main(new Intent().putExtra("type", ""));
        // getShownDialogs lists every dialog shown so far in the test, so the second check cannot
        // pass on a dialog from the first main.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
        account.setMinVersion(47);
        AccountManage.getInstance().updateAccount(account);
        main(new Intent().putExtra("type", ""));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        PointsTest.signUp("");
        MainActivity main = main(new Intent().putExtra("type", ""));
        // The first press only shows the exit hint toast.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.str_exit_hiint), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the first press expire, so the next press counts as a new first
        // press. The third, right after it, falls within two seconds and finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bulletinsSinceTheLastTimeShowOnce() throws Exception {
        PointsTest.signUp("");
        // An old time, so that bulletins after it are returned and shown.
        String old = "2023-12-31 00:00:00";
        SPUtils.getInstance().putString("key_last_time", old);
        main(new Intent().putExtra("type", ""));
        Dialog dialog = shows(BulletinDialog.class);
        assertTrue(dialog.findViewById(R.id.recycler_view).isShown());
        dialog.dismiss();
        // Asked again from the same old time, the stand-in sends the same bulletin: it was stored, so no dialog.
        SPUtils.getInstance().putString("key_last_time", old);
        main(new Intent().putExtra("type", ""));
        // MainActivity moves key_last_time forward once it has handled the bulletin reply. Waiting
        // for that ensures the reply arrived before checking that no new dialog appeared.
        until(() -> !old.equals(SPUtils.getInstance().getString("key_last_time")));
        // The latest dialog is still the one dismissed above, so a new bulletin dialog would make
        // this fail.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
