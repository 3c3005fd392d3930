/*
 * Carries a batch of bulletin notices together with a time value kept as text, with no parsing or
 * format check.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;
import com.calriza.freecallpro.bean.BulletinMsgBean;

import java.util.List;

public class ResBulletinBean extends BaseBean {
    private String lastTime;
    private List<BulletinMsgBean> noticeList;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public List<BulletinMsgBean> getNoticeList() {
        return noticeList;
    }

    /**
     * Stores the list reference as given, so later edits to that list show through getNoticeList.
     */
    public void setNoticeList(List<BulletinMsgBean> noticeList) {
        this.noticeList = noticeList;
    }
}
