/*
 * Drives the second-number flows through real activities under Robolectric and checks each result
 * in three places: the account AccountManage stores, the account the server returns on a fresh
 * sign-in, and the screens. The helpers build on each other. call turns a callback request into a
 * blocking result, and richAccount and freeNumber use it to prepare an account with credits and a
 * number nobody holds. planScreen and buy open SetMealActivity and purchase, while row, confirm
 * and message work the lists and the latest dialog. All tests share AccountManage's stored
 * account, so each signs up first and held() reads whatever that account holds.
 */
package com.calriza.freecallpro.ui;

import static com.calriza.freecallpro.ui.PointsTest.signUp;
import static com.calriza.freecallpro.ui.PointsTest.total;
import static com.calriza.freecallpro.ui.PointsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.ChoiceSmallAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResCountrySmallBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.activity.SetMealActivity;
import com.calriza.freecallpro.ui.activity.SmallNumberActivity;
import com.calriza.freecallpro.ui.activity.TopUpCreditsActivity;
import com.calriza.freecallpro.utils.DateTimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.StandInServer;

/** Second numbers: choose, buy, list, renew and release on the real screens against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class SecondNumbersTest {

    /**
     * Thirty days in milliseconds: 30 × 86,400,000 = 2,592,000,000. The L makes the product long,
     * since it is above Integer.MAX_VALUE (2,147,483,647) and would overflow as int.
     */
    private static final long MONTH = 30 * 86400000L;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, because every helper below sends requests through
        // NetRequestContract and waits for the replies.
        StandInServer.startForTests();
    }

    private static NetRequestContract net() {
        return NetRequestContract.getInstance();
    }

    /** One API call; its data as fastjson gives it (object, array or text). */
    private static Object call(Consumer<Back<Object>> request) throws Exception {
        // The future carries the callback's reply to the test thread. onBack completes it, and get
        // waits at most ten seconds, throwing TimeoutException if no reply comes.
        CompletableFuture<ResponseBean<Object>> f = new CompletableFuture<>();
        request.accept(new Back<Object>() {
            @Override
            public void onBack(ResponseBean<Object> b) {
                f.complete(b);
            }
        });
        ResponseBean<Object> b = f.get(10, TimeUnit.SECONDS);
        // A non-zero code fails the test with the server's message as the assertion text, so
        // callers only ever receive the data of successful calls.
        assertEquals(b.getMsg(), 0, b.getCode());
        return b.getData();
    }

    /** Signs up and buys 1000 credits through the order calls: 1100 in all, stored as the app keeps them. */
    private static ResSignUpAndSignInBean richAccount() throws Exception {
        ResSignUpAndSignInBean a = signUp("");
        // The order number returned by reqCreateOrder is what reqAndroidStoreBuy pays.
        String order = ((JSONObject) call(b -> net().reqCreateOrder("points_1000", 0.99, "USD", b))).getString("orderNo");
        JSONObject paid = (JSONObject) call(b -> net().reqAndroidStoreBuy("points_1000", order, "t", b));
        // The payment reply carries the new total (signUp's 100 plus 1000 = 1100). Storing it
        // makes later checks of total() start from 1100 rather than from the sign-up amount.
        AccountManage.getInstance().updateTotalPoints(paid.getIntValue("totalPoints"));
        return a;
    }

    /**
     * Signs the same account in again and returns the server's view of it. Tests compare its
     * totalPoints and phoneNumbers with the app's stored copy.
     */
    private static JSONObject onServer(ResSignUpAndSignInBean a) throws Exception {
        return (JSONObject) call(b -> net().reqSingIn(a.getUuid(), a.getPassword(), b));
    }

    private static ResCountrySmallBean freeNumber(String iso) throws Exception {
        // Takes the first free number the server lists for the country code. An empty list makes
        // getObject(0) throw, so the test stops here.
        return ((JSONArray) call(b -> net().reqPhoneNumberByIso(iso, b))).getObject(0, ResCountrySmallBean.class);
    }

    private static Activity open(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent from the shadow's queue. The class is
        // loaded by name and built with that intent through the full lifecycle. If nothing was
        // started, next is null and this throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Waits for the list's rows and gives row position's view, laid out as on a screen. */
    private static View row(Activity a, int list, int position) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // Waits until the adapter holds more than position items, since the rows arrive with an
        // asynchronous reply.
        until(() -> rv.getAdapter().getItemCount() > position);
        // Measuring and laying out at a fixed 1080 by 1920 binds view holders for the rows that
        // fit. Without this, findViewHolderForAdapterPosition finds no holder and itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // Every purchase, renewal and release click here is followed by this. The click shows a
        // dialog, and only its confirm button carries the action on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static Activity planScreen(ResCountrySmallBean number, String iso) {
        // Opens the plan screen directly with the number and its country code as extras, skipping
        // the choosing screens that the first test walks through.
        Intent it = new Intent().putExtra(SetMealActivity.KEY_GET_SMALL, number).putExtra(SetMealActivity.KEY_SMALL_ISO, iso);
        return Robolectric.buildActivity(SetMealActivity.class, it).setup().get();
    }

    /** Buys the number with the country's first plan on the plan screen; gives that screen. */
    private static Activity buy(ResCountrySmallBean number, String iso) throws Exception {
        Activity meal = planScreen(number, iso);
        row(meal, R.id.recycler_view, 0).performClick();
        confirm();
        // A purchase is only known to be done once its reply reaches AccountManage, which shows as
        // getNoexpirNum becoming non-empty.
        until(() -> !AccountManage.getInstance().getNoexpirNum().isEmpty());
        return meal;
    }

    private static ResSignUpAndSignInBean.PhoneNumbersBean held() {
        // Each account here holds at most one number, so the first entry is the one bought.
        return AccountManage.getInstance().getAccount().getPhoneNumbers().get(0);
    }

    @Test
    public void aNumberBoughtFromTheNumbersScreenIsListedWithItsDatesAndCostsThePlan() throws Exception {
        assertTrue(AccountManage.getInstance().getNoexpirNum().isEmpty()); // before any account is saved
        ResSignUpAndSignInBean a = richAccount();
        Activity mine = Robolectric.buildActivity(SmallNumberActivity.class).setup().get();
        // With no number held, tv_msg shows, and clicking it starts the choosing chain.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_msg).getVisibility());
        mine.findViewById(R.id.tv_msg).performClick();
        // Each open takes the activity the previous one started: publicity, then countries,
        // numbers, meal, and finally done.
        Activity publicity = open(mine);
        publicity.findViewById(R.id.tx_select_country).performClick();
        Activity countries = open(publicity);
        row(countries, R.id.recycler_view, 0).performClick();                 // United States, a best seller
        Activity numbers = open(countries);
        row(numbers, R.id.recycler_view, 0).performClick();
        // Reads the number that was clicked from the adapter's data, so the later checks compare
        // against exactly that number.
        String number = ((ChoiceSmallAdapter) ((RecyclerView) numbers.findViewById(R.id.recycler_view)).getAdapter()).getData().get(0).getNumber();
        Activity meal = open(numbers);
        row(meal, R.id.recycler_view, 0).performClick();                      // US 1 month, 300 credits
        confirm();
        // The purchase reply is asynchronous; the result screen can only be opened once meal has
        // started it.
        until(() -> shadowOf(meal).peekNextStartedActivity() != null);
        Activity done = open(meal);
        assertEquals("+" + number, ((TextView) done.findViewById(R.id.tx_number)).getText().toString());

        ResSignUpAndSignInBean.PhoneNumbersBean n = held();
        assertEquals(number, n.getPhoneNumber());
        // Both dates are millisecond timestamps kept as strings. One plan month puts validity
        // exactly MONTH after purchase.
        assertEquals(MONTH, Long.parseLong(n.getValidDate()) - Long.parseLong(n.getBuyDate()));
        // 1100 minus the plan's 300 leaves 800, locally and on the server alike.
        assertEquals(800, total());
        assertEquals(800, onServer(a).getIntValue("totalPoints"));
        // The list row shows the buy date and the valid date as dd/MM/yyyy, joined by " - ".
        String dates = DateTimeUtil.getDateFormat(Long.parseLong(n.getBuyDate()), "dd/MM/yyyy") + " - "
                + DateTimeUtil.getDateFormat(Long.parseLong(n.getValidDate()), "dd/MM/yyyy");
        // mine was created before the purchase and stayed open, so this checks that the open
        // screen refreshed its list and hid the empty-state message.
        assertEquals(dates, ((TextView) row(mine, R.id.recyclerView, 0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_msg).getVisibility());
    }

    @Test
    public void renewingExtendsTheDateAndAReleasedNumberCanBeBoughtAgain() throws Exception {
        ResSignUpAndSignInBean a = richAccount();
        ResCountrySmallBean number = freeNumber("CA");
        buy(number, "CA");
        // The validity before renewal is kept to detect when the renewal reply has been stored.
        long valid = Long.parseLong(held().getValidDate());
        Activity mine = Robolectric.buildActivity(SmallNumberActivity.class).setup().get();

        row(mine, R.id.recyclerView, 0).findViewById(R.id.tv_renewal).performClick();
        confirm();
        until(() -> Long.parseLong(held().getValidDate()) != valid);
        // Renewing adds one MONTH to the previous validity, not to the current time.
        assertEquals(valid + MONTH, Long.parseLong(held().getValidDate()));
        // 800 after the first plan, minus 300 for the renewal, gives 500.
        assertEquals(500, total());
        assertEquals(500, onServer(a).getIntValue("totalPoints"));

        row(mine, R.id.recyclerView, 0).findViewById(R.id.tv_release).performClick();
        confirm();
        // After release the stored phone-number list becomes null rather than empty, so the wait
        // tests for null.
        until(() -> AccountManage.getInstance().getAccount().getPhoneNumbers() == null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_msg).getVisibility());
        assertTrue(onServer(a).getJSONArray("phoneNumbers").isEmpty());
        // The released number is free again and comes first for CA.
        assertEquals(number.getNumber(), freeNumber("CA").getNumber());

        // Bought again while the numbers screen stays open: it lists the number again.
        buy(number, "CA");
        // Purchasing through buy while mine stays open must switch mine from the empty state back
        // to its list.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_have_small).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_msg).getVisibility());
        TextView listed = row(mine, R.id.recyclerView, 0).findViewById(R.id.tv_number);
        assertTrue(listed.getText().toString().endsWith(number.getNumber()));
        // The second purchase costs another 300: 500 − 300 = 200.
        assertEquals(200, onServer(a).getIntValue("totalPoints"));
    }

    @Test
    public void aPurchaseIsRefusedWithoutEnoughCreditsOrWithANumberAlreadyHeld() throws Exception {
        ResSignUpAndSignInBean a = signUp("");                                 // 100 credits, the plan costs 300
        ResCountrySmallBean number = freeNumber("CA");
        Activity meal = planScreen(number, "CA");
        row(meal, R.id.recycler_view, 0).performClick();
        // A plan click without enough credits shows the shortage text instead of a purchase
        // prompt. Confirming it leads to TopUpCreditsActivity.
        assertEquals(meal.getString(R.string.str_poins_short_hint), message());
        confirm();
        assertEquals(TopUpCreditsActivity.class.getName(), shadowOf(meal).getNextStartedActivity().getComponent().getClassName());

        // Only one number an account: with one held, the confirmed purchase sends nothing.
        ResSignUpAndSignInBean stored = AccountManage.getInstance().getAccount();
        // Only the local copy gets 1000 credits and an empty held-number entry. That makes the
        // app's own one-number rule the reason for refusing, while the server's account stays
        // unchanged.
        stored.setTotalPoints(1000);
        stored.setPhoneNumbers(Collections.singletonList(new ResSignUpAndSignInBean.PhoneNumbersBean()));
        AccountManage.getInstance().updateAccount(stored);
        Activity again = planScreen(number, "CA");
        row(again, R.id.recycler_view, 0).performClick();
        confirm();
        assertEquals(again.getString(R.string.str_no_multiple_number), message());
        // The server still reports the sign-up's 100 credits and no numbers, which shows no
        // purchase request was sent.
        JSONObject server = onServer(a);
        assertEquals(100, server.getIntValue("totalPoints"));
        assertTrue(server.getJSONArray("phoneNumbers").isEmpty());
    }
}
