/*
 * Holds one calling rate entry: a country iso code, a dialing prefix, a route name and the rate
 * itself, all as plain Strings.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

public class ResRatesBean extends BaseBean {
    private String iso;
    /**
     * The rate stays a String, so comparing or summing rates needs parsing first.
     */
    private String rate;
    private String prefix;
    private String routerName;

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }
}
