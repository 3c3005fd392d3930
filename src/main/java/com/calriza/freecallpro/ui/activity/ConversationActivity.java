/*
 * Runs the in-call screen for a call carried over SIP signaling through WebRtc2SipInterface, with
 * audio through an Agora RtcEngine. initialize binds the views, registers this activity for
 * signaling messages and runs the base class setup. It then requests a call detail record for the
 * room and shows country, rate and credit details. For outgoing calls it also inserts a call
 * record and starts the alarm. Signaling messages drive the call: a connected tag asks for the
 * microphone and joins the audio channel, while any end tag updates the record and closes the
 * screen. The hang-up button sends the disconnect itself and moves on to EndCallActivity.
 */
package com.calriza.freecallpro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garterio.webrtc2sip.common.EnumKey;
import com.garterio.webrtc2sip.common.WebRtc2SipInterface;
import com.garterio.webrtc2sip.listener.OnReceiveMessageListener;
import com.garterio.webrtc2sip.util.JSONUtil;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.base.BaseCallActivity;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.KeyboardView;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.CallRecordManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * @description 会话界面
 */


public class ConversationActivity extends BaseCallActivity implements View.OnClickListener, OnReceiveMessageListener {

    private static final String TAG = ConversationActivity.class.getSimpleName();
    private static final String CONNECT_CODE = "183";
    /**
     * Request code that checkSelfPermission passes to requestPermissions and that
     * onRequestPermissionsResult matches.
     */
    private static final int PERMISSION_REQ_ID = 22;

    /**
     * The permission set asked for under PERMISSION_REQ_ID.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    private TextView mTvPhoneNum;       //电话号码
    private ImageView mIvHangup;        //挂断电话
    private TextView mTvCallState;      //接听状态：无响应振铃等
    private TextView mTvCountryName;    //国家名称
    private ImageView mIvCountry;       //国家国旗图标
    private TextView mTvRate;           //电话费
    private TextView mTvCredits;        //积分
    private TextView mTvMin;            //可通话时间
    private ImageView mIvMute;          //静音
    private ImageView mIvHandsFree;     //免提

    private ViewGroup llCallOutLayout;

    private KeyboardView keyboardView; //键盘视图
    private EditText etCallCode;
    private ViewGroup llKeyboardLayout;
    private View viewNarrow;
    private View viewShowKeyboard;

    /**
     * Snapshot of the signed-in account, taken once in initialize.
     */
    private ResSignUpAndSignInBean accBean;
    /**
     * Keypad digits typed during the call, gathered so the edit box shows the whole sequence.
     */
    private String inputCallCode = "";
    /**
     * How many times createCdr has retried after a failed reply.
     */
    private int createCdrCount = 0;
    /**
     * Time in milliseconds of the last accepted hang-up tap, used to ignore repeat taps.
     */
    private long clickTime = 0;

