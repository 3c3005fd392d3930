/*
 * Checks the rules the phone and contacts screens rely on. These are CodeComparator's letter
 * order, number and thousands formatting, the side bar jumping the country list to a letter,
 * ContactActivity returning the tapped contact, and PhoneListAdapter finding where a letter
 * starts. It borrows PhoneJobsTest's list, row and await helpers for layout and waiting. shown
 * builds a laid-out list for any adapter, and PointsTest uses it too.
 */
package com.calriza.freecallpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.PhoneListAdapter;
import com.calriza.freecallpro.custom.SideBar;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.ui.activity.ContactActivity;
import com.calriza.freecallpro.ui.activity.CountryCodeActivity;
import com.calriza.freecallpro.utils.CodeComparator;
import com.calriza.freecallpro.utils.ContactsUtils;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LocalDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the phone and contacts tabs rest on: letter order, side-bar jumps. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {

    /**
     * Touches the middle of the letter's band. For a bar of height H with N letters, the letter at
     * index 2 gets y = 2.5 * H / N. x = 5 lies within the 40 px bar laid out below.
     */
    private static void touch(SideBar bar, String letter, int action) {
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    @Test
    public void countryLettersSortWithAtFirstAndHashLast() {
        List<CountryCodeBean> beans = new ArrayList<>();
        // The names become "#0", "B1", "@2", "A3", "@4" and "#5", the second constructor argument,
        // which getCountry_us reads back.
        String[] letters = {"#", "B", "@", "A", "@", "#"};
        for (int i = 0; i < letters.length; i++) {
            beans.add(new CountryCodeBean("1", letters[i] + i, "", "US", letters[i]));
        }
        beans.sort(new CodeComparator());
        StringBuilder order = new StringBuilder();
        for (CountryCodeBean bean : beans) order.append(bean.getCountry_us());
        // Sorting gives "@" first, then A, then B, then "#" last. Within a letter the entries keep
        // their index order: @2 before @4, and #0 before #5.
        assertEquals("@2@4A3B1#0#5", order.toString()); // a group keeps its entries in their order
    }

    @Test
    public void numbersShowTheirCountryCodeOnceAndCommasBetweenThousands() {
        // A number that already starts with its code 86 gets it once, as "+86 ", followed by the
        // remaining digits.
        assertEquals("+86 13800138000", ContactsUtils.formatPhone("CN", "8613800138000", "86"));
        assertEquals("1,234,567", DataUtils.addComma("1234567"));
        assertEquals("123", DataUtils.addComma("123"));
        // Only the whole part is grouped, and the decimals are kept as they are.
        assertEquals("1,234.56", DataUtils.addComma("1234.56"));
    }

    @Test
    public void countrySideBarJumpsToTheLetterAndShowsItWhileTouched() {
        LocalDbUtils.initializationCodeData(App.getInstance());
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        RecyclerView list = PhoneJobsTest.list(picker.getWindow().getDecorView(), R.id.recyclerView);
        SideBar bar = picker.findViewById(R.id.sideBar);
        // Gives the bar a height of 1400 px, so touch() can map each letter to a y position.
        bar.layout(0, 0, 40, 1400);
        TextView shown = picker.findViewById(R.id.dialog);

        // Pressing shows the letter in the overlay and scrolls the list to that letter's first
        // country.
        touch(bar, "S", MotionEvent.ACTION_DOWN);
        assertEquals("S", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Lays the list out again so the scroll is applied before the first visible position is
        // read.
        PhoneJobsTest.list(picker.getWindow().getDecorView(), R.id.recyclerView);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        TextView tag = list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.tx_tag);
        assertEquals("S", tag.getText().toString());
        assertEquals(View.VISIBLE, tag.getVisibility());
        // Lifting the touch hides the overlay.
        touch(bar, "S", MotionEvent.ACTION_UP);
        assertEquals(View.GONE, shown.getVisibility());
    }

    /**
     * ContactActivity loads contacts asynchronously. Tapping the one row puts it in the result
     * intent under "contact_code_bean" and finishes the picker.
     */
    @Test
    public void thePickedContactGoesBackToTheCaller() throws Exception {
        ContactManage.getInstance().insertContact("Ann", "+44 2079460000", "");
        ContactActivity picker = Robolectric.buildActivity(ContactActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        PhoneJobsTest.await(() -> PhoneJobsTest.list(root, R.id.recycler_view).getAdapter().getItemCount() == 1);
        PhoneJobsTest.row(root, R.id.recycler_view, 0).performClick();
        ContactBean picked = (ContactBean) shadowOf(picker).getResultIntent().getSerializableExtra("contact_code_bean");
        assertEquals("Ann", picked.getName());
        assertTrue(picker.isFinishing());
    }

    /** A vertical list of the adapter's rows, laid out on a 1080 x 1920 screen. */
    static RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(App.getInstance());
        // The id lets list() find the view: findViewById on a view matches the view itself, so
        // passing the list in as root returns it.
        list.setId(R.id.recycler_view);
        // Gives the list a parent before it is measured, as a list inside a layout has.
        new FrameLayout(App.getInstance()).addView(list);
        list.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        list.setAdapter(adapter);
        return PhoneJobsTest.list(list, R.id.recycler_view);
    }

    @Test
    public void contactListFindsThePositionWhereALetterStarts() {
        PhoneListAdapter adapter = new PhoneListAdapter(R.layout.item_phone_book);
        adapter.replaceData(Arrays.asList(new ContactBean(1, "Ann", "1", "", "A"), new ContactBean(2, "Amy", "2", "", "A"),
                new ContactBean(3, "Bob", "3", "", "B"), new ContactBean(4, "Cid", "4", "", "C")));
        shown(adapter);
        // A rows are at 0 and 1, so B starts at 2 and C at 3. A letter with no rows gives -1.
        assertEquals(2, adapter.searchToLetters("B"));
        assertEquals(3, adapter.searchToLetters("C"));
        assertEquals(-1, adapter.searchToLetters("Z"));
    }
}
