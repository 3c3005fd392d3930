/*
 * Mirrors the account answer field for field, with a getter and setter for each. It nests two
 * lists: rented numbers as PhoneNumbersBean items and products as ProductsBean items. A field the
 * answer omits keeps Java's default: booleans read false, so a missing limit flag looks not
 * reached; ints read 0, so a missing interval or cap reads 0; and lists read null.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;
import com.calriza.freecallpro.bean.ProductsBean;

import java.util.List;

/**
 * The account that signUp and signIn answer with (stored whole by AccountManage).
 * wheelInterval / videoInterval: spins between the wheel's ads; the *Exceed flags: limits reached today.
 * PhoneNumbersBean: a rented number; buyDate and validDate are epoch milliseconds as text,
 * totalPoints is the account's points after buying it.
 */
public class ResSignUpAndSignInBean extends BaseBean {
    /**
     * The uuid and password pair here matches the uuid and password fields that the request beans
     * in this package carry, such as ReqSubmitErrorBean and ReqUpdateFcmTokenBean.
     */
    private String uuid;
    private String sip;
    private String password;
    private String platform;
    private String appId;
    /**
     * Shares its name with the field ReqSignUpBean sends; this one is the value returned in the
     * answer.
     */
    private String inviteCode;
    /**
     * A point total also comes back in ResPointsBean, ResBuyVerificationBean and ResRankBean; this
     * field holds the value from sign-up or sign-in.
     */
    private int totalPoints;
    /**
     * An int, whereas the sign-up request sends versionCode as text; comparing the two needs a
     * conversion first.
     */
    private int minVersion;
    /**
     * The daily spin cap. TodayWheelBean is where the spins left for a date are kept locally.
     */
    private int maxDailyWheels;
    private int wheelInterval;
    private int videoInterval;
    /**
     * Any flag the answer leaves out stays false and so reads as not reached.
     */
    private boolean wheelExceed;
    private boolean adClickExceed;
    private boolean adClickAdmobExceed;
    private boolean adClickFbExceed;
    private boolean videoAdmobExceed;
    private boolean videoFbExceed;
    /**
     * Null, not empty, when the answer has no such key, so check before iterating.
     */
    private List<PhoneNumbersBean> phoneNumbers;
    private List<ProductsBean> products;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public int getMaxDailyWheels() {
        return maxDailyWheels;
    }

    public void setMaxDailyWheels(int maxDailyWheels) {
        this.maxDailyWheels = maxDailyWheels;
    }

    public int getWheelInterval() {
        return wheelInterval;
    }

    public void setWheelInterval(int wheelInterval) {
        this.wheelInterval = wheelInterval;
    }

    public int getVideoInterval() {
        return videoInterval;
    }

    public void setVideoInterval(int videoInterval) {
        this.videoInterval = videoInterval;
    }

    public boolean isWheelExceed() {
        return wheelExceed;
    }

    public void setWheelExceed(boolean wheelExceed) {
        this.wheelExceed = wheelExceed;
    }

    public boolean isAdClickExceed() {
        return adClickExceed;
    }

    public void setAdClickExceed(boolean adClickExceed) {
        this.adClickExceed = adClickExceed;
    }

    public boolean isAdClickAdmobExceed() {
        return adClickAdmobExceed;
    }

    public void setAdClickAdmobExceed(boolean adClickAdmobExceed) {
        this.adClickAdmobExceed = adClickAdmobExceed;
    }

    public boolean isAdClickFbExceed() {
        return adClickFbExceed;
    }

    public void setAdClickFbExceed(boolean adClickFbExceed) {
        this.adClickFbExceed = adClickFbExceed;
    }

    public boolean isVideoAdmobExceed() {
        return videoAdmobExceed;
    }

    public void setVideoAdmobExceed(boolean videoAdmobExceed) {
        this.videoAdmobExceed = videoAdmobExceed;
    }

    public boolean isVideoFbExceed() {
        return videoFbExceed;
    }

    public void setVideoFbExceed(boolean videoFbExceed) {
        this.videoFbExceed = videoFbExceed;
    }

    public List<PhoneNumbersBean> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumbersBean> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * Static nested item, so it can be built without an outer account object.
     */
    public static class PhoneNumbersBean extends BaseBean {
        private String phoneNumber;
        private String iso;
        private String prefix;
        /**
         * Text, not a number, so it must be parsed, for example with Long.parseLong, before any
         * time arithmetic.
         */
        private String buyDate;
        private String validDate;
        /**
         * The one double here; every other point value in this answer is an int.
         */
        private double monthlyRentalRate;
        private int renewMonths;
        /**
         * Each capability is a separate flag, unlike the single comma-separated service text in
         * ResNumberCountryBean.
         */
        private boolean smsEnabled;
        private boolean mmsEnabled;
        private boolean voiceEnabled;
        private int totalPoints;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getIso() {
            return iso;
        }

        public void setIso(String iso) {
            this.iso = iso;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getBuyDate() {
            return buyDate;
        }

        public void setBuyDate(String buyDate) {
            this.buyDate = buyDate;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public double getMonthlyRentalRate() {
            return monthlyRentalRate;
        }

        public void setMonthlyRentalRate(double monthlyRentalRate) {
            this.monthlyRentalRate = monthlyRentalRate;
        }

        public int getRenewMonths() {
            return renewMonths;
        }

        public void setRenewMonths(int renewMonths) {
            this.renewMonths = renewMonths;
        }

        public boolean isSmsEnabled() {
            return smsEnabled;
        }

        public void setSmsEnabled(boolean smsEnabled) {
            this.smsEnabled = smsEnabled;
        }

        public boolean isMmsEnabled() {
            return mmsEnabled;
        }

        public void setMmsEnabled(boolean mmsEnabled) {
            this.mmsEnabled = mmsEnabled;
        }

        public boolean isVoiceEnabled() {
            return voiceEnabled;
        }

        public void setVoiceEnabled(boolean voiceEnabled) {
            this.voiceEnabled = voiceEnabled;
        }

        public int getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }
    }
}
