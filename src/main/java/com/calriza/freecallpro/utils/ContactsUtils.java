/*
 * Reads and edits the device address book through the Android contacts provider. getContacts walks
 * every contact, takes its first raw contact and turns each of that raw contact's phone rows into
 * a PhoneBean. insertContacts calls getContactsId to choose between adding a number to an existing
 * raw contact and creating a new raw contact first. updateContacts is deleteContacts followed by
 * insertContacts. existNumber answers a phone lookup on its own, and formatPhone only builds
 * display strings.
 */
package com.calriza.freecallpro.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtils {

    /**
     * Set once when the class is loaded, so App.getInstance() must already return a live instance
     * by then; getContacts and insertContacts get their resolver from it, while getContactsId and
     * existNumber use the context they are passed.
     */
    private static Context context = App.getInstance();

    /**
     * Creates the instance lazily under the class lock; every method is static, so the instance
     * carries no state of its own.
     */
    public static ContactsUtils getInstance(){
        synchronized (ContactsUtils.class){
            if (instance == null)
                instance = new ContactsUtils();
            return instance;
        }
    }

    private static ContactsUtils instance = null;

    public static List<PhoneBean> getContacts(){
        List<PhoneBean> beans = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // A failed provider query gives null rather than an empty list, so callers must handle
        // both results.
        if (cursor == null) return null;
        if (cursor.getCount() > 0) {
            /**
             * 解析联系人表信息
             * */
            while (cursor.moveToNext()) {
                String phone = "";
                String type = "";
                String username = "";
                String pid = "";
                // Only the first raw contact row is used; if there is none, pid stays empty and is
                // still passed to the phone query.
                String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor raw_row = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID + " = ?",
                        new String[] {contact_id}, null);                     //  取得RawContacts表Cursor
                if (raw_row.moveToFirst()) {                                            //  解析RawContact表
                    pid = raw_row.getString(raw_row.getColumnIndex(ContactsContract.RawContacts._ID));      // Raw contact id
                }
                raw_row.close();
                // HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 skip the phone
                // query and add no bean.
                int phones = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                /**
                 * 解析电话号码信息
                 */
                if (phones > 0) {
                    // 解析ContactsContract.Data表找出对应联系人的电话
                    Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?",
                            new String[] { pid },
                            null);
                    // Each phone row becomes its own bean, so a contact with two numbers yields
                    // two beans with the same raw id and name.
                    while (phoneCursor.moveToNext()) {
                        phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        username = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String id = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                        PhoneBean bean = new PhoneBean(id, username, phone, type);
                        beans.add(bean);
                    }
                    phoneCursor.close();
                }
            }
        }
        // Also reached for a zero-count cursor, which closes it and returns an empty list.
        cursor.close();
        return beans;
    }

    /**
     * Adds the number to the raw contact that names the contact whose display name equals name
     * exactly; when getContactsId returns 0, a new raw contact and a name row are created first.
     * Always returns true.
     */
    public static boolean insertContacts(String name, String phone){
        long contactId = getContactsId(context, name);
        ContentValues contentValues=new ContentValues();
        // The raw contact is inserted with empty values, and the id parsed from the returned uri
        // is then used as raw_contact_id for the name row and the phone row.
        if (contactId == 0){ //如果名字不重复，则先新建contactId 不为0是直接添加号码，为0表示添加新人
            Uri uri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI,contentValues);
            ContentResolver resolver = context.getContentResolver();
            contactId = ContentUris.parseId(uri);
            // 添加联系人名字
            Uri dataUri=Uri.parse("content://com.android.contacts/data");
            // For the name mimetype, data2 is the given-name column, so the whole name string is
            // stored there.
            contentValues.put("raw_contact_id", contactId);
            contentValues.put("mimetype", "vnd.android.cursor.item/name");
            contentValues.put("data2",name);
            resolver.insert(dataUri, contentValues);
            contentValues.clear();
        }
        contentValues.clear();
        // 添加电话信息
        contentValues.put("raw_contact_id",contactId);
        // data1 under the phone mimetype holds the number itself.
        contentValues.put("mimetype","vnd.android.cursor.item/phone_v2");
        contentValues.put("data1",phone);
        contentValues.put("data2",2); //2 = mobile
        Uri uri=Uri.parse("content://com.android.contacts/data");
        context.getContentResolver().insert(uri,contentValues);
        return true;
    }

    /**
     * Deletes the raw contact, then inserts a new contact with newName and number; the result of
     * either step does not affect the returned true.
     */
    public static boolean updateContacts(String contactId, String number, String name,String  newName){
        // The delete runs first, so the old raw contact no longer matches in getContactsId; if
        // newName equals another contact's display name, the number is attached to that contact
        // instead of a new one.
        deleteContacts(contactId);
        insertContacts(newName,number);
        return true;
    }

    public static boolean deleteContacts(String contactId) {
        // contactId must be a decimal raw contact id; anything else makes Long.parseLong throw
        // NumberFormatException.
        Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,Long.parseLong(contactId));
        int deleted =App.getInstance().getContentResolver().delete(uri, null, null);
        // True only when the provider reports at least one deleted row.
        return deleted > 0;
    }


    /**
     * Scans every contact and compares display names case-sensitively; the first match wins and
     * gives the id of the raw contact its name comes from. 0 means no match or a failed query.
     */
    public static long getContactsId(Context context , String name) {
        Cursor cursor = null;
        try {
            // No selection is given, so every contact is read until a name matches; the cost grows
            // with the address book.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null , null , null , null );
            String uid ;
            while (cursor.moveToNext()) {
//                获得联系人姓名
                uid = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID));
                String disPlayName = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME )) ;