    @Override
    public void initialize() {
        mTvPhoneNum = findViewById(R.id.tv_phoneNum);
        mTvCallState = findViewById(R.id.tv_call_state);
        mIvCountry = findViewById(R.id.iv_country);
        mTvCountryName = findViewById(R.id.tv_country_name);
        mTvRate = findViewById(R.id.tv_rate);
        mTvCredits = findViewById(R.id.tv_credits);
        mTvMin = findViewById(R.id.tv_min);
        mIvMute = findViewById(R.id.iv_mute);
        mIvHangup = findViewById(R.id.iv_hangup);
        mIvHandsFree = findViewById(R.id.iv_handsfree);
        llCallOutLayout = findViewById(R.id.ll_call_out);

        keyboardView = findViewById(R.id.keyboard_view);
        etCallCode = findViewById(R.id.et_call_code);
        llKeyboardLayout = findViewById(R.id.ll_keyboard_layout);
        viewNarrow = findViewById(R.id.view_narrow);
        viewShowKeyboard = findViewById(R.id.view_show_keyboard);


        mIvHangup.setOnClickListener(this);
        mIvHandsFree.setOnClickListener(this);
        viewNarrow.setOnClickListener(this);
        viewShowKeyboard.setOnClickListener(this);
        mIvMute.setOnClickListener(this);

        keyboardView.setKeypadTone(true);
        keyboardView.setMediaManager(MediaManage.getInstance());
        keyboardView.setOnEnterListener(new KeyboardView.OnEnterListener() {
            @Override
            public void onEnter(String input) {
                // Each key press adds its digit to the shown sequence and moves the cursor to the
                // end. It then sends only that one digit as DTMF, tagged with the call's
                // identifiers.
                inputCallCode += input;
                etCallCode.setText(inputCallCode);
                etCallCode.setSelection(etCallCode.getText().length());

                WebRtc2SipInterface.sipDTMF(mCaller, mCallee, mCallType, mIsSip, mRoomID, input);
            }
        });

        // The icons start as the states they show (not muted, no speaker), so a tap changes them.
        mIvMute.setSelected(mMuted);
        mIvHandsFree.setSelected(isHandsFree);
        // From here on, signaling messages arrive in onReceiveMessage.
        WebRtc2SipInterface.setOnReceiveMessageListener(this);
        accBean = AccountManage.getInstance().getAccount();

        // The inherited call fields used below (mRoomID, mDirection, mCaller and others) are read
        // only after this base class setup.
        super.initialize();

        // Asks the server for a call detail record for this room, retrying on failure.
        createCdr(mRoomID);

        if (mDirection.equals("in")) {
            //接入电话只显示电话号码
            llCallOutLayout.setVisibility(View.GONE);
        } else {
            //呼出电话显示所有信息
            llCallOutLayout.setVisibility(View.VISIBLE);
        }


        String countryName = getIntent().getStringExtra("countryName");
        String countryCode = getIntent().getStringExtra("countryCode");
        String iso = getIntent().getStringExtra("iso");
        String phone = getIntent().getStringExtra("phone");
        String showPhone = getIntent().getStringExtra("SHOW_PHONE");
        // The rate in credits per minute; 0 when the caller did not send one.
        mRate = getIntent().getIntExtra("rate", 0);

        if (!TextUtils.isEmpty(iso)) {
            mIvCountry.setImageResource(DataUtils.getResIdByName(iso, this));
        }
        mTvCountryName.setText(countryName);
        mTvPhoneNum.setText("+" + countryCode + " " + phone);
        String rateStr = mRate + " credits / min";
        mTvRate.setText(rateStr);


        // With a rate of 0, the credit and minute views are left untouched, so the division below
        // never sees a zero divisor.
        if (mRate > 0) {
            int cre = AccountManage.getInstance().getAccount().getTotalPoints();
            //设置积分
            mTvCredits.setText(String.valueOf(cre));

            int min = 0;
            //设置可通话时间
            if (cre > 0) {
                // Integer division rounds down, e.g. 250 credits at a rate of 30 gives 8 minutes.
                min = cre / mRate;
            }
            mTvMin.setText(String.valueOf(min));
        }

        if (TextUtils.isEmpty(mCaller)) {
            // A placeholder string stands in when no caller number was provided.
            mCaller = getResources().getString(R.string.str_unknown_number);
        }
        // Gives the signaling layer this room id; onDestroy clears it again.
        WebRtc2SipInterface.setSipRoomID(mRoomID);

        if ("out".equals(mDirection)) {
            // Outgoing calls replace the "+code phone" text set above with the SHOW_PHONE extra.
            mTvPhoneNum.setText(showPhone);
            //呼出时创建通话记录
            phoneRecordBean = CallRecordManage.getInstance().insertCallRecord(showPhone, mRoomID, mDirection, iso);
            startAlarm();
        } else if ("in".equals(mDirection)) {
            //来电话
            mTvPhoneNum.setText(mCaller);
        }
    }

    @Override
    protected void onTime(String time) {
        mTvCallState.setText(time);
    }

    /**
     * 生成cdr
     *
     * @param roomId 房间id
     */
    private void createCdr(final String roomId) {
        // On a null reply or a non-zero code, the request is sent again while createCdrCount is
        // below 2. The counter goes up after each retry is sent, so at most three requests go out
        // in all: failures at counts 0 and 1 retry, a failure at count 2 does not.
        NetRequestContract.getInstance().reqCreateCdr(roomId, new Back<String>() {
            @Override
            public void onBack(ResponseBean<String> backBean) {
                if (backBean != null && backBean.getCode() == 0) {
                    //成功
                } else {
                    //失败 再请求一次
                    if (createCdrCount < 2) {
                        createCdr(roomId);
                        createCdrCount++;
                    }
                }
            }
        });
    }

