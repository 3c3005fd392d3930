/*
 * Shared base for the screens that place or answer a voice call. initialize reads the call
 * parameters from the launching intent. When the account's sensor setting is on, it also wakes the
 * screen, turns off the lock screen and sets up proximity handling. It then creates and configures
 * the RtcEngine that joinChannel and leaveChannel use. connectedCall starts a one-second tick that
 * grows timeMillis and passes it, formatted, to the subclass's onTime, and updatePhoneRecord turns
 * that same timeMillis and mRate into a stored cost and duration. onResume and onPause attach and
 * detach the sensor listener, and onDestroy stops the tick and undoes the wake lock and
 * lock-screen changes.
 */
package com.calriza.freecallpro.base;

import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.garterio.webrtc2sip.common.WebRtc2SipInterface;
import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.event.EventRecords;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.CallRecordManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.service.CallService;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LogUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 播打电话，接听电话共通方法抽取
 */
public abstract class BaseCallActivity extends BaseActivity {
    private static final String TAG = BaseCallActivity.class.getSimpleName();

    protected String mRoomID; //房间ID
    protected String mCaller; //拨打者
    protected String mCallee; //接收者
    protected String mCallType; //拨打类型
    protected String mIsSip; //是否是sip
    protected String mDirection;//呼出方向
    protected int mType;
    protected boolean mMuted;
    /**
     * Price per minute used by updatePhoneRecord; nothing in this class assigns it, so costs stay
     * 0 unless it is set elsewhere.
     */
    protected int mRate; //每分钟收费的价格

    protected RtcEngine mRtcEngine;
    protected PowerManager mPowerManager;
    protected KeyguardManager mKeyguardManager = null;
    protected KeyguardManager.KeyguardLock mKeyguardLock = null;
    private Handler mHandler = new Handler();
    /**
     * Elapsed call time in milliseconds, advanced only by TimeRunnable and read by
     * updatePhoneRecord for both the cost and the stored duration.
     */
    protected long timeMillis = 0;
    protected TimeRunnable mTimeRunnable;

    protected Sensor mProximitySensor;//距离传感器
    protected SensorManager mSensorManager;//传感器收集器

    protected PowerManager.WakeLock mWakeLock;
    protected SensorEventListener mSensorEventListener;
    protected boolean isProximity; //是否靠近手机
    protected float defaultScreenBrightness;//默认屏幕亮度

    /**
     * Record that updatePhoneRecord writes to; while it is null that method does nothing, and this
     * class never assigns it.
     */
    protected PhoneRecordBean phoneRecordBean;


    protected boolean isHandsFree; //免提
    protected boolean isConnected;//是否已经接通了通话

    @Override
    public void initialize() {
        // When the sensor setting is off, mPowerManager stays null and neither the proximity wake
        // lock nor the sensor listener is created. mPowerManager is fetched first because
        // openKeyguardLock and preventTouch both depend on it.
        if (AccountManage.getInstance().isSensor()) { //熄灭屏幕
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            openKeyguardLock();
            preventTouch();
        }
        // Missing string extras leave the fields null and a missing type becomes 0. mRoomID is
        // read here, and joinChannel needs it together with the engine.
        Intent intent = getIntent();
        mRoomID = intent.getStringExtra("roomID");
        mCaller = intent.getStringExtra("caller");
        mCallee = intent.getStringExtra("callee");
        mCallType = intent.getStringExtra("callType");
        mIsSip = intent.getStringExtra("isSip");
        mDirection = intent.getStringExtra("direction");
        mType = intent.getIntExtra("type", 0);
        initAgoraEngine();
    }

    /**
     * 接听电话以后的回调
     */
    protected void connectedCall() {
        // startCountTime does nothing once the timer exists, so a second connectedCall does not
        // double the tick rate.
        startCountTime();//计时器
        stopAlarm();
    }


    protected String mConnectCode;

    private void initAgoraEngine() {
        initializeAgoraEngine();
        // With no app ID the engine is never created, and this setup, joinChannel and leaveChannel
        // all skip without an error.
        if (mRtcEngine != null) {
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(false);//默认不外放
            mRtcEngine.setAudioProfile(2, 0); //设置语音编码
            mRtcEngine.setLogFilter(0);
            mRtcEngine.setChannelProfile(1);
            mRtcEngine.setClientRole(1);
            mRtcEngine.setInEarMonitoringVolume(1);//通话耳返
        }
    }

