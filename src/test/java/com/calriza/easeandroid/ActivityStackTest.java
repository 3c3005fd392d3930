/*
 * Checks under Robolectric that ActivityStack.finishActivity with a class finishes the activity of
 * that class and leaves an activity of another class unfinished.
 */
package com.calriza.easeandroid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calriza.easeandroid.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    /**
     * Gives the test screens a built-in platform layout and an empty initialize, so they can be
     * built without app resources.
     */
    public abstract static class Screen extends BaseActivity {
        @Override
        public int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initialize() {
        }
    }

    public static class FirstScreen extends Screen {
    }

    public static class SecondScreen extends Screen {
    }

    /** BuySuccessActivity closes the screens of the buying chain by their class. */
    @Test
    public void finishActivityByClassFinishesOnlyThatClass() {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        SecondScreen second = Robolectric.buildActivity(SecondScreen.class).setup().get();

        // Both screens are fully set up before this call, and the class argument, not an instance,
        // decides which one is finished.
        ActivityStack.getInstance().finishActivity(FirstScreen.class);

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }
}
