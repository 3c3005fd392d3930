/*
 * Runs the startup sequence and then routes to the first real screen. A saved account signs in
 * directly; otherwise the server is asked whether the device is known, and the user then signs up
 * or logs in with returned credentials. A successful login stores the account, starts local
 * database setup on a worker thread and fetches ads. A start ad, if any, is shown under a
 * ten-second timer. Every route forward goes through splashHandler's WHAT_TO_MAIN message, and
 * network failures either offer a reconnection dialog or allow leaving with Back.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseActivity;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.ThreadExecutor;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResAdsBean;
import com.calriza.freecallpro.bean.res.ResDeviceExistBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.custom.ReconnectionDialog;
import com.calriza.freecallpro.custom.UserReturnDialog;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.SplashAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.LocalDbUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

public class SplashActivity extends BaseActivity {
    /**
     * The what code of the routing message; arg1 carries the push kind (1 to 4) and obj an
     * optional ResSmsBean.
     */
    private static final int WHAT_TO_MAIN = 100564;
    private TextView tvVersion;
    /**
     * Set by the ad helper's onShow; once true, the timer's onFinish no longer routes, and the
     * ad's onClose does.
     */
    private boolean showAd = false;
    /**
     * Stays false during normal startup, so onBackPressed ignores Back until a failure branch sets
     * it.
     */
    private boolean allowRollback = false;
    private SplashAdHelper splashAdHelper;
    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, the main
     * thread, so routing runs there.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TO_MAIN:
                    // Messages from sendEmptyMessage have arg1 0, which leaves type empty; for
                    // example arg1 2 gives "sms-push". obj is null unless a push message built an
                    // SMS bean.
                    String type = "";
                    if (msg.arg1 == 1) {
                        type = "call-push";
                    }
                    if (msg.arg1 == 2) {
                        type = "sms-push";
                    }
                    if (msg.arg1 == 3) {
                        type = "signin-push";
                    }
                    if (msg.arg1 == 4) {
                        type = "other-push";
                    }
                    ResSmsBean sms = (ResSmsBean) msg.obj;
                    toMainOrSetPhoneTips(type, sms);
                    break;
            }
        }
    };

    /**
     * Runs for 10 seconds with 1-second ticks that do nothing; on finish it routes only if no ad
     * has been shown, covering an ad that never loads.
     */
    CountDownTimer loadingAdDownTimer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onFinish() {
            if (!showAd) {
                splashHandler.sendEmptyMessage(WHAT_TO_MAIN);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    };

    @Override
    public void initialize() {
        // When the activity is not the root of its task, it finishes at once without signing in or
        // routing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        tvVersion = findViewById(R.id.tv_version);
        // A push intent posts WHAT_TO_MAIN right away, so routing happens without waiting for the
        // asynchronous sign-in started next.
        handlerNotificationData(getIntent());
        signInOrSignUp();
        tvVersion.setText("1.1.6");
    }

    private void handlerNotificationData(Intent intent) {
        // Logs every extra key and value.
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                LogUtils.e("键：" + key + "      值：" + intent.getExtras().get(key));
            }
        }
        if (intent != null && intent.getExtras() != null) {
            // Only "call-push" (arg1 1) and "sms-push" (arg1 2) post a message here; other or
            // empty types leave startup to the sign-in path. For an SMS, the "id" extra must parse
            // as a long or parseLong throws, and the receive time is set to the current time.
            String type = (String) intent.getExtras().get("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            Message message = new Message();
            message.what = WHAT_TO_MAIN;
            if (type.equals("call-push")) {
                message.arg1 = 1;
                splashHandler.sendMessage(message);
            } else if (type.equals("sms-push")) {
                message.arg1 = 2;
                ResSmsBean sms = new ResSmsBean();
                sms.setId(Long.parseLong(intent.getExtras().getString("id")));
                sms.setSmsTime(System.currentTimeMillis());
                sms.setFromNumber(intent.getExtras().getString("fromNumber"));
                sms.setContent(intent.getExtras().getString("content"));
                message.obj = sms;
                splashHandler.sendMessage(message);
            }
        }
    }

    private void showReconnectionDialog() {
        // Callers can be network callbacks, so the dialog is built on the UI thread. Confirming
        // restarts the whole sign-in sequence; cancelling finishes the activity.
        if (isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReconnectionDialog reconnectionDialog = new ReconnectionDialog(mContext);
                reconnectionDialog.setOnClickListener(new ReconnectionDialog.OnClickListener() {
                    @Override
                    public void onClick(boolean isConfirm) {
                        if (isConfirm)
                            signInOrSignUp();
                        else
                            finish();
                    }
                });
                reconnectionDialog.show();
            }
        });

    }

    private void signInOrSignUp() {
        // A null account means nothing is saved, so the server check decides between sign-up and
        // login.
        ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();
        if (accBean != null) {
            loginIn(accBean.getUuid(), accBean.getPassword());
        } else {
            // 未已保存过设备， 看下服务器是否存在deviceId, 有则用至登录，没有则注册新的
            signUpExist();
        }
    }

    private void signUpExist() {
        NetRequestContract.getInstance().reqDeviceExist(new Back<ResDeviceExistBean>() {
            @Override
            public void onBack(ResponseBean<ResDeviceExistBean> backBean) {
                // Each network callback returns early once the activity is finishing, so no
                // dialogs or routes follow a closed screen.
                if (isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            showReconnectionDialog();
                        } else if (backBean.getCode() == -10002) { // 未找到设备，重新注册新的
                            signUp();
                        } else if (backBean.getCode() == 0) {
                            // Code 0 means the server knows this device; the dialog's type 0
                            // registers a new account and any other type logs in with the
                            // credentials in the response.
                            UserReturnDialog dialog = new UserReturnDialog(mContext);
                            dialog.setOnClickListener(new UserReturnDialog.OnClickListener() {
                                @Override
                                public void onClick(int type) {
                                    if (type == 0) { // 0新用户
                                        signUp();
                                    } else { //老用户
                                        loginIn(backBean.getData().getUuid(), backBean.getData().getPassword());
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtil.show(backBean.getMsg());
                            // Unknown error codes show the server message and only enable Back,
                            // with no retry dialog.
                            allowRollback = true;
                        }
                    }
                });
            }
        });
    }


    private void signUp() {
        NetRequestContract.getInstance().reqSignUp("", new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> backBean) {
                if (isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            showReconnectionDialog();
                        } else if (backBean == null || backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                            allowRollback = true;
                        } else {
                            // The new account is saved before login, so if login then fails, the
                            // next start goes straight to login with these stored credentials.
                            ResSignUpAndSignInBean accountBean = backBean.getData();
                            AccountManage.getInstance().updateAccount(accountBean);
                            loginIn(accountBean.getUuid(), accountBean.getPassword());
                        }
                    }
                });

            }
        });
    }

    private void loginIn(String uuid, String pwd) {
        NetRequestContract.getInstance().reqSingIn(uuid, pwd, new Back<ResSignUpAndSignInBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean> backBean) {
                if (isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            showReconnectionDialog();
                        } else if (backBean != null && backBean.getCode() == -10003) {
                            new MyDialog.Builder().setContext(mContext)
                                    .setTitle(R.string.str_login_error)
                                    .setMessage(R.string.str_fast_login_err_hint)
                                    .setConfirm(getResources().getString(R.string.str_create_new))
                                    .setListener(new MyDialog.OnMyDialogClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            // Position 0 shows the loading indicator and signs
                                            // in again; any other position registers a new account.
                                            if (position == 0) {
                                                showLoading();
                                                signInOrSignUp();
                                            } else
                                                signUp();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (backBean != null && backBean.getCode() == -10004) {
                            new MyDialog.Builder().setContext(mContext)
                                    .setTitle(R.string.str_login_error)
                                    .setMessage(R.string.str_device_been_hint)
                                    .setSingle(true)
                                    .setConfirm(getResources().getString(R.string.str_i_know))
                                    .setListener(new MyDialog.OnMyDialogClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (backBean != null && backBean.getCode() == 0) {
                            // The account is stored before the local database setup and ad fetch
                            // start, so both run after login has succeeded.
                            AccountManage.getInstance().updateAccount(backBean.getData());
                            loadDb();
                            getAdData();
                        } else {
                            ToastUtil.show(backBean.getMsg());
                            allowRollback = true;
                        }
                    }
                });
            }
        });
    }

    private void getAdData() {
        NetRequestContract.getInstance().reqAd(new Back<ResAdsBean>() {
            @Override
            public void onBack(ResponseBean<ResAdsBean> backBean) {
                if (isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            showReconnectionDialog();
                        } else if (backBean == null || backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                            allowRollback = true;
                            showReconnectionDialog();
                        } else {
                            ResAdsBean resAdsBean = backBean.getData();
                            // Ad data is saved through putAdData even when there is no start ad.
                            AccountManage.getInstance().putAdData(resAdsBean);

                            // 开始广告
                            if (resAdsBean.getStartAds() != null) {
                                loadingStartAds(resAdsBean.getStartAds());
                            } else {
                                splashHandler.sendEmptyMessage(WHAT_TO_MAIN);
                            }
                        }
                    }
                });
            }
        });
    }

    private void loadingStartAds(CommonAdsBean startAds) {
        // The helper reports onShow when the ad appears and onClose when it ends; onClose routes,
        // and the timer started after loadingAd covers an ad that never shows.
        splashAdHelper = new SplashAdHelper(this, startAds, new SplashAdHelper.OnSplashAdHelperListener() {
            @Override
            public void onClose() {
                splashHandler.sendEmptyMessage(WHAT_TO_MAIN);
            }

            @Override
            public void onShow() {
                showAd = true;
            }
        });
        splashAdHelper.loadingAd();
        loadingAdDownTimer.start();
    }

    private void toMainOrSetPhoneTips(String type, ResSmsBean sms) {
        // A plain start opens the set-phone tips until they are skipped; a push start goes to MainActivity.
        boolean setPhone = TextUtils.isEmpty(type) && !AccountManage.getInstance().isSkipSetPhone();
        // Example: a plain start (empty type) for a user who has not skipped phone setup opens
        // SetPhoneTipsActivity, while "sms-push" always opens MainActivity with the SMS extra. The
        // splash then finishes so Back cannot return to it.
        Intent intentToMain = new Intent(SplashActivity.this, setPhone ? SetPhoneTipsActivity.class : MainActivity.class);
        intentToMain.putExtra("type", type);
        intentToMain.putExtra("key_notify_sms", sms);
        startActivity(intentToMain);
        finish();
    }

    private void loadDb() {
        // Database initialization runs on the executor so it does not block the UI thread during
        // startup.
        ThreadExecutor.executeNormal(new Runnable() {
            @Override
            public void run() {
                LocalDbUtils.initializationCodeData(SplashActivity.this);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a device check, sign-up, login or ad failure sets allowRollback.
        if (allowRollback)
            super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending routing messages, the ad timer and the ad helper are cleared so none of them
        // starts a screen or calls back after destroy.
        splashHandler.removeCallbacksAndMessages(null);
        if (loadingAdDownTimer != null) {
            loadingAdDownTimer.cancel();
        }
        if (splashAdHelper != null) {
            splashAdHelper.clear();
        }

    }
}
