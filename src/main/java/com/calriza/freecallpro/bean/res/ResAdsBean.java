/*
 * Groups twelve ad configurations, all of the shared CommonAdsBean type, into one response object.
 * Each slot is set and read on its own, and no field depends on another.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;
import com.calriza.freecallpro.bean.CommonAdsBean;

public class ResAdsBean extends BaseBean {
    /**
     * Every slot starts as null and stays null until its setter is called, so callers reading any
     * getter must handle a null result.
     */
    private CommonAdsBean startAds;
    /**
     * The spelling Qualtity is part of the field and accessor names here and on voiceQualtityAds,
     * so renaming it changes the getter and setter names that callers use.
     */
    private CommonAdsBean closeVoiceQualtityAds;
    private CommonAdsBean keyboardAds;
    /**
     * wheelAds2 is a separate slot from wheelAds below, and setting one leaves the other
     * untouched.
     */
    private CommonAdsBean wheelAds2;
    private CommonAdsBean videoAds;
    private CommonAdsBean voiceQualtityAds;
    private CommonAdsBean closeAds;
    private CommonAdsBean wheelAds;
    private CommonAdsBean leaveWheelAds;
    private CommonAdsBean leaveCheckInAds;
    private CommonAdsBean accountAds;
    /**
     * Unlike the other slots, this name lacks the Ads suffix, yet it holds the same CommonAdsBean
     * type.
     */
    private CommonAdsBean closeCheckInPoints;

    public CommonAdsBean getStartAds() {
        return startAds;
    }

    public void setStartAds(CommonAdsBean startAds) {
        this.startAds = startAds;
    }

    public CommonAdsBean getCloseVoiceQualtityAds() {
        return closeVoiceQualtityAds;
    }

    public void setCloseVoiceQualtityAds(CommonAdsBean closeVoiceQualtityAds) {
        this.closeVoiceQualtityAds = closeVoiceQualtityAds;
    }

    public CommonAdsBean getKeyboardAds() {
        return keyboardAds;
    }

    public void setKeyboardAds(CommonAdsBean keyboardAds) {
        this.keyboardAds = keyboardAds;
    }

    public CommonAdsBean getWheelAds2() {
        return wheelAds2;
    }

    public void setWheelAds2(CommonAdsBean wheelAds2) {
        this.wheelAds2 = wheelAds2;
    }

    public CommonAdsBean getVideoAds() {
        return videoAds;
    }

    public void setVideoAds(CommonAdsBean videoAds) {
        this.videoAds = videoAds;
    }

    public CommonAdsBean getVoiceQualtityAds() {
        return voiceQualtityAds;
    }

    public void setVoiceQualtityAds(CommonAdsBean voiceQualtityAds) {
        this.voiceQualtityAds = voiceQualtityAds;
    }

    public CommonAdsBean getCloseAds() {
        return closeAds;
    }

    public void setCloseAds(CommonAdsBean closeAds) {
        this.closeAds = closeAds;
    }

    public CommonAdsBean getWheelAds() {
        return wheelAds;
    }

    public void setWheelAds(CommonAdsBean wheelAds) {
        this.wheelAds = wheelAds;
    }

    public CommonAdsBean getLeaveWheelAds() {
        return leaveWheelAds;
    }

    public void setLeaveWheelAds(CommonAdsBean leaveWheelAds) {
        this.leaveWheelAds = leaveWheelAds;
    }

    public CommonAdsBean getLeaveCheckInAds() {
        return leaveCheckInAds;
    }

    public void setLeaveCheckInAds(CommonAdsBean leaveCheckInAds) {
        this.leaveCheckInAds = leaveCheckInAds;
    }

    public CommonAdsBean getAccountAds() {
        return accountAds;
    }

    public void setAccountAds(CommonAdsBean accountAds) {
        this.accountAds = accountAds;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned object are also seen
     * through this bean.
     */
    public CommonAdsBean getCloseCheckInPoints() {
        return closeCheckInPoints;
    }

    public void setCloseCheckInPoints(CommonAdsBean closeCheckInPoints) {
        this.closeCheckInPoints = closeCheckInPoints;
    }
}
