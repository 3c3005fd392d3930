/*
 * Exercises the app's local database through its managers and DBHelper under Robolectric: country
 * codes, call records, contacts and received messages. Each test starts by loading the country
 * table, and the call-record test relies on it to fill in a record's country code and name from
 * its ISO code. Several tests call detachAll on a DAO before reading back, so the check reads the
 * stored row and not the object the session already holds.
 */
package com.calriza.freecallpro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.CallRecordManage;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.manager.SmsManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LocalDbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Before
    public void loadCountries() {
        LocalDbUtils.initializationCodeData(App.getInstance());
    }

    @Test
    public void countryDataLoadsOnceAndAnswersLookups() {
        // A second load must leave the row count unchanged, so initializationCodeData adds no
        // duplicates; more than 200 rows shows the full table was loaded.
        int rows = DBHelper.inquireAllCode().size();
        LocalDbUtils.initializationCodeData(App.getInstance());
        assertEquals(rows, DBHelper.inquireAllCode().size());
        assertTrue(rows > 200);

        // Code lookups accept the code with or without "+", and hasCountryCode ignores surrounding
        // spaces: " +1 264 " counts as a known code.
        assertEquals("CN", DBHelper.inquireIsoByCode("+86"));
        assertEquals("US", DBHelper.inquireIsoByCode("1"));
        assertEquals("GB", DBHelper.inquireIsoByCode("44"));
        assertEquals("China", DBHelper.inquireNameByIso("CN"));
        assertTrue(DBHelper.hasCountryCode(" +1 264 "));
        assertFalse(DBHelper.hasCountryCode("999"));

        // getCallOut splits a full number into "+", country code "86" and the rest, and joins code
        // and rest with a space for display.
        CallOutBean out = DataUtils.getCallOut("+8613800138000");
        assertEquals("+", out.getPrefix());
        assertEquals("86", out.getCode());
        assertEquals("13800138000", out.getNumber());
        assertEquals("+86 13800138000", out.getShowNum());
    }

    @Test
    public void callRecordGoesInIsFoundUpdatedAndDeleted() {
        // An account with a uuid is stored before any call record is written.
        ResSignUpAndSignInBean account = new ResSignUpAndSignInBean();
        account.setUuid("u-1");
        AccountManage.getInstance().updateAccount(account);

        // Only the ISO "CN" is passed in; the "86" and "China" read back below come from the
        // country table.
        PhoneRecordBean bean = CallRecordManage.getInstance().insertCallRecord("13800138000", "room-1", "out", "CN");
        List<PhoneRecordBean> list = CallRecordManage.getInstance().inquireCallRecord();
        assertEquals(1, list.size());
        assertEquals("86", list.get(0).getCountryCode());
        assertEquals("China", list.get(0).getCountryName());

        CallRecordManage.getInstance().updateCallRecord(bean.getId(), 12, 60000);
        // Without detaching, the session could hand back the same cached object, and the check
        // would pass even if the update never reached the table.
        App.getInstance().getDaoSession().getPhoneRecordBeanDao().detachAll();
        PhoneRecordBean stored = CallRecordManage.getInstance().inquireCallRecord(bean.getId());
        assertEquals(12, stored.getWithholding());
        assertEquals(60000, stored.getConversationTime());

        CallRecordManage.getInstance().deleteCallRecord(bean.getId());
        // After deletion, a lookup by that id returns null.
        assertNull(CallRecordManage.getInstance().inquireCallRecord(bean.getId()));
    }

    @Test
    public void contactGoesInIsFoundUpdatedAndDeleted() {
        // The contact with initial A is read back first and the one with Z second; the number is
        // stored with its dashes removed and its space kept.
        ContactManage.getInstance().insertContact("张三", "0086 138-0013-8000", "2");
        ContactManage.getInstance().insertContact("anna", "12345", "2");
        List<ContactBean> list = ContactManage.getInstance().inquireContact();
        assertEquals("A", list.get(0).getInitials());
        ContactBean contact = list.get(1);
        assertEquals("Z", contact.getInitials());
        assertEquals("0086 13800138000", contact.getNumber());
        // Searching on the first character of the name returns only that contact.
        assertEquals(Collections.singletonList(contact), ContactManage.getInstance().inquireContact("张"));

        ContactManage.getInstance().updateContactName(contact.getId(), "Bob");
        App.getInstance().getDaoSession().getContactBeanDao().detachAll();
        // Renaming recomputes the initials, from Z to B.
        assertEquals("B", DBHelper.inquireContact(contact.getId()).getInitials());

        ContactManage.getInstance().deleteContact(contact.getId());
        assertNull(DBHelper.inquireContact(contact.getId()));
        assertEquals(1, ContactManage.getInstance().inquireContact().size());
    }

    @Test
    public void messageGoesInIsFoundAndMarkedRead() {
        ResSmsBean sms = new ResSmsBean();
        sms.setId(7);
        sms.setFromNumber("+15550001");
        sms.setContent("hello");
        sms.setSmsTime(1000);
        // Saving the same message id twice returns that id as text both times yet leaves only one
        // unread row.
        assertEquals("7", SmsManage.getInstance().saveReceiveSms(sms, "+15550002"));
        assertEquals("7", SmsManage.getInstance().saveReceiveSms(sms, "+15550002"));
        assertEquals(1, SmsManage.getInstance().inquireUnreadCount());

        MessageBean stored = DBHelper.inquireMessageById(7);
        assertEquals("hello", stored.getContent());
        // The time 1000 is kept as milliseconds in the stored Date, and getMine false marks the
        // message as received.
        assertEquals(1000, stored.getDate().getTime());
        assertFalse(stored.getMine());
        stored.setReaded(true);
        // The readed flag is already set on the bean, and markReadSms writes it to storage.
        SmsManage.getInstance().markReadSms(Collections.singletonList(stored));
        App.getInstance().getDaoSession().getMessageBeanDao().detachAll();
        assertEquals(0, SmsManage.getInstance().inquireUnreadCount());
        assertEquals(1, DBHelper.inquireMessageByNum("+15550001").size());
        // Messages are grouped by the sender's number, which becomes the group's show number.
        assertEquals("+15550001", DBHelper.getMessageGroupByShowNum().get(0).getShowNum());
    }
}
