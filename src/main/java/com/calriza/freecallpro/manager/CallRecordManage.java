/*
 * Creates, reads, updates and deletes call-history records through DBHelper, and ties each new
 * record to the stored account's uuid. insertCallRecord fills a new PhoneRecordBean with a
 * generated id, the current time and, when an ISO code is given, the country code and name looked
 * up by that ISO. The update methods fetch a record by id, change fields and write it back.
 */
package com.calriza.freecallpro.manager;

import android.text.TextUtils;

import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class CallRecordManage {
    private static CallRecordManage instance;

    public static CallRecordManage getInstance() {
        synchronized (CallRecordManage.class) {
            if (instance == null) {
                instance = new CallRecordManage();
            }
            return instance;
        }
    }

    /**
     * Reads the uuid from the saved account without a null check, so a saved account is expected;
     * a null or empty iso leaves the country fields unset. The inserted bean is returned, so its
     * id is available for the later update calls.
     */
    public PhoneRecordBean insertCallRecord(String phone, String roomId, String direction, String iso) {
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        PhoneRecordBean bean = new PhoneRecordBean();
        bean.setId(DataUtils.generateAnId());
        bean.setPhone(phone);
        bean.setRoomId(roomId);
        bean.setDirection(direction);
        bean.setUuid(account.getUuid());
        bean.setCallTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(iso)){
            bean.setIso(iso);
            bean.setCountryCode(DBHelper.getCountryCodeByIso(iso));
            bean.setCountryName(DBHelper.inquireNameByIso(iso));
        }
        DBHelper.insertPhoneRecord(bean);
        return bean;
    }

    /**
     * Lists only records stored under the current account's uuid; a null result from the database
     * becomes an empty list.
     */
    public List<PhoneRecordBean> inquireCallRecord() {
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        List<PhoneRecordBean> list = DBHelper.inquireAllPhoneRecord(account.getUuid());
        return list == null ? new ArrayList<>() : list;
    }

    public PhoneRecordBean inquireCallRecord(long id) {
        return DBHelper.inquirePhoneRecord(id);
    }

    /**
     * Deletion needs only the id, so a bare bean carrying just the id is passed on.
     */
    public void deleteCallRecord(long id) {
        PhoneRecordBean bean = new PhoneRecordBean();
        bean.setId(id);
        deleteCallRecord(bean);
    }

    public void deleteCallRecord(PhoneRecordBean bean) {
        DBHelper.deletePhoneRecord(bean);
    }

    /**
     * Ids not found are ignored; amount is stored as the withholding and callDuration as the
     * conversation time.
     */
    public void updateCallRecord(long id, int amount, long callDuration) {
        PhoneRecordBean bean = inquireCallRecord(id);
        if (bean != null) {
            bean.setWithholding(amount);
            bean.setConversationTime(callDuration);
            DBHelper.updatePhoneRecord(bean);
        }
    }

    /**
     * Ids not found are ignored; only the fee status field changes.
     */
    public void updateFeeStatus(long id, int feeStatus) {
        PhoneRecordBean bean = inquireCallRecord(id);
        if (bean != null) {
            bean.setFeeStatus(feeStatus);
            DBHelper.updatePhoneRecord(bean);
        }
    }
}
