/*
 * Holds one ad place's on/off status and three ad-source lists, one per network, each read and
 * written as a separate field.
 */
package com.calriza.freecallpro.bean;

import java.util.List;

/**
 * The ad settings of one place; adStatus 1 means on.
 */
public class CommonAdsBean extends BaseBean {
    private String adPlace;
    /**
     * A primitive int, so a bean whose status was never filled in reads 0. Under the rule in the
     * class comment, that counts as not on.
     */
    private int adStatus;
    /**
     * Each setter stores the list reference it is given, and each getter returns null until its
     * setter has run. A caller walking a network's sources must therefore allow for a missing
     * list.
     */
    private List<AdSourceBean> adSourceAdmob;
    private List<AdSourceBean> adSourceFb;
    private List<AdSourceBean> adSourceInternal;

    public String getAdPlace() {
        return adPlace;
    }

    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public List<AdSourceBean> getAdSourceAdmob() {
        return adSourceAdmob;
    }

    public void setAdSourceAdmob(List<AdSourceBean> adSourceAdmob) {
        this.adSourceAdmob = adSourceAdmob;
    }

    public List<AdSourceBean> getAdSourceFb() {
        return adSourceFb;
    }

    public void setAdSourceFb(List<AdSourceBean> adSourceFb) {
        this.adSourceFb = adSourceFb;
    }

    public List<AdSourceBean> getAdSourceInternal() {
        return adSourceInternal;
    }

    public void setAdSourceInternal(List<AdSourceBean> adSourceInternal) {
        this.adSourceInternal = adSourceInternal;
    }
}
