/*
 * Maintains the contact list in the database. Contacts imported from the device or added by hand
 * are stored with a generated id, a normalized number and an index letter taken from the name's
 * pinyin. Normalization strips spaces and dashes and, for international numbers, separates the
 * longest prefix of up to four digits that DBHelper knows as a country code. Edits re-read the
 * contact by id and write it back, recomputing the initial when the name changes.
 */
package com.calriza.freecallpro.manager;

import android.text.TextUtils;

import com.calriza.freecallpro.bean.PhoneBean;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.ContactsUtils;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.PinyinUtils;

import java.util.List;

public class ContactManage {
    private static ContactManage instance;

    public static ContactManage getInstance() {
        synchronized (ContactManage.class) {
            if (instance == null) {
                instance = new ContactManage();
            }
            return instance;
        }
    }

    /**
     * 导入通讯录
     */
    public void importContact() {
        // Each device contact goes through insertContact, so it is normalized the same way as a
        // manual entry; a null or empty list inserts nothing.
        List<PhoneBean> contacts = ContactsUtils.getContacts();
        if (DataUtils.arrayIsEmpty(contacts)) {
            return;
        }
        for (PhoneBean bean : contacts) {
            insertContact(bean.getName(), bean.getNumber(), bean.getType());
        }
    }

    /**
     * 手动增加联系人
     */
    public void insertContact(String name, String num, String type) {
        ContactBean bean = new ContactBean();
        bean.setId(DataUtils.generateAnId());
        bean.setName(name);
        bean.setNumber(formatNum(num));
        bean.setType(type);// 联系人类型
        bean.setInitials(getInitials(name));
        DBHelper.insertContact(bean);
    }

    public void deleteContact(long id) {
        ContactBean bean = new ContactBean();
        bean.setId(id);
        deleteContact(bean);
    }

    public void deleteContact(ContactBean bean) {
        DBHelper.deleteContact(bean);
    }

    /**
     * Ids not found are ignored; the initial is recomputed so it stays in step with the new name.
     */
    public void updateContactName(long id, String name) {
        ContactBean bean = DBHelper.inquireContact(id);
        if (bean != null) {
            bean.setName(name);
            bean.setInitials(getInitials(name));
            DBHelper.updateContact(bean);
        }
    }

    public void updateContactNum(long id, String num) {
        ContactBean bean = DBHelper.inquireContact(id);
        if (bean != null) {
            bean.setNumber(formatNum(num));
            DBHelper.updateContact(bean);
        }
    }

    public List<ContactBean> inquireContact() {
        return DBHelper.inquireContact();
    }

    public List<ContactBean> inquireContact(String name) {
        return DBHelper.inquireContact(name);
    }

    /**
     * 格式化手机号码
     * 支持：00、+ 为开头的，国家码后加空格
     * 其他号码只去掉空格和横线
     *
     * @return 以 "00" 或 "+" 开头的号码，或去掉空格和横线后的原号码
     */
    public static String formatNum(String number) {
        if (TextUtils.isEmpty(number)) return number;
        // Example: "+86 138-0000" becomes "+861380000", the leading "+" is remembered, and if the
        // database knows 86 but not 8613 or 861, the prefixes 8613, 861 and 86 are tried in that
        // order and the result is "+86 1380000".
        number = number.trim().replace(" ", "").replace("-", "");
        if (number.startsWith("+") || number.startsWith("00")) {//国际拨打
            String first = "00";
            if (number.startsWith("00")) {
                number = number.substring(2, number.length());
            } else {
                first = "+";
            }
            // Strips every remaining "+", including the leading one of "+" numbers; for "00"
            // numbers the prefix was already cut off above.
            number = number.replace("+", "");
            int indexLast = 4;
            // Shorter numbers try only prefixes up to their own length; when no prefix matches,
            // the number keeps its prefix and gets no space.
            if (number.length() < indexLast)
                indexLast = number.length();
            for (int i = indexLast; i >= 1; i--) {
                String substring = number.substring(0, i);
                if (DBHelper.hasCountryCode(substring)) {
                    number = substring + " " + number.substring(i, number.length());
                    break;
                }
            }
            return first + number;
        } else {
            return number;
        }
    }

    /**
     * 返回首字母
     */
    public static String getInitials(String nickName) {
        // Names whose pinyin is empty or starts with something other than a Latin letter, such as
        // a digit or symbol, get "#".
        String pingYin = PinyinUtils.getPingYin(nickName);
        if (!TextUtils.isEmpty(pingYin)) {
            String substring = pingYin.substring(0, 1).toUpperCase();
            if (substring.matches("[A-Z]"))
                return substring.toUpperCase();
        }
        return "#";
    }

    /**
     * Same stripping and longest-prefix search as formatNum, but returns only the matched code, or
     * null for numbers without "+" or "00" or with no known prefix; null or empty input is
     * returned unchanged.
     */
    public static String getCountryCode(String number){
        if (TextUtils.isEmpty(number)) return number;
        number = number.trim().replace(" ", "").replace("-", "");
        String code = null;
        if (number.startsWith("+") || number.startsWith("00")) {//国际拨打
            if (number.startsWith("00")) {
                number = number.substring(2, number.length());
            }
            number = number.replace("+", "");
            int indexLast = 4;
            if (number.length() < indexLast)
                indexLast = number.length();
            for (int i = indexLast; i >= 1; i--) {
                String substring = number.substring(0, i);
                if (DBHelper.hasCountryCode(substring)) {
                    code = substring;
                    break;
                }
            }
        }
        return code;
    }
}
