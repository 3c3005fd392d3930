/*
 * Stores SMS messages in the local database through DBHelper. Received messages arrive as server
 * beans and are turned into MessageBean rows, while sent messages are inserted in a loading state
 * before their outcome is known. Received messages are deduplicated by server id, so a message
 * delivered again is reported but not inserted twice. Read and status changes are written back
 * through updateMessage, and the unread count comes straight from the database.
 */
package com.calriza.freecallpro.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.enums.MessageStatusEnum;
import com.calriza.freecallpro.utils.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 短信管理类
 */
public class SmsManage {

    private Context context = App.getInstance();
    private static SmsManage instance;

    public static SmsManage getInstance() {
        synchronized (SmsManage.class) {
            if (instance == null) {
                instance = new SmsManage();
            }
            return instance;
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the ids of every message that was already
     * stored or newly inserted, skipping null entries.
     */
    public List<String> saveReceiveSms(List<ResSmsBean> list, String myNum) {
        if (DataUtils.arrayIsEmpty(list)) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (ResSmsBean bean : list) {
            String id = saveReceiveSms(bean, myNum);
            if (!TextUtils.isEmpty(id)) ids.add(id);
        }
        return ids;
    }

    public String saveReceiveSms(ResSmsBean resSmsBean, String myNum) {
        if (resSmsBean == null) return null;
        // An id already in the database counts as handled: its id is returned and the stored row
        // is left untouched, so repeated delivery adds nothing.
        MessageBean sms = DBHelper.inquireMessageById(resSmsBean.getId());
        if (sms != null) {
            return String.valueOf(resSmsBean.getId());
        }
        MessageBean bean = new MessageBean();
        bean.setId(resSmsBean.getId());
        bean.setContent(resSmsBean.getContent());
        bean.setMine(false);
        bean.setDate(new Date(resSmsBean.getSmsTime()));
        // date keeps the server's send time, while receiveDate records the local arrival time.
        bean.setReceiveDate(new Date());
        bean.setOtherSideNum(resSmsBean.getFromNumber());
        bean.setShowNum(resSmsBean.getFromNumber());
        bean.setMyNum(myNum);
        // Incoming messages are stored as delivered and unread, so they add to inquireUnreadCount.
        bean.setSendStatus(MessageStatusEnum.SUCCESS.getStatus());
        bean.setReaded(false);
        DBHelper.insertMessage(bean);
        return String.valueOf(bean.getId());
    }

    /**
     * 该方法执行后并不会添加到UI中，只会插入到数据库
     */
    public MessageBean saveSendSms(String myNum, String otherNum, String content,
                                   String showNum, String name) {
        // The id is the current time in milliseconds plus a random value from 0 to 99.
        long id = System.currentTimeMillis() + new Random().nextInt(100);
        MessageBean bean = new MessageBean();
        bean.setId(id);
        bean.setMyNum(myNum);
        bean.setOtherSideNum(otherNum);
        bean.setName(name);
        bean.setShowNum(showNum);
        bean.setContent(content);
        bean.setMine(true);
        bean.setReaded(true);
        // Outgoing messages start as read and in LOADING status; updateSms can later store the
        // final status.
        bean.setSendStatus(MessageStatusEnum.LOADING.getStatus());
        bean.setDate(new Date());
        bean.setReceiveDate(new Date());
        DBHelper.insertMessage(bean);
        return bean;
    }

    /**
     * Writes the given beans as they are, so callers set the read flag on each bean before
     * calling.
     */
    public void markReadSms(List<MessageBean> beans) {
        DBHelper.updateMessage(beans);
    }

    public void updateSms(MessageBean bean) {
        DBHelper.updateMessage(bean);
    }

    public int inquireUnreadCount() {
        return DBHelper.inquireUnreadCount();
    }
}
