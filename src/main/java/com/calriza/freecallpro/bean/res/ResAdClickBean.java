/*
 * Holds two flags from an ad-click response, one for each ad source named in the field names.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResAdClickBean extends BaseBean {
    /**
     * Both flags are primitive booleans, so a flag that is never set reads as false, the same as
     * an explicit false.
     */
    private boolean adClickAdmobExceed;
    private boolean adClickFbExceed;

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
}
