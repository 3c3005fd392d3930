/*
 * Checks that NoScrollViewPager follows a horizontal drag only while setCanScroll(true) is in
 * effect. The same leftward swipe over a two-page adapter moves from page 0 to page 1 when
 * scrolling is allowed, and stays on page 0 when it is not.
 */
package com.calriza.easeandroid.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoScrollViewPagerTest {

    /** MainActivity turns swiping off so tabs change only through the bottom bar. */
    @Test
    public void swipeTurnsThePageOnlyWhileScrollingIsAllowed() {
        assertEquals(1, pageAfterSwipeLeft(true));
        assertEquals(0, pageAfterSwipeLeft(false));
    }

    /**
     * A fresh activity and pager are built on each call so the two cases share no state; the
     * result is the page shown after the swipe.
     */
    private int pageAfterSwipeLeft(boolean canScroll) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // Two empty views, each added to the pager when instantiated and removed when destroyed;
        // isViewFromObject compares by identity because the page view itself is the key object.
        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        pager.setCanScroll(canScroll);
        activity.setContentView(pager);
        // Idling the main looper lets layout finish so getWidth returns the laid-out width; with a
        // width of 0 every event would land at x = 0 and nothing would be dragged.
        shadowOf(Looper.getMainLooper()).idle();
        int width = pager.getWidth();

        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 8; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Nine events 20 ms apart sweep from 90% of the width down to 10%: with a width of
            // 1000 the DOWN is at x 900, the MOVE events at 800 down to 200, and the UP at 100, a
            // leftward drag of 80% of the page.
            float x = width * (0.9f - step * 0.1f);
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, x, 100, 0));
        }
        return pager.getCurrentItem();
    }
}
