/*
 * Drives the whole app under Robolectric with native graphics. It starts the API and signalling
 * servers, hands their addresses to the app through system properties, and then launches the
 * launcher activity three times. After each launch it idles the main looper and launches every
 * activity the app starts, until none has been started for about 2 s. It then reports the top
 * activity and its open dialogs and writes a PNG snapshot. The running list is shared by launch
 * and stopAll, so each start begins with no activity from the previous one alive.
 */
package com.calriza.freecallpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.calriza.freecallpro.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.signal.SignallingServer;

/**
 * The run command (README; left out of the plain test run): mvn -B -q test -Dtest=RunApp
 * Starts the stand-in servers, launches the app from the manifest's launcher activity and follows
 * the activities it starts; prints what shows and writes the screen to target/run-app/*.png.
 * Three starts: the first (sign-up, set-phone tips, Skip), the second (stored account), one with the stand-in stopped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    private final List<ActivityController<?>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The servers' real addresses are read back afterwards through url() and port() rather
        // than fixed in the test.
        StandInServer api = StandInServer.start(0, null);
        SignallingServer signalling = new SignallingServer(api.accounts(), 0);
        signalling.start();
        // These three properties carry the servers' addresses into the app under test and are set
        // before the first launch below.
        System.setProperty("freecall.api.domain", api.url());
        System.setProperty("webrtc2sip.host", "127.0.0.1");
        System.setProperty("webrtc2sip.port", String.valueOf(signalling.port()));
        System.out.println("stand-in API at " + api.url() + ", signalling on port " + signalling.port());
        try {
            Activity tips = start("first start");
            // Tapping Skip and following again records which activity the first start leads to
            // next; the view must exist on the resulting screen or this line throws.
            tips.findViewById(R.id.tv_skip).performClick();
            Activity main = follow("after Skip", tips);
            // The bottom-bar walk runs only when Skip led to MainActivity; otherwise the run goes
            // straight on to the second start.
            if (main instanceof MainActivity) {
                ViewPager pager = main.findViewById(R.id.view_pager);
                int[] items = {R.id.navigation_bar_item0, R.id.navigation_bar_item1, R.id.navigation_bar_center,
                        R.id.navigation_bar_item2, R.id.navigation_bar_item3};
                for (int i = 0; i < items.length; i++) {
                    main.findViewById(items[i]).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    // getItem is used here only to name the page class for the selected tab in the
                    // printout.
                    Object page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                    System.out.println("  tapped bottom item " + i + ": tab " + pager.getCurrentItem()
                            + " shows " + page.getClass().getSimpleName());
                    snap(main, "tab-" + i);
                }
            }
            // Closing everything first means the second start finds only what the first one left
            // stored, and no live activities.
            stopAll();
            start("second start");
            stopAll();
            // The API server is stopped before the third start while signalling stays up until the
            // finally block, so that screen shows the app with the API unreachable.
            api.stop();
            start("stand-in stopped");
        } finally {
            stopAll();
            signalling.stop();
        }
    }

    /** Launches the launcher activity, follows the started activities until 2 s pass with none. */
    private Activity start(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(name, launch(intent));
    }

    private Activity follow(String name, Activity top) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each pass idles the looper, launches at most one newly started activity and sleeps 20
        // ms. quiet counts the passes since the last launch, so 100 quiet passes are about 2 s,
        // and i caps the whole follow at 1000 passes even if activities keep starting.
        for (int quiet = 0, i = 0; quiet < 100 && i < 1000; i++, quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                top = launch(next);
                quiet = 0;
            }
            Thread.sleep(20);
        }
        StringBuilder dialogs = new StringBuilder();
        // Builds " with A, B" from the dialogs still showing, or an empty string when none are.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()) dialogs.append(dialogs.length() == 0 ? " with " : ", ").append(d.getClass().getSimpleName());
        String png = snap(top, name.replace(' ', '-'));
        System.out.println(name + ": " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : "")
                + " shows" + dialogs + "; screen in " + png);
        return top;
    }

    private Activity launch(Intent intent) throws Exception {
        // Loads the class named in the intent's component and runs it through setup with that same
        // intent, so the activity receives the intent the app started it with.
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        running.add(c);
        return c.get();
    }

    /** Closes every activity of the last start, as leaving the app does. */
    private void stopAll() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        // Pause, stop and destroy run in the order leaving the app would use; clearing the list
        // keeps a later stopAll from destroying the same controllers twice.
        for (ActivityController<?> c : running) c.pause().stop().destroy();
        running.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window and the dialogs over it into target/run-app/NAME.png. */
    private static String snap(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.getWindow().getDecorView();
            // Dialogs that are hidden or not laid out are skipped, and the rest are drawn centered
            // on the activity: on this 720-pixel-wide screen a 300-pixel dialog is shifted right
            // by 210.
            if (!d.isShowing() || v.getWidth() == 0) continue;
            canvas.save();
            canvas.translate((bitmap.getWidth() - v.getWidth()) / 2f, (bitmap.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/run-app/" + name + ".png");
        // Creates target/run-app on the first snapshot.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