//                匹配联系人
                if (name.equals(disPlayName)) {
                    cursor.close();
                    return Long.parseLong(uid);
                }
            }
        } catch (Exception e) {
            // A null name, a null cursor or an unparseable id all end here and give 0, the same as
            // no match.
            return  0;
        }  finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    public static boolean existNumber(Context context ,String number) {
        Cursor cursor = null ;
        try {
            // The number is appended to the phone filter path; any row that comes back counts as a
            // match.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
            cursor = context.getContentResolver().query(
                    uri,
                    new String[] { "display_name" },
                    null , null , null );
            //        move to first
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
        } catch (Exception e) {
            // Errors are logged and then treated as "not found".
            e.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Formats a dialled number for display. For us/ca/au/gb, phone must hold the one-digit country
     * code plus at least three digits: "12125551234" gives "+1 (212) 5551234". Elsewhere phone
     * must start with code: code "33", "33612345678" gives "+33 612345678". Shorter input throws
     * StringIndexOutOfBoundsException. For cn, an empty phone gets "+86 " in front.
     */
    public static String formatPhone(String iso, String phone, String code){

        String tempCode = iso.toLowerCase();
        if (tempCode.equals("do")){
            tempCode = "dodo";
        }
        if (!TextUtils.isEmpty(phone)){
            String preString;
            String midString;
            String lastString = "";
            // These four ISO codes all use one-digit country codes, so the first digit becomes the
            // code and the next three go in brackets.
            if ("us".equals(tempCode) || "ca".equals(tempCode) || "au".equals(tempCode) || "gb".equals(tempCode)){
                preString = "+" + phone.substring(0,1);
                midString = " (" +phone.substring(1,4) + ") ";
                lastString = phone.substring(4,phone.length());
            }else {
                preString = "+" + code;
                // The first code.length() characters are dropped without checking that they equal
                // code.
                midString = " " + phone.substring(code.length(),phone.length());
            }
            // When phone is the literal label 国际呼叫 it is returned unchanged.
            if (!phone.equals("国际呼叫")) {
                phone = preString + midString + lastString;
            }
        } else if (tempCode.equals("cn")){
            phone = "+86 " + phone;
        }
        return phone;
    }
}
