/*
 * Main screen: it hosts five tabs in a pager that can't be swiped and is driven by a bottom
 * navigation bar, and it wires up the WebRTC-to-SIP library. It sets the library's credentials and
 * callbacks before connecting, then retries a failed connection or login itself, up to five times
 * each. An outgoing call goes through callPhone, then a server rate lookup, then CallRateDialog,
 * then sipCall; the onSipCall result opens ConversationActivity, while received calls open
 * IncomingActivity. Both screens are given the destination fields that callPhone last stored. On
 * start it also uploads the FCM token, shows a check-in notification, and shows feedback replies
 * and bulletins not yet stored locally, and EventBus events keep the unread SMS badge current.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garterio.webrtc2sip.callback.ConnectIMCallBack;
import com.garterio.webrtc2sip.callback.OnLoginStatusCallBack;
import com.garterio.webrtc2sip.callback.SipCallCallBack;
import com.garterio.webrtc2sip.callback.SipReceiveCallBack;
import com.garterio.webrtc2sip.common.WebRtc2SipInterface;
import com.garterio.webrtc2sip.model.SipBean;
import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.easeandroid.adapter.FragmentAdapter;
import com.calriza.easeandroid.custom.BottomNavigationBar;
import com.calriza.easeandroid.custom.NoScrollViewPager;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.BulletinMsgBean;
import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.SignInRecordBean;
import com.calriza.freecallpro.bean.res.ResBulletinBean;
import com.calriza.freecallpro.bean.res.ResRateBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.BulletinDialog;
import com.calriza.freecallpro.custom.CallRateDialog;
import com.calriza.freecallpro.custom.FeedbackReplyDialog;
import com.calriza.freecallpro.custom.UpdateDialog;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.FeedbackReplyBean;
import com.calriza.freecallpro.event.EventMessage;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.SmsManage;
import com.calriza.freecallpro.ui.fragment.AccountFragment;
import com.calriza.freecallpro.ui.fragment.ContactFragment;
import com.calriza.freecallpro.ui.fragment.MessageFragment;
import com.calriza.freecallpro.ui.fragment.PhoneFragment;
import com.calriza.freecallpro.ui.fragment.TurnTableFragment;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.DateTimeUtil;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.MyNotificationUtils;
import com.calriza.freecallpro.utils.NotificationUtils;
import com.calriza.freecallpro.utils.SPUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 * 新入来电
 * 公告
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ConnectIMCallBack, OnLoginStatusCallBack {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Intent extra key for a serialized ResSmsBean; handlerIntentData reads it only when the
     * intent's "type" extra is "sms-push".
     */
    public static final String KEY_NOTIFY_SMS = "key_notify_sms";
    /**
     * Put in front of the country code and number for non-SIP calls in handlerRateBack, e.g. code
     * "44" and number "2071234567" dial "91442071234567".
     */
    private String mCallPrefix = "91";

    private FragmentAdapter fragmentAdapter;
    private BottomNavigationBar navigationBar;
    private ImageView centerImg;
    private NoScrollViewPager viewPager;
    /**
     * Rebuilt on each rate lookup; the onSipCall callback dismisses it when a call result arrives.
     */
    private CallRateDialog mCallRateDialog;//费率说明框
    /**
     * Created once with the activity, so initialize reads the hour at creation time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private NotificationUtils mNotificationUtils;
    /**
     * These destination fields are set by callPhone and handlerRateBack and copied into the extras
     * of both call screens, so an incoming call gets whatever the last outgoing attempt left, or
     * null and 0 if there was none.
     */
    public String mCountryCode;//国号
    public String mPhoneNum;//电话号码
    public String mCountryName;//国家名字
    public String mShowNum;//号码数据
    public String mIso;//国家iso码
    public int mRate;//价格
    public int mMaxRate;//最高价格
    /**
     * Counts automatic reconnects in onConnectStatus and is never reset, so after five failed
     * attempts that callback stops reconnecting for the rest of this activity's life.
     */
    private int reconnectCount = 0;
    /**
     * Login counterpart of reconnectCount, used by onLoginStatus with the same limit of five.
     */
    private int loginRetryCount = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initialize() {
        navigationBar = findViewById(R.id.bottom_navigation_bar);
        centerImg = findViewById(R.id.bottom_bar_center);
        viewPager = findViewById(R.id.view_pager);
        // centerImg must already be bound here, because buildMainFragment sets this activity as
        // its click listener.
        buildMainFragment();//构建主界面
        // eventSmsUpdate keeps the unread badge current.
        EventBus.getDefault().register(this);
        // Call callbacks, credentials and the connect and login callbacks are all set before
        // connectIMServers below, so the first connection result reaches onConnectStatus.
        registerPhoneCallback();//注册电话服务
        insetSipService();//注册电话服务
        // Connects only when the account has at least one phone number; otherwise the connection
        // starts later, from callPhone or a tap in the rate dialog.
        if (!DataUtils.arrayIsEmpty(AccountManage.getInstance().getAccount().getPhoneNumbers())) {
            WebRtc2SipInterface.connectIMServers();//开启与服务器的连接
        }
        // Runs after the tabs are built, because an SMS push selects tab 3.
        handlerIntentData(getIntent());
        showUpdateDialog();
        if (mNotificationUtils == null) mNotificationUtils = new NotificationUtils(MainActivity.this);
        // The check-in notification is shown unless the stored sign-in record lists the current
        // hour as a string, e.g. at hour 14 a list containing "14" suppresses it, while a missing
        // record or an empty list shows it.
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        SignInRecordBean signData = AccountManage.getInstance().getSignData();
        if (signData != null) {
            List<String> signs = AccountManage.getInstance().getSignData().getSigns();
            if (signData != null && !DataUtils.arrayIsEmpty(signs)) {
                if (!signs.contains(String.valueOf(hour))) {
                    showNotification();
                }
            } else {
                showNotification();
            }
        } else {
            showNotification();
        }
        // The four calls below only start work; their results come back through callbacks.
        instanceFirebase();
        setUnreadFlag();
        reqFeedbackReply();
        reqBulletin();
    }

    /**
     * 处理一些意图携带的数据
     *
     * @param intent
     */
    private void handlerIntentData(Intent intent) {
        String type = intent.getStringExtra("type");
        // An "sms-push" intent carries an SMS, which is saved locally under its sender, and then
        // the Messages tab (index 3) is selected; without the extra nothing happens.
        if (type.equals("sms-push")) {
            ResSmsBean sms = (ResSmsBean) intent.getSerializableExtra(KEY_NOTIFY_SMS);
            if (sms != null) {
                SmsManage.getInstance().saveReceiveSms(sms, sms.getFromNumber());
                navigationBar.selectItem(3);
            }
        }
    }

    private void instanceFirebase() {
        // Gets the FCM instance-ID token asynchronously and sends it to the server; a failed fetch
        // is only logged, and so is the server's reply.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            LogUtils.e("fcm get instance id failed: " + task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        InstanceIdResult result = task.getResult();
                        // A successful task with no result sends nothing.
                        if (result != null) {
                            String token = result.getToken();
                            LogUtils.e("发送的FirebasToken是:" + token);
                            NetRequestContract.getInstance().reqUpdateFcmToken(token, new Back<String>() {
                                @Override
                                public void onBack(ResponseBean<String> bean) {
                                    LogUtils.e("发送推送令牌结果是:" + bean);
                                }
                            });
                        }
                    }
                });
    }

    //构建主页
    private void buildMainFragment() {
        viewPager = findViewById(R.id.view_pager);
        navigationBar = findViewById(R.id.bottom_navigation_bar);
        // Paging by swipe is off, so tabs change only through the navigation bar listener and
        // selectItem calls.
        viewPager.setCanScroll(false);
        // With five pages, a limit of 4 keeps every other page alive, so each fragment stays
        // created once loaded.
        viewPager.setOffscreenPageLimit(4);//设置最大预加载数
        // The list order fixes the tab indices: 0 phone, 1 contacts, 2 turntable, 3 messages, 4
        // account; onClick and handlerIntentData rely on 2 and 3.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PhoneFragment());
        fragmentList.add(new ContactFragment());
        fragmentList.add(new TurnTableFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new AccountFragment());
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        navigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onSelectedListener(int position) {
                // false switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });
        // Selecting 0 goes through the listener above, so the pager opens on the phone tab.
        navigationBar.selectItem(0);
        centerImg.setOnClickListener(this);
    }

    private void showUpdateDialog() {
        // The update dialog is shown only when the account's minimum version is greater than the
        // fixed value 46, e.g. 47 shows it and 46 does not.
        if (46 < AccountManage.getInstance().getAccount().getMinVersion()) {
            new UpdateDialog(this).show();
        }
    }

    //更新状态栏通知
    private void showNotification() {
        new MyNotificationUtils(mContext).showCheckInNotify();
    }

    @Override
    public void onClick(View v) {
        // Only the centre bar image is handled; it opens tab 2, the turntable.
        switch (v.getId()) {
            case R.id.bottom_bar_center:
                navigationBar.selectItem(2);
                break;
        }
    }

    /**
     * Time of the last back press that only showed the exit hint; 0 makes the first press always
     * show it.
     */
    private long preventAccidentalTouch = 0;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second press within two seconds exits, e.g. presses at 10000 ms and 11500 ms exit,
        // while a second press at 13000 ms shows the hint again and restarts the window.
        if (now - preventAccidentalTouch > 2000) {
            preventAccidentalTouch = now;
            ToastUtil.show(R.string.str_exit_hiint);
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 拨打电话
     */
    public void callPhone(final CallOutBean data, final boolean isSip) {
        // The destination is stored in fields before the async rate request, because the rate
        // dialog and the call callbacks read it from there later.
        this.mCountryCode = data.getCode();
        this.mPhoneNum = data.getNumber();
        // The ISO code is looked up from the country code, then the country name from that ISO
        // code, both from the local database.
        this.mIso = DBHelper.inquireIsoByCode(mCountryCode);//需要根据国号获取iso
        this.mCountryName = DBHelper.inquireNameByIso(mIso);//需要根据iso获取国家名字
        this.mShowNum = data.getShowNum();
        showLoading("Loading....");//开启等待框
        // When disconnected, this starts a connection and hides the loading box right away; the
        // rate request below is still sent.
        if (!WebRtc2SipInterface.getConnectStatus()) {
            WebRtc2SipInterface.connectIMServers();//请求连接sip服务器
            hideLoading();
        }
        // The rate is requested for code and number joined together, e.g. "44" plus "2071234567",
        // along with the ISO code looked up again.
        NetRequestContract.getInstance().reqRate(data.getCode() + data.getNumber(), DBHelper.inquireIsoByCode(data.getCode()), new Back<ResRateBean>() {
            @Override
            public void onBack(final ResponseBean<ResRateBean> backBean) {
                // The reply is posted to the UI thread before it touches the loading box, toasts
                // or dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null response is shown as a network error, a non-zero code shows the
                        // server's message, and only code 0 goes on to the rate dialog.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else {
                            if (backBean != null && backBean.getCode() != 0) {
                                ToastUtil.show(backBean.getMsg());
                            } else {
                                handlerRateBack(backBean.getData(), isSip);
                            }
                        }
                    }
                });
            }
        });
    }

    private void handlerRateBack(ResRateBean data, boolean isSip) {
        // Does nothing when the activity is finishing or the server sent no rate data, so no
        // dialog is attached to a dying window.
        if (isFinishing() || data == null) return;
        this.mRate = data.getRate();
        this.mMaxRate = data.getMaxRate();
        // The dialog combines the fields that callPhone stored with the rate and maximum rate from
        // the server.
        mCallRateDialog = new CallRateDialog(mContext, mCountryCode, mPhoneNum, mIso, mCountryName, mRate, mMaxRate);
        mCallRateDialog.setOnClickListener(new CallRateDialog.OnClickListener() {
            @Override
            public void onCallClick() {
                // The connection is checked when the call button is tapped, not when the dialog is
                // built.
                if (WebRtc2SipInterface.getConnectStatus()) {
                    if (TextUtils.isEmpty(mPhoneNum)) {
                        ToastUtil.show(R.string.str_enter_num_hint);
                        return;
                    }
                    // SIP calls dial the bare number with false; other calls dial prefix plus code
                    // plus number with true.
                    if (isSip) {
                        WebRtc2SipInterface.sipCall(mPhoneNum, false, "AUDIO");
                    } else {
                        WebRtc2SipInterface.sipCall(mCallPrefix + mCountryCode + mPhoneNum, true, "AUDIO");
                    }
                    // The loading box stays up until onSipCall hides it.
                    showLoading("Calling...");
                } else {
                    // When not connected, this asks for a connection and shows a hint; nothing is
                    // dialled, so the user must tap again.
                    WebRtc2SipInterface.connectIMServers();
                    ToastUtil.shortShow(getString(R.string.str_service_connect_fail_hint));
                }
            }
        });
        mCallRateDialog.show();
    }

    /**
     * 插入sip协议
     */
    public void insetSipService() {
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        WebRtc2SipInterface.setAppID(account.getAppId());
        WebRtc2SipInterface.setUUidAndPassword(account.getSip(), account.getPassword());
        WebRtc2SipInterface.setAppID(account.getAppId());
        WebRtc2SipInterface.setUUidAndPassword(account.getSip(), account.getPassword());
        WebRtc2SipInterface.setOnConnectIMCallBack(this);
        WebRtc2SipInterface.setOnLoginStatusCallBack(this);
        // The library's own limit is set to 0, while this activity retries by itself in
        // onConnectStatus and onLoginStatus, up to five times each.
        WebRtc2SipInterface.setMaxReconnectionLimit(0);
    }

    /**
     * 注册通话服务回调
     */
    public void registerPhoneCallback() {
        WebRtc2SipInterface.setOnSipCallCallBack(new SipCallCallBack() {
            @Override
            public void onSipCall(final SipBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every call result, success or error, first clears the loading box and
                        // the rate dialog.
                        hideLoading();
                        if (mCallRateDialog != null) mCallRateDialog.dismiss();
                        if (bean != null) {
                            String code = bean.getCode();
                            String errcode = bean.getErrcode();
                            String errmsg = bean.getErrmsg();
                            // Only errcode "0" counts as success; a success with code "000172"
                            // just shows errmsg, and any other success opens the call screen.
                            if ("0".equals(errcode)) {
                                if ("000172".equals(code)) {
                                    ToastUtil.shortShow(errmsg);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, ConversationActivity.class);
                                    intent.putExtra("roomID", bean.getRoomID());
                                    intent.putExtra("caller", bean.getCaller());
                                    intent.putExtra("callee", bean.getCallee());
                                    intent.putExtra("callType", bean.getCallType());
                                    intent.putExtra("isSip", bean.getIsSip());
                                    intent.putExtra("direction", bean.getDirection());
                                    // type is 1 here and 0 in both receive callbacks below.
                                    intent.putExtra("type", 1);
                                    intent.putExtra("countryName", mCountryName);
                                    intent.putExtra("countryCode", mCountryCode);
                                    intent.putExtra("iso", mIso);
                                    intent.putExtra("rate", mRate);
                                    intent.putExtra("phone", mPhoneNum);
                                    // Only this screen gets SHOW_PHONE; the incoming intents below
                                    // leave it out.
                                    intent.putExtra("SHOW_PHONE", mShowNum);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.shortShow(errmsg);
                            }
                        }
                    }
                });
            }
        });
        WebRtc2SipInterface.setSipReceiveCallBack(new SipReceiveCallBack() {
            @Override
            public void onReceiveCall(SipBean bean) {
                // Handled on the thread the library calls on, unlike onSipCall, which posts to the
                // UI thread first.
                if (bean != null) {
                    String code = bean.getCode();
                    String errcode = bean.getErrcode();
                    String errmsg = bean.getErrmsg();
                    if ("0".equals(errcode)) {
                        if ("000172".equals(code)) {
                            ToastUtil.shortShow(errmsg);
                            // Code "000172" and any non-"0" errcode both show errmsg and report
                            // the room ID, errcode and message to the server with no callback.
                            NetRequestContract.getInstance().reqSubmitError(bean.getRoomID(), errcode, errmsg, null);
                        } else {
                            Intent intent = new Intent(MainActivity.this, IncomingActivity.class);
                            intent.putExtra("roomID", bean.getRoomID());
                            intent.putExtra("caller", bean.getCaller());
                            intent.putExtra("callee", bean.getCallee());
                            intent.putExtra("callType", bean.getCallType());
                            intent.putExtra("isSip", bean.getIsSip());
                            intent.putExtra("direction", bean.getDirection());
                            intent.putExtra("type", 0);
                            intent.putExtra("countryName", mCountryName);
                            intent.putExtra("countryCode", mCountryCode);
                            intent.putExtra("iso", mIso);
                            intent.putExtra("rate", mRate);
                            intent.putExtra("phone", mPhoneNum);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.shortShow(errmsg);
                        NetRequestContract.getInstance().reqSubmitError(bean.getRoomID(), errcode, errmsg, null);
                    }
                }
            }

            @Override
            public void onReceiveOfflineCall(SipBean bean) {
                if (bean != null) {
                    String code = bean.getCode();
                    String errcode = bean.getErrcode();
                    String errmsg = bean.getErrmsg();
                    // Unlike onReceiveCall, a null or empty errcode also counts as success here,
                    // since TextUtils.isEmpty is true for both.
                    if ("0".equals(errcode) || TextUtils.isEmpty(errcode)) {
                        if ("000172".equals(code)) {
                            ToastUtil.shortShow(errmsg);
                            NetRequestContract.getInstance().reqSubmitError(bean.getRoomID(), errcode, errmsg, null);
                        } else {
                            Intent intent = new Intent(MainActivity.this, IncomingActivity.class);
                            intent.putExtra("roomID", bean.getRoomID());
                            intent.putExtra("caller", bean.getCaller());
                            intent.putExtra("callee", bean.getCallee());
                            intent.putExtra("callType", bean.getCallType());
                            intent.putExtra("isSip", bean.getIsSip());
                            intent.putExtra("direction", bean.getDirection());
                            intent.putExtra("type", 0);
                            intent.putExtra("countryName", mCountryName);
                            intent.putExtra("countryCode", mCountryCode);
                            intent.putExtra("iso", mIso);
                            intent.putExtra("rate", mRate);
                            intent.putExtra("phone", mPhoneNum);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.shortShow(errmsg);
                        NetRequestContract.getInstance().reqSubmitError(bean.getRoomID(), errcode, errmsg, null);
                    }
                }
            }
        });
    }

    /////////////////////////////////////////////////
    ////              -----请求-----////////////
    /////////////////////////////////////////////////

    //请求反馈回复
    private void reqFeedbackReply() {
        NetRequestContract.getInstance().reqFeedbackReply(new Back<List<FeedbackReplyBean>>() {
            @Override
            public void onBack(final ResponseBean<List<FeedbackReplyBean>> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops on a failed response or an empty reply list.
                        if (backBean == null || backBean.getCode() != 0) return;
                        List<FeedbackReplyBean> replys = backBean.getData();
                        if (DataUtils.arrayIsEmpty(replys)) return;
                        List<FeedbackReplyBean> unreadReplys = new ArrayList<>();
                        for (FeedbackReplyBean bean : replys) {
                            // Only replies not already in the database are kept; each is stored as
                            // read before it is shown, so a given reply appears in the dialog
                            // once.
                            if (!DBHelper.haveFeedback(bean)) {
                                bean.setReaded(true);
                                unreadReplys.add(bean);
                                DBHelper.insertFeedback(bean);
                            }
                        }
                        if (DataUtils.arrayIsEmpty(unreadReplys)) return;
                        // No dialog is shown if the activity is finishing by the time the response
                        // arrives.
                        if (MainActivity.this == null || MainActivity.this.isFinishing()) return;
                        FeedbackReplyDialog feedbackReplyDialog = new FeedbackReplyDialog(mContext, unreadReplys);
                        feedbackReplyDialog.show();
                    }
                });
            }
        });
    }

    //请求给定时间后公告
    private void reqBulletin() {
        String lastTime = SPUtils.getInstance().getString("key_last_time");
        // With no saved time, the current moment, formatted as yyyy-MM-dd HH:mm:ss, is sent as the
        // lower bound.
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = DateTimeUtil.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        NetRequestContract.getInstance().reqBulletin(lastTime, new Back<ResBulletinBean>() {
            @Override
            public void onBack(final ResponseBean<ResBulletinBean> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null || backBean.getCode() != 0) return;
                        ResBulletinBean bean = backBean.getData();
                        if (bean == null) return;
                        // The server's last time is saved before filtering, so the next request
                        // starts from it even when nothing is shown.
                        SPUtils.getInstance().putString("key_last_time", bean.getLastTime());
                        List<BulletinMsgBean> bulletins = bean.getNoticeList();
                        if (DataUtils.arrayIsEmpty(bulletins)) return;
                        List<BulletinMsgBean> historyBulletins = DBHelper.inquireBulletin();
                        if (!DataUtils.arrayIsEmpty(historyBulletins)) {
                            // Removes bulletins already in the database; contains and remove match
                            // entries through BulletinMsgBean.equals.
                            for (BulletinMsgBean data : historyBulletins) {
                                if (bulletins.contains(data)) {
                                    bulletins.remove(data);
                                }
                            }
                        }
                        if (DataUtils.arrayIsEmpty(bulletins)) return;
                        if (MainActivity.this == null || MainActivity.this.isFinishing()) return;
                        // Stored once shown, so the history check above drops them next time.
                        for (BulletinMsgBean shown : bulletins) DBHelper.insertBulletin(shown);
                        BulletinDialog dialog = new BulletinDialog(mContext, bulletins);
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initialize, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs the badge update on the UI thread whatever thread posted the event;
     * any EventMessage triggers a recount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSmsUpdate(EventMessage msg) {
        setUnreadFlag();
    }

    private void setUnreadFlag() {
        // The unread SMS count from SmsManage becomes the badge on the messages tab item.
        int unreadCount = SmsManage.getInstance().inquireUnreadCount();
        navigationBar.setItem2UnreadFlag(unreadCount);
    }


    @Override
    public void onConnectStatus(int stateCode) {
        LogUtils.d(TAG, "stateCode=" + stateCode);
        // Status 1 or five used retries hides the loading box. Any other status reconnects and
        // counts the attempt, e.g. five failures push the count from 0 to 5, and the sixth failure
        // only hides the loading box.
        if (stateCode == 1 || reconnectCount >= 5) {
            runOnUiThread(new Runnable() {
                public void run() {
                    hideLoading();
                }
            });
        } else {
            // The reconnect request is made on the callback's own thread; only hideLoading is
            // posted to the UI thread.
            WebRtc2SipInterface.connectIMServers();
            reconnectCount++;
        }
    }

    /**
     * errCode must be non-null, because equals is called on it directly.
     */
    public void onLoginStatus(String errCode, String errMsg) {
        LogUtils.d(TAG, "errCode=" + errCode + " ,errMsg=" + errMsg);
        // Same pattern as onConnectStatus, for login: "0" or five failed retries hides the loading
        // box, and any other code reconnects and bumps loginRetryCount. The counter is never reset
        // here.
        if (errCode.equals("0") || loginRetryCount >= 5) {
            runOnUiThread(new Runnable() {
                public void run() {
                    hideLoading();
                }
            });
        } else {
            WebRtc2SipInterface.connectIMServers();
            loginRetryCount++;
        }
    }
}
