/*
 * Carries the six string values of an ad-click request: a user id and password, plus four fields
 * naming the ad's place, source, format and place id. Values go in through the constructor or
 * setters and come back unchanged through the getters, with no checks or conversion.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqClickAdBean extends BaseBean {
    private String uuid;
    private String password;
    private String adPlace;
    private String adSourceName;
    private String adFormatType;
    private String adPlaceID;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles, and each
     * caller's argument order must match the order listed here.
     */
    public ReqClickAdBean(String uuid,String password,String adPlace,String adSourceName,String adFormatType,String adPlaceID) {
        this.uuid=uuid;
        this.password=password;
        this.adPlace=adPlace;
        this.adSourceName=adSourceName;
        this.adFormatType=adFormatType;
        this.adPlaceID=adPlaceID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    /**
     * This accessor pair uses a capital ID (getAdPlaceID), unlike the adPlaceId accessors of
     * ReqQzAdBean.
     */
    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }
}