    /**
     * 请求所有的权限
     */
    protected void requestAllPermissions() {
        // API 23 (Android 6.0) and later go through the runtime request; lower levels, where the
        // permission is granted at install, join the channel directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //安卓6.0及以上
            Log.e("--接收信令9--", "接收信令9");
            // A grant joins the audio channel. A refusal only shows a toast, and the screen stays
            // open.
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            Log.e("--接收信令4--", "接收信令4");
                            if (granted) {
                                Log.e("--接收信令100--", "接收信令100");
                                //required permission granted
                                joinChannel();
                            } else {
                                //required permission not granted
                                Log.e("--接收信令5--", "接收信令5");
                                ToastUtil.show(R.string.str_microphone_access_not_granted);
                            }
                        }
                    });
        } else {
            //安卓6.0以下
            Log.e("--接收信令6--", "接收信令6");
            joinChannel();
        }
    }

    /**
     * 检查权限
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true when the permission is already held. Otherwise it asks for
        // REQUESTED_PERMISSIONS with the given code and returns false, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onReceiveMessage(final String message) {
        Log.e("--接收信令--", message + "");
        // Empty messages are ignored, and messages that fail to parse are printed and dropped.
        if (!TextUtils.isEmpty(message)) {
            JSONObject obj;
            try {
                obj = new JSONObject(message);
                String msgTag = JSONUtil.getString(obj, "msgtag", "");
                String roomID = JSONUtil.getString(obj, "roomID", "");

                // While this screen has a room id, messages for any other room are ignored; with
                // no room id, every message is handled.
                if (!TextUtils.isEmpty(mRoomID) && !mRoomID.equals(roomID)) {
                    return;
                }
                // Stored after the room check, so a message for another room leaves it as it is.
                mConnectCode = JSONUtil.getString(obj, "code", "");
                // Ringing messages need no action here.
                if (EnumKey.MsgTag.sip_ringing.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_ringing_res.toString().equals(msgTag)) {

                } else if (EnumKey.MsgTag.sip_connected.toString().equals(msgTag)) {
                    //呼入/呼出电话连接成功
                    //通话中
                    isConnected = true;
                    Log.e("---sip_connected--", message);
                    requestAllPermissions();//连接成功后 再次申请权限成功即可通话
                    connectedCall();//设置通话状态
                } else if (EnumKey.MsgTag.sip_connected_res.toString().equals(msgTag)) {
                    //通话服务器返回的。
                } else if (EnumKey.MsgTag.sip_cancel.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_cancel_res.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_rejected.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_rejected_res.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_disconnected.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_disconnected_res.toString().equals(msgTag)
                        || EnumKey.MsgTag.sip_no_response.toString().equals(msgTag)
                        ) {
                    //挂断
                    LogUtils.e("电话挂点:" + msgTag);
                    // The record update is posted to the UI thread, while finish() is called
                    // straight away after posting it.
                    ConversationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePhoneRecord();
                        }
                    });
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * requestPermissions Callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_ID: {//录音
                // The audio channel is joined only when the permission was granted; otherwise the
                // call screen closes.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    joinChannel();
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * 发送挂断指令
     */
    private void hangUp() {
        // Taps within 2000 ms of the last accepted tap are ignored, e.g. taps at 0 ms and 2100 ms
        // both go through, while one at 1500 ms is dropped.
        if (System.currentTimeMillis() - clickTime < 2000) {
            return;
        }
        clickTime = System.currentTimeMillis();
        try {
            // Sends the disconnect first, then updates the record, then opens EndCallActivity with
            // the connected flag and room id. Any exception along the way is printed, and the
            // screen then stays open.
            WebRtc2SipInterface.sipDisconnect(mCaller, mCallee, mCallType, mIsSip, mRoomID, mDirection);
            updatePhoneRecord();

            Intent intent = new Intent(this, EndCallActivity.class);
            intent.putExtra("key_connected_status", isConnected);
            intent.putExtra("key_room_id", mRoomID);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击/开关扬声器
     */
    public void onHandsFreeClicked() {
        // The flag and icon always toggle, but the speaker is switched only when the engine
        // exists.
        isHandsFree = !isHandsFree;
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(isHandsFree);
        }

        mIvHandsFree.setSelected(isHandsFree);
    }

    /**
     * 点击静音
     */
    public void onLocalAudioMuteClicked() {
        // As with the speaker, the engine is told only when it exists; the flag and icon toggle
        // either way.
        mMuted = !mMuted;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(mMuted);
        }
        mIvMute.setSelected(mMuted);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_handsfree:
                onHandsFreeClicked();
                break;
            case R.id.iv_hangup:
                hangUp();
                break;
            case R.id.iv_mute:
                onLocalAudioMuteClicked();
                break;
            case R.id.view_narrow:
                whetherShowKeyboard(false);
                break;
            case R.id.view_show_keyboard:
                whetherShowKeyboard(true);
                break;
        }
    }

    /**
     * 是否显示键盘
     *
     * @param show
     */
    private void whetherShowKeyboard(boolean show) {
        // Both animations are loaded on each call. The keyboard panel and the show-keyboard button
        // always animate in opposite directions, so one appears as the other hides.
        Animation animationsIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_record_dialog_enter);
        Animation animationsOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_record_dialog_exit);

        if (show) {
            llKeyboardLayout.startAnimation(animationsIn);
            llKeyboardLayout.setVisibility(View.VISIBLE);

            viewShowKeyboard.setAnimation(animationsOut);
            viewShowKeyboard.setVisibility(View.GONE);
        } else {
            llKeyboardLayout.startAnimation(animationsOut);
            llKeyboardLayout.setVisibility(View.GONE);

            viewShowKeyboard.setAnimation(animationsIn);
            viewShowKeyboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown clears the room id from the signaling layer and leaves the channel before
        // destroying the engine. mRtcEngine is then set to null, so any later toggle skips the
        // engine.
        super.onDestroy();
        WebRtc2SipInterface.setSipRoomID("");//清空房间号

        leaveChannel();
        RtcEngine.destroy();
        stopAlarm();
        mRtcEngine = null;
        isConnected = false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_conversation;
    }
}
