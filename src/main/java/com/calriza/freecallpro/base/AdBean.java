/*
 * Plain holder for one ad's placement, source, format and placement ID, each a string with its own
 * getter and setter. The ad click callbacks in the turntable fragment read all four values to
 * report a click.
 */
package com.calriza.freecallpro.base;

public class AdBean {
    private String adPlace; //广告位置
    private String adSourceName;//广告来源
    private String adFormatType;//广告形式
    private String adPlaceID;//广告位id

    public String getAdPlace() {
        return adPlace;
    }

    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdFormatType() {
        return adFormatType;
    }

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }
}
