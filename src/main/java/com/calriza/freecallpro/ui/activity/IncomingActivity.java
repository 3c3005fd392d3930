/*
 * Shows the incoming-call screen. It reads the call fields from the intent, saves an inbound
 * record to the local database, signals ringing through WebRtc2SipInterface, plays a ringtone and
 * registers itself for signalling messages. Answering sends sipAnswerCall and passes the same
 * fields to ConversationActivity; hanging up sends sipDisconnect. A cancel, reject, disconnect or
 * no-response message from the other side closes the screen. onDestroy pauses all MediaManage
 * playback however the screen was closed.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garterio.webrtc2sip.common.EnumKey;
import com.garterio.webrtc2sip.common.WebRtc2SipInterface;
import com.garterio.webrtc2sip.listener.OnReceiveMessageListener;
import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

/**
 * 来电界面
 */
public class IncomingActivity extends BaseActivity implements View.OnClickListener, OnReceiveMessageListener {
    private static final String TAG = IncomingActivity.class.getSimpleName();
    private TextView txInviter;
    private TextView txHangUp;
    private TextView txConnected;
    /**
     * These fields are read from the intent once and passed unchanged, in the same order, to every
     * WebRtc2SipInterface call and to ConversationActivity.
     */
    protected String mRoomID;
    protected String mCaller;
    protected String mCallee;
    protected String mCallType;
    protected String mConnectCode;
    protected String mIsSip;
    protected String mDirection;

    @Override
    public int getLayout() {
        return R.layout.activity_incoming;
    }

    public void initialize() {
        this.txInviter = findViewById(R.id.tx_inviter);
        this.txHangUp = findViewById(R.id.tx_hang_up);
        this.txConnected = findViewById(R.id.tx_connected);

        this.txHangUp.setOnClickListener(this);
        this.txConnected.setOnClickListener(this);

        // Each call field is read as a String extra; a missing one is null and is passed on as
        // null.
        Intent intent = getIntent();
        mRoomID = intent.getStringExtra("roomID");
        mCaller = intent.getStringExtra("caller");
        mCallee = intent.getStringExtra("callee");
        mCallType = intent.getStringExtra("callType");
        mIsSip = intent.getStringExtra("isSip");
        mDirection = intent.getStringExtra("direction");

        this.txInviter.setText(mCaller);

        // SQLite database
        PhoneRecordBean recordBean = new PhoneRecordBean();
        // The record is written as soon as the screen opens, before the user answers, so every
        // call that reaches this screen is logged. Country fields stay empty because only the
        // caller string is known.
        recordBean.setId(DataUtils.generateAnId());
        recordBean.setCountryCode("");
        recordBean.setCountryName("");
        recordBean.setIso("");
        recordBean.setPhone(mCaller);
        recordBean.setRoomId(mRoomID);
        recordBean.setCallTime(System.currentTimeMillis());
        recordBean.setUuid("");
        // "in" marks the record as an inbound call.
        recordBean.setDirection("in");
        DBHelper.insertPhoneRecord(recordBean);

        // 播放铃声

        WebRtc2SipInterface.sipRinging(mCaller, mCallee, mCallType, mIsSip, mRoomID, mDirection);
        MediaManage.getInstance().playRingTone(2);

        // Registered last, after the ringing signal, so later signalling messages reach
        // onReceiveMessage and can close the screen.
        WebRtc2SipInterface.setOnReceiveMessageListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tx_hang_up) {
            hangUp();
        } else if (i == R.id.tx_connected) {
            connected();
        }
    }

    // 挂断
    private void hangUp() {
        // finish runs only if sipDisconnect returns normally. If it throws, the error is printed
        // and the screen stays open.
        try {
            WebRtc2SipInterface.sipDisconnect(mCaller, mCallee, mCallType, mIsSip, mRoomID, mDirection);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 接受通话
    private void connected() {
        try {
            // The answer is signalled before ConversationActivity starts. If either step throws,
            // the error is logged and this screen stays open.
            WebRtc2SipInterface.sipAnswerCall(mCaller, mCallee, mCallType, mIsSip, mRoomID, mDirection);
            Intent intent = new Intent(IncomingActivity.this, ConversationActivity.class);
            intent.putExtra("roomID", mRoomID);
            intent.putExtra("caller", mCaller);
            intent.putExtra("callee", mCallee);
            intent.putExtra("callType", mCallType);
            intent.putExtra("isSip", mIsSip);
            intent.putExtra("direction", mDirection);
            intent.putExtra("type", 0);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.e(TAG, "connected :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveMessage(String msg) {
        // Empty or null messages are ignored before JSON parsing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(msg);
        // The message type is read from the "msgtag" field and compared with the EnumKey.MsgTag
        // names below.
        String msgType = jsonObject.getString("msgtag");

        // Any of these seven tags closes the screen; every other tag is ignored.
        if (EnumKey.MsgTag.sip_cancel.toString().equals(msgType)
                || EnumKey.MsgTag.sip_cancel_res.toString().equals(msgType)
                || EnumKey.MsgTag.sip_rejected.toString().equals(msgType)
                || EnumKey.MsgTag.sip_rejected_res.toString().equals(msgType)
                || EnumKey.MsgTag.sip_disconnected.toString().equals(msgType)
                || EnumKey.MsgTag.sip_disconnected_res.toString().equals(msgType)
                || EnumKey.MsgTag.sip_no_response.toString().equals(msgType)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes (answer, hang-up or remote end), so MediaManage playback
        // is paused in every case.
        MediaManage.getInstance().pauseAll();
    }
}
