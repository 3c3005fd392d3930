/*
 * Persists the signed-in account and per-user app settings in SPUtils key-value storage, each
 * object saved as a fastjson string under its own key and parsed back on every read, so nothing is
 * cached in memory. Account updates follow a read-modify-write cycle: getAccount parses the stored
 * JSON, a setter changes one field, and updateAccount serializes the whole object back. Daily
 * counters, today's points and remaining wheel spins, are saved with a formatted date and treated
 * as reset when that date differs from today's formatted date. On/off switches are stored as
 * booleans, with their defaults supplied at read time.
 */
package com.calriza.freecallpro.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.SignInRecordBean;
import com.calriza.freecallpro.bean.TodayPointsBean;
import com.calriza.freecallpro.bean.req.AuthenticationBean;
import com.calriza.freecallpro.bean.res.ResAdsBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.TodayWheelBean;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.DeviceUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManage {
    private final static String KEY_SP_ACCOUNT = "key_sp_account";// 账户信息对象
    private final static String KEY_SP_ADS = "key_sp_ads";// 广告信息对象
    private final static String KEY_SP_IS_SIP = "key_sp_is_sip";// 是否点击跳过设置呼出电话
    private final static String KEY_TODAY_WHEEL = "key_today_wheel";// 今日剩余转盘次数
    /**
     * Keypad tone, sensor and number display have no stored value until their setters run, and
     * their getters then default to true.
     */
    private final static String KEY_KEYPAD_TONE = "key_keypad_tone";
    private final static String KEY_SENSOR = "key_sensor";
    private final static String KEY_DISPLAY_NUM = "key_display_num";
    private final static String KEY_CALL_NUM = "key_call_num";
    /**
     * Today's points and the sign-in record are stored as JSON objects; the points object carries
     * its own date so stale totals can be detected.
     */
    private final static String KEY_TODAY_POINTS = "key_today_points";
    private final static String KEY_SIGN_DATA = "key_sign_data";

    private static AccountManage instance;

    /**
     * Creates the single instance lazily; the class lock makes concurrent first calls share one
     * object.
     */
    public static AccountManage getInstance() {
        synchronized (AccountManage.class) {
            if (instance == null) {
                instance = new AccountManage();
            }
            return instance;
        }
    }

    /**
     * A null bean is ignored, so this method never clears the stored account; otherwise the whole
     * object replaces the previous JSON.
     */
    public void updateAccount(ResSignUpAndSignInBean bean) {
        if (bean == null) {
            return;
        }
        LogUtils.e("updateAccount");
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_SP_ACCOUNT, objectString);
    }

    /**
     * Each call parses a new object, so changes made to it are kept only after passing it back to
     * updateAccount; null means no account has been saved.
     */
    public ResSignUpAndSignInBean getAccount() {
        String string = SPUtils.getInstance().getString(KEY_SP_ACCOUNT);
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        return JSONObject.parseObject(string, ResSignUpAndSignInBean.class);
    }

    /**
     * Read-modify-write of the stored account; the parsed result is used without a null check, so
     * a saved account is expected.
     */
    public void updateTotalPoints(int points) {
        ResSignUpAndSignInBean account = getAccount();
        account.setTotalPoints(points);
        updateAccount(account);
    }

    /**
     * A record from another day counts as zero without rewriting storage, e.g. a record dated
     * yesterday holding 50 points returns 0 today.
     */
    public int getTodayPoints() {
        String string = SPUtils.getInstance().getString(KEY_TODAY_POINTS);
        if (TextUtils.isEmpty(string)) {
            return 0;
        } else {
            TodayPointsBean bean = JSONObject.parseObject(string, TodayPointsBean.class);
            String dateFormat = DateTimeUtil.getDateFormat(System.currentTimeMillis());
            return bean.getDate().equals(dateFormat) ? bean.getTodayPoints() : 0;
        }
    }

    /**
     * Adds to today's total and stamps today's date, so the first call on a new day starts from 0:
     * yesterday's stored 50 plus 10 saves 10, not 60.
     */
    public void addTodayPoints(int addPoints) {
        int todayPoints = getTodayPoints();
        todayPoints += addPoints;
        TodayPointsBean bean = new TodayPointsBean();
        bean.setTodayPoints(todayPoints);
        bean.setDate(DateTimeUtil.getDateFormat(System.currentTimeMillis()));
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_TODAY_POINTS, objectString);
    }

    /**
     * Builds credentials from the stored uuid and password; null when no account is saved.
     */
    public AuthenticationBean getAuthentication(){
        ResSignUpAndSignInBean account = getAccount();
        if (account==null){
            return null;
        }else {
            return new AuthenticationBean(account.getUuid(),account.getPassword());
        }
    }

    public void putAdData(ResAdsBean bean) {
        if (bean == null) {
            return;
        }
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_SP_ADS, objectString);
    }

    /**
     * Null when no ad data has ever been stored.
     */
    public ResAdsBean getAdData() {
        String string = SPUtils.getInstance().getString(KEY_SP_ADS);
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        return JSONObject.parseObject(string, ResAdsBean.class);
    }

    /**
     * Reads false until setSkipSetPhone stores true.
     */
    public boolean isSkipSetPhone() {
        return SPUtils.getInstance().getBoolean(KEY_SP_IS_SIP, false);
    }

    public void setSkipSetPhone(boolean isSkip) {
        SPUtils.getInstance().putBoolean(KEY_SP_IS_SIP, isSkip);
    }

    public boolean isKeypadTone() {
        return SPUtils.getInstance().getBoolean(KEY_KEYPAD_TONE, true);
    }

    public void setKeypadTone(boolean tone) {
        SPUtils.getInstance().putBoolean(KEY_KEYPAD_TONE, tone);
    }

    public boolean isSensor() {
        return SPUtils.getInstance().getBoolean(KEY_SENSOR, true);
    }

    public void setSensor(boolean sensor) {
        SPUtils.getInstance().putBoolean(KEY_SENSOR, sensor);
    }

    public boolean isDisplayNum() {
        return SPUtils.getInstance().getBoolean(KEY_DISPLAY_NUM, true);
    }

    public void setDisplayNum(boolean displayNum) {
        SPUtils.getInstance().putBoolean(KEY_DISPLAY_NUM, displayNum);
    }

    /**
     * A saved choice wins; otherwise the device country code is looked up in the database, with IN
     * used when the device reports none. That fallback is not written back, so it is looked up
     * again on each call until setCallNumData stores a value.
     */
    public CountryCodeBean getCallNumData() {
        String string = SPUtils.getInstance().getString(KEY_CALL_NUM);
        if (TextUtils.isEmpty(string)) {
            String countryCode = DeviceUtils.getCountryCode(App.getInstance());
            String iso = TextUtils.isEmpty(countryCode) ? "IN" : countryCode;
            return DBHelper.inquireCountryCode(iso);
        }

        return JSONObject.parseObject(string, CountryCodeBean.class);
    }

    public void setCallNumData(CountryCodeBean bean) {
        if (bean == null) {
            return;
        }
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_CALL_NUM, objectString);
    }

    /**
     * Null when no sign-in record has been stored.
     */
    public SignInRecordBean getSignData() {
        String string = SPUtils.getInstance().getString(KEY_SIGN_DATA);
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        return JSONObject.parseObject(string, SignInRecordBean.class);
    }

    public void setSignData(SignInRecordBean bean) {
        if (bean == null) {
            return;
        }
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_SIGN_DATA, objectString);
    }

    /**
     * With no saved account, updateAccount receives null and returns without writing; the same
     * holds for setAdClickFbExceed.
     */
    public void setAdClickAdmobExceed(boolean adClickAdmobExceed) {
        ResSignUpAndSignInBean account = getAccount();
        if (account != null) {
            account.setAdClickAdmobExceed(adClickAdmobExceed);
        }
        updateAccount(account);
    }

    public void setAdClickFbExceed(boolean adClickFbExceed) {
        ResSignUpAndSignInBean account = getAccount();
        if (account != null) {
            account.setAdClickFbExceed(adClickFbExceed);
        }
        updateAccount(account);
    }

    /**
     * Replaces the whole phone-number list with a single entry, or clears it when bean is null;
     * without a saved account nothing changes.
     */
    public void updateSmallDate(ResSignUpAndSignInBean.PhoneNumbersBean bean) {
        ResSignUpAndSignInBean account = getAccount();
        if (account != null) {
            if (bean == null)
                account.setPhoneNumbers(null);
            else {
                List<ResSignUpAndSignInBean.PhoneNumbersBean> list = new ArrayList<>();
                list.add(bean);
                account.setPhoneNumbers(list);
            }

            updateAccount(account);
        }
    }

    /**
     * Keeps the numbers whose validDate, a decimal millisecond timestamp, is still in the future.
     * Without a saved account the list is empty.
     */
    public List<ResSignUpAndSignInBean.PhoneNumbersBean> getNoexpirNum() {
        List<ResSignUpAndSignInBean.PhoneNumbersBean> list = new ArrayList<>();
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if(account != null && !DataUtils.arrayIsEmpty(account.getPhoneNumbers())) {
            for (int i = 0; i < account.getPhoneNumbers().size(); i++) {
                // Long.parseLong throws NumberFormatException when validDate is not a plain
                // decimal number.
                long d = Long.parseLong(account.getPhoneNumbers().get(i).getValidDate());
                if(d > System.currentTimeMillis())
                    list.add(account.getPhoneNumbers().get(i));
            }
        }
        return list;
    }

    /**
     * Uses up one spin for today and stamps today's date; at 0 nothing is written, so the stored
     * count never drops below zero. Example: on a new day with maxDailyWheels 5, the count read is
     * 5 and 4 is saved.
     */
    public void updateTodayWheelCount(){
        int todayWheelCount = getTodayWheelCount();
        if (todayWheelCount<=0)return;
        todayWheelCount--;

        TodayWheelBean bean = new TodayWheelBean();
        bean.setCount(todayWheelCount);
        bean.setDate(DateTimeUtil.getDateFormat(System.currentTimeMillis()));
        String objectString = JSONObject.toJSONString(bean);
        SPUtils.getInstance().putString(KEY_TODAY_WHEEL, objectString);
    }

    /**
     * A missing or stale-dated record falls back to the account's maxDailyWheels, so spins refill
     * each day; this path reads the account without a null check, so it expects a saved account.
     */
    public int getTodayWheelCount(){
        String string = SPUtils.getInstance().getString(KEY_TODAY_WHEEL);
        if (TextUtils.isEmpty(string)){
            return getAccount().getMaxDailyWheels();
        }
        TodayWheelBean bean = JSONObject.parseObject(string, TodayWheelBean.class);
        String dateFormat = DateTimeUtil.getDateFormat(System.currentTimeMillis());
        return bean.getDate().equals(dateFormat)?bean.getCount()
                :getAccount().getMaxDailyWheels();
    }
}