    /**
     * Handler given to RtcEngine.create; its three overrides have empty bodies, so user-offline,
     * remote video mute and first-frame events cause no action here.
     */
    protected final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, int reason) {
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

        }
    };

    private void initializeAgoraEngine() {
        try {
            String appID = WebRtc2SipInterface.getAgoraAppId();
            if (TextUtils.isEmpty(appID)) {
                LogUtils.d(TAG, "agora_app_id is null");
            } else {
                mRtcEngine = RtcEngine.create(mContext, appID, mRtcEventHandler);
            }
        } catch (Exception e) {
            // Any failure while creating the engine is logged and rethrown unchecked, so
            // initialize stops instead of going on with a null engine.
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }


    /**
     * 加入房间
     */
    protected void joinChannel() {
        // Skipped without an error when the room ID is empty, the engine is missing or the
        // activity is already finishing.
        if (!TextUtils.isEmpty(mRoomID) && mRtcEngine != null && !isFinishing()) {
            Log.e("--接收信令3--", "接收信令3");
            mRtcEngine.joinChannel(null, mRoomID, "Extra Optional Data", 0);

        }
    }

    protected void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }


    protected void startAlarm() {
        MediaManage.getInstance().playRingTone(1);
    }

    protected void stopAlarm() {
        MediaManage.getInstance().pauseAll();
    }

    /**
     * Adds 1000 ms before each onTime call and then posts itself again after one second. So
     * timeMillis is elapsed time in milliseconds: 65000 after 65 ticks.
     */
    private class TimeRunnable implements Runnable {

        @Override
        public void run() {
            timeMillis += 1000;
            onTime(DateTimeUtil.getMSTime(timeMillis));
            // Reposting the same runnable keeps the tick going until onDestroy clears the
            // handler's queue.
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    private void startCountTime() {
        if (mTimeRunnable == null) {
            mTimeRunnable = new TimeRunnable();
            mHandler.postDelayed(mTimeRunnable, 0);
        }
    }


    protected abstract void onTime(String time);


    @Override
    protected void onResume() {
        super.onResume();
        // The listener exists only on preventTouch's sensor path, so devices using the proximity
        // wake lock skip this. Pairing it with onPause keeps the sensor idle while the screen is
        // in the background.
        if (mSensorEventListener != null) {
            mSensorManager.registerListener(mSensorEventListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    /***
     * 更新通话记录
     */
    protected void updatePhoneRecord() {
        if (phoneRecordBean != null) {
            //按分钟计费，不满一分钟算一分钟，超过一分钟后以分钟计费
            int minute = (int) (timeMillis / (60 * 1000));
            int cost = mRate * (minute + 1);
            CallRecordManage.getInstance().updateCallRecord(phoneRecordBean.getId(), cost, timeMillis);
            // The bonus for this call (CallService asks the server and shows the credits).
            startService(new Intent(this, CallService.class).putExtra("callId", mRoomID));
            EventBus.getDefault().post(new EventRecords());
        }

    }

    /**
     * 点亮屏幕并解除锁屏
     */
    private void openKeyguardLock() {
        // This wake lock only wakes the screen, since ACQUIRE_CAUSES_WAKEUP turns the screen on
        // when the lock is acquired. It is released at the end of the method because
        // FLAG_KEEP_SCREEN_ON, added in initialize, keeps the screen on afterwards.
        PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK), "wakeLock");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard();
        wakeLock.release();
    }


    /**
     * 防止误操作
     */
    private void preventTouch() {
        // The screen is blanked near the ear in one of two ways. On API 21 and up, where the
        // device supports that level, a proximity wake lock is used. Otherwise a manual proximity
        // listener changes the window brightness.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mPowerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) /*API Level 21*/) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CALL_ACTIVITY#" + getClass().getName());
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            defaultScreenBrightness = attributes.screenBrightness;
            mSensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                        if (event.values.length > 0) {
                            // Only a reading of exactly 0.0 counts as near; any other value
                            // restores the saved brightness.
                            if ((event.values[0]) == 0.0) {
                                LogUtils.d("", "贴近手机");
                                //贴近手机
                                attributes.screenBrightness = 0;
                                isProximity = true;
                            } else {
                                LogUtils.d("", "远离手机");
                                //远离手机
                                attributes.screenBrightness = defaultScreenBrightness;
                                isProximity = false;
                            }
                            getWindow().setAttributes(attributes);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };


            List<Sensor> mSensors = mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
            if (mSensors.size() > 0) {
                mProximitySensor = mSensors.get(0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending post stops TimeRunnable from reposting itself after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mSensorEventListener != null)
            mSensorManager.unregisterListener(mSensorEventListener);
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        if (mPowerManager != null) {
            mPowerManager = null;
        }
        // The lock screen that openKeyguardLock turned off comes back with the call screen gone.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }

    }


}
