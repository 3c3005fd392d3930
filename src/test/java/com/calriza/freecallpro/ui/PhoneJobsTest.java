/*
 * Drives MainActivity's phone tab (fragment 0) and contacts tab (fragment 1) through their real
 * views and dialogs, with StandInServer answering the network requests. Before each test, signUp
 * creates and stores a fresh account. main then builds the activity, selects a tab and idles the
 * main looper, and page reads that tab's view. list forces a layout pass on a RecyclerView so that
 * row can read bound items. Replies that arrive off the main thread are waited for with await.
 * PhoneContacts serves fixed contacts-provider rows and records every write in a static list,
 * which tests clear before they check it.
 */
package com.calriza.freecallpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.custom.BottomNavigationBar;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.custom.CallRateDialog;
import com.calriza.freecallpro.custom.SelectCallNumDialog;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.event.EventRecords;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.CallRecordManage;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.ui.activity.AddContactActivity;
import com.calriza.freecallpro.ui.activity.CountryCodeActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.utils.ContactsUtils;
import com.calriza.freecallpro.utils.LocalDbUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The phone and contacts tabs on the real screens, from MainActivity, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {

    /**
     * Runs before every test. The server is started first because the sign-up at the end sends a
     * request to it. The country-code data is loaded before any screen reads country codes or
     * flags.
     */
    @Before
    public void signUp() throws Exception {
        StandInServer.startForTests();
        LocalDbUtils.initializationCodeData(App.getInstance());
        PointsTest.signUp("");
    }

    /**
     * Delegates to PointsTest.until. That idles the main looper and sleeps 20 ms for up to 500
     * rounds, about 10 s, and fails with "timed out" if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        PointsTest.until(done);
    }

    /**
     * setup() runs the activity through create, start and resume. The tab is selected afterwards,
     * so the fragment for that index is in place before a test reads it.
     */
    private static MainActivity main(int tab) {
        AccountManage.getInstance().putAdData(new com.calriza.freecallpro.bean.res.ResAdsBean()); // the splash stores the ad settings (none here)
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "")).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectItem(tab);
        // Runs the posted work from the tab switch, such as fragment transactions, so page() finds
        // the tab's fragment and view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The index is a position in the fragment manager's list, so it follows the order in which
     * fragments were added. The tests rely on 0 being the phone tab and 1 being contacts.
     */
    private static View page(MainActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Under Robolectric a RecyclerView only binds rows after it is measured and laid out. This
     * forces a 1080 x 1920 pass on every call, so re-reading the list after a data change also
     * picks up the new rows.
     */
    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(View root, int id, int position) {
        // Only positions that fit inside the 1920 px layout have a view holder. Any other position
        // returns null and throws a NullPointerException here.
        return list(root, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each key press is echoed into tx_keyboard_ball. The call key then leads, after a network
     * reply, to CallRateDialog showing "+<code> 5551234".
     */
    @Test
    public void keypadNumberAndCallReachesTheRate() throws Exception {
        MainActivity activity = main(0);
        page(activity, 0).findViewById(R.id.tx_keyboard_ball).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.five, R.id.five, R.id.five, R.id.one, R.id.two, R.id.three, R.id.four}) {
            keypad.findViewById(key).performClick();
        }
        assertEquals("5551234", text(page(activity, 0), R.id.tx_keyboard_ball));
        keypad.findViewById(R.id.keyboard_calling).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CallRateDialog);
        // The code is read from the stored call-number data rather than fixed, so the check holds
        // whatever country is selected by default.
        String code = AccountManage.getInstance().getCallNumData().getCountryCode();
        assertEquals("+" + code + " 5551234", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_phoneNum));
    }

    /**
     * With a valid number of the account's own, the call key first opens SelectCallNumDialog.
     * Picking its first row continues to the rate dialog.
     */
    @Test
    public void withANumberOfItsOwnTheCallerPicksItBeforeTheRate() throws Exception {
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        ResSignUpAndSignInBean.PhoneNumbersBean own = new ResSignUpAndSignInBean.PhoneNumbersBean();
        own.setPhoneNumber("2025550100");
        own.setPrefix("1");
        own.setIso("US");
        // The valid date is an epoch-millisecond string one day ahead: 86400000 ms is 24 h.
        own.setValidDate(String.valueOf(System.currentTimeMillis() + 86400000L));
        account.setPhoneNumbers(Collections.singletonList(own));
        // The account is stored before main() builds the activity, so the phone tab reads the
        // changed number list.
        AccountManage.getInstance().updateAccount(account);
        MainActivity activity = main(0);
        page(activity, 0).findViewById(R.id.tx_keyboard_ball).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.seven).performClick();
        keypad.findViewById(R.id.keyboard_calling).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof SelectCallNumDialog);
        row(choice.getWindow().getDecorView(), R.id.rv_number, 0).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CallRateDialog);
    }

    /**
     * The flag starts CountryCodeActivity for a result. The picker is built from that same intent,
     * filtered by "Fra" and its first row tapped. The picker's result is then fed back to
     * MainActivity.
     */
    @Test
    public void choosingACountryChangesTheFlagAndTheCode() throws Exception {
        MainActivity activity = main(0);
        ImageView flag = page(activity, 0).findViewById(R.id.iv_country);
        flag.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, asked.intent).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText("Fra");
        row(picker.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's result intent to MainActivity.onActivityResult under
        // the request code of the started intent. This step is needed because two separately built
        // activities are not linked.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals(R.drawable.fr, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals("33", AccountManage.getInstance().getCallNumData().getCountryCode());
    }

    /**
     * The inserted record is listed with its number and a length of 65000 ms shown as "01:05" (65
     * s is 1 min 5 s). A long-press then a delete removes it from both the list and the database.
     * Typing 0044 afterwards still shows no rows.
     */
    @Test
    public void aFinishedCallShowsInTheHistoryAndLongPressDeletesIt() throws Exception {
        MainActivity activity = main(0);
        // what the call screen does: the record at the start, cost and length at the end
        PhoneRecordBean call = CallRecordManage.getInstance().insertCallRecord("+44 2079460000", "room", "out", "GB");
        CallRecordManage.getInstance().updateCallRecord(call.getId(), 5, 65000);
        // The history reloads when this event is posted. The row read below comes from that
        // reload.
        EventBus.getDefault().post(new EventRecords());

        View history = row(page(activity, 0), R.id.rv_call_records, 0);
        assertEquals("+44 2079460000", text(history, R.id.tv_phone));
        assertEquals("01:05", text(history, R.id.tv_duration));
        assertTrue(history.performLongClick()); // the press is consumed: the lift does not also open the keypad
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_delete).performClick();
        // Reads the adapter count again through list(), which lays the view out afresh after the
        // delete.
        assertEquals(0, list(page(activity, 0), R.id.rv_call_records).getAdapter().getItemCount());
        assertTrue(CallRecordManage.getInstance().inquireCallRecord().isEmpty());
        // A keypad search for its number leaves it gone.
        page(activity, 0).findViewById(R.id.tx_keyboard_ball).performClick();
        // "0044" turns into the +44 country code, as the next test shows, which also filters the
        // history by it.
        for (int key : new int[]{R.id.zero, R.id.zero, R.id.four, R.id.four}) ShadowDialog.getLatestDialog().findViewById(key).performClick();
        assertEquals(0, list(page(activity, 0), R.id.rv_call_records).getAdapter().getItemCount());
    }

    /**
     * Two records, one GB and one US. Typing 0044 turns the keypad text into "+44 " with a
     * trailing space, switches the flag to the gb drawable, and leaves only the +44 record in the
     * history.
     */
    @Test
    public void keypadCountryCodeSwitchesTheFlagAndFiltersTheHistory() throws Exception {
        MainActivity activity = main(0);
        CallRecordManage.getInstance().insertCallRecord("+44 2079460000", "r1", "out", "GB");
        CallRecordManage.getInstance().insertCallRecord("+1 2125550000", "r2", "out", "US");
        EventBus.getDefault().post(new EventRecords());
        View phone = page(activity, 0);
        phone.findViewById(R.id.tx_keyboard_ball).performClick();
        for (int key : new int[]{R.id.zero, R.id.zero, R.id.four, R.id.four}) {
            ShadowDialog.getLatestDialog().findViewById(key).performClick();
        }
        // Checks the text shown on the phone tab itself, not the dialog's edit field.
        assertEquals("+44 ", text(phone, R.id.tx_keyboard_ball));
        assertEquals(R.drawable.gb, shadowOf(((ImageView) phone.findViewById(R.id.iv_country)).getDrawable()).getCreatedFromResId());
        assertEquals(1, list(phone, R.id.rv_call_records).getAdapter().getItemCount());
        assertEquals("+44 2079460000", text(row(phone, R.id.rv_call_records, 0), R.id.tv_phone));
    }

    /**
     * After 0,0,4,4,2 the field reads "+44 2". With the cursor at 1, remove deletes the "+",
     * giving "44 2" with the cursor at 0. A long press on zero then inserts "+" at the cursor,
     * giving "+44 2" with the cursor at 1.
     */
    @Test
    public void longPressOnZeroPutsThePlusBeforeTheNumber() throws Exception {
        MainActivity activity = main(0);
        page(activity, 0).findViewById(R.id.tx_keyboard_ball).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.zero, R.id.zero, R.id.four, R.id.four, R.id.two}) keypad.findViewById(key).performClick();
        EditText field = keypad.findViewById(R.id.keyboard_edit);
        field.setSelection(1);
        keypad.findViewById(R.id.keyboard_remove).performClick();
        assertEquals("44 2", field.getText().toString());
        assertTrue(keypad.findViewById(R.id.zero).performLongClick()); // the press is consumed: the lift enters no zero
        assertEquals("+44 2", field.getText().toString());
        assertEquals(1, field.getSelectionStart());
    }

    /**
     * Answers the three contacts-provider queries of ContactsUtils.getContacts for 15 contacts
     * "Zoe 10".."Zoe 24", each with one raw contact (id contact + 100); keeps what is written.
     */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and every test. Each test clears it
         * before the writes it checks.
         */
        static final List<String> written = new ArrayList<>();
        /**
         * Keeps the last /contacts cursor so a test can check that the reader closed it.
         */
        static Cursor contacts;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            MatrixCursor cursor;
            // Dispatches on the URI path: /contacts lists contacts, /raw_contacts maps a contact
            // to its raw contact, and any other path answers a data query.
            if (path.equals("/contacts")) {
                cursor = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name", "name_raw_contact_id"});
                // Contacts 10 to 24 give 15 rows. Each has a phone number flag and raw contact id
                // i + 100, so contact 12 has raw contact 112.
                for (int i = 10; i < 25; i++) cursor.addRow(new Object[]{i, "1", "Zoe " + i, i + 100});
                contacts = cursor;
            } else if (path.equals("/raw_contacts")) {
                cursor = new MatrixCursor(new String[]{"_id"});
                // args[0] is taken as the contact id, and its one raw contact is that id plus 100.
                cursor.addRow(new Object[]{Integer.parseInt(args[0]) + 100});
            } else {
                // args[0] is taken as a raw contact id. For example, 110 gives contact 10 and the
                // number "+44 20-7946-0010", which the app lists as "+44 2079460010".
                int contact = Integer.parseInt(args[0]) - 100;
                cursor = new MatrixCursor(new String[]{"data1", "data2", "display_name", "raw_contact_id"});
                cursor.addRow(new Object[]{"+44 20-7946-00" + contact, "2", "Zoe " + contact, args[0]});
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }

        /** A new raw contact gets id 500. */
        public Uri insert(Uri uri, ContentValues values) {
            // Logs path, raw_contact_id and data1. A key absent from the values gives null, which
            // the concatenation prints as "null".
            written.add(uri.getPath() + " " + values.getAsString("raw_contact_id") + " " + values.getAsString("data1"));
            // The new row's URI ends in 500, so a caller that parses the inserted id uses 500 for
            // later rows.
            return ContentUris.withAppendedId(uri, 500);
        }

        /**
         * Each delete is logged as "delete " plus its path and reports one row removed.
         */
        public int delete(Uri uri, String s, String[] a) {
            written.add("delete " + uri.getPath());
            return 1;
        }
        /**
         * Updates change nothing and report zero rows.
         */
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * An insert for "Zoe 12" finds raw contact 112 through the provider and writes one /data row
     * with the number. An update deletes raw contact 112, inserts a new raw contact (id 500), then
     * writes two /data rows under 500. The first has no data1 and the second has the new number.
     */
    @Test
    public void aNumberWrittenToTheAddressBookGoesToTheNamedRawContactAndAnEditKeepsIt() {
        // Registers the provider under the contacts authority, so ContactsContract URIs from
        // ContactsUtils reach it.
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        PhoneContacts.written.clear();
        ContactsUtils.insertContacts("Zoe 12", "5551234");
        assertEquals(Collections.singletonList("/data 112 5551234"), PhoneContacts.written);

        PhoneContacts.written.clear();
        ContactsUtils.updateContacts("112", "5550000", "Zoe 12", "Zed");
        assertEquals(Arrays.asList("delete /raw_contacts/112", "/raw_contacts null null", "/data 500 null", "/data 500 5550000"),
                PhoneContacts.written);
    }

    /**
     * Imports the 15 provider contacts, adds "Bob", renames him "Carl" through the edit screen,
     * adds "Dan" from the same form, and deletes the first row. Counts go 15, 16, 17, 16, checked
     * both in the adapter and in ContactManage's store.
     */
    @Test
    public void contactsAreImportedAddedUnderTheirLetterEditedAndDeleted() throws Exception {
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        // With the permission granted, opening the tab shows the import prompt confirmed below.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = main(1);
        View contacts = page(activity, 1);
        // Confirming the prompt starts the import. It finishes asynchronously, so the count is
        // awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> list(contacts, R.id.recycler_view).getAdapter().getItemCount() == 15);
        assertEquals(15, ContactManage.getInstance().inquireContact().size());
        assertTrue(PhoneContacts.contacts.isClosed());
        // Row 0 is contact 10, whose number "+44 20-7946-0010" is listed without its dashes.
        assertEquals("+44 2079460010", text(row(contacts, R.id.recycler_view, 0), R.id.tx_phone_book_item_number));

        ((XTitleBar) contacts.findViewById(R.id.titleBar_headFastLib)).getTvTools().performClick();
        // The add screen is built from the intent the title-bar tool started.
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tx_add_contact).performClick();
        // Idles so the toast posted by the empty-name check is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.str_name_equired_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_contact_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.et_contact_number)).setText("5551234");
        add.findViewById(R.id.tx_add_contact).performClick();
        await(() -> list(contacts, R.id.recycler_view).getAdapter().getItemCount() == 16);
        // "Bob" sorts first, under tag B, ahead of the imported contacts under Z.
        View bob = row(contacts, R.id.recycler_view, 0);
        assertEquals("Bob", text(bob, R.id.tx_phone_book_item_name));
        assertEquals("B", text(bob, R.id.tag));
        assertEquals(View.VISIBLE, bob.findViewById(R.id.tag).getVisibility());

        assertTrue(bob.performLongClick()); // the press is consumed: the lift does not also tap the row
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_done).performClick();
        // tx_done in the long-press menu opens the edit screen, prefilled with the contact's
        // number.
        AddContactActivity edit = Robolectric.buildActivity(AddContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("5551234", ((EditText) edit.findViewById(R.id.et_contact_number)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText("Carl");
        edit.findViewById(R.id.tx_add_contact).performClick();
        await(() -> text(row(contacts, R.id.recycler_view, 0), R.id.tx_phone_book_item_name).equals("Carl"));
        // The renamed contact moves to tag C and remains row 0.
        assertEquals("C", text(row(contacts, R.id.recycler_view, 0), R.id.tag));
        // The cleared form then adds a new contact, Carl stays.
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText("Dan");
        ((EditText) edit.findViewById(R.id.et_contact_number)).setText("5559876");
        edit.findViewById(R.id.tx_add_contact).performClick();
        await(() -> list(contacts, R.id.recycler_view).getAdapter().getItemCount() == 17);
        // C sorts before D and Z, so the edited contact stays first.
        assertEquals("Carl", text(row(contacts, R.id.recycler_view, 0), R.id.tx_phone_book_item_name));

        row(contacts, R.id.recycler_view, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_delete).performClick();
        // tx_delete opens a confirmation, and tv_done carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertEquals(16, list(contacts, R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(16, ContactManage.getInstance().inquireContact().size());
    }
}
