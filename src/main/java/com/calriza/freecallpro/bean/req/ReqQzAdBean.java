/*
 * Wraps a single ad place id as a request value, set in the constructor and changeable through its
 * setter.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqQzAdBean extends BaseBean {

    private String adPlaceId;

    public  ReqQzAdBean(String adPlaceId){
        this.adPlaceId=adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }
}
