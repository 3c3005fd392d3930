/*
 * Four strings with getters and setters and no checks. Each getter returns null until its setter
 * has run, so code that shows the ad must handle a missing title, text, image or target.
 */
package com.calriza.freecallpro.bean;

/**
 * The app's own ad (loadInternalAd): title, text, image address and the address it opens.
 */
public class QzInternalAd extends BaseBean {
    private String adTitle;
    private String adDescription;
    /**
     * adImg and adUrl are stored as raw text, and nothing in this class checks that they are
     * well-formed.
     */
    private String adImg;
    private String adUrl;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
