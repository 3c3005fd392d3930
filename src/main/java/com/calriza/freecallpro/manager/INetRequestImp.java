/*
 * Turns each app action into a JSON body, posts it through RequestHelper to one endpoint under the
 * shared base address, and hands the raw reply text to a Back callback. Calls that need
 * credentials first read them from AccountManage, as either the full account (uuid, sip, password,
 * platform) or the lighter authentication bean (uuid, password), and return with no request and no
 * callback when none is stored. A transport failure reaches the caller as onBack(null); a received
 * body goes unparsed to backAndHandler. Only the ad click path reads the reply itself, storing two
 * decrypted limit flags in AccountManage first.
 */
package com.calriza.freecallpro.manager;

import com.alibaba.fastjson.JSONObject;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.bean.req.AuthenticationBean;
import com.calriza.freecallpro.bean.req.ReqBuyPhoneBean;
import com.calriza.freecallpro.bean.req.ReqBuyVerificationBean;
import com.calriza.freecallpro.bean.req.ReqCallRateBean;
import com.calriza.freecallpro.bean.req.ReqCdrBean;
import com.calriza.freecallpro.bean.req.ReqClickAdBean;
import com.calriza.freecallpro.bean.req.ReqCreateCdrBean;
import com.calriza.freecallpro.bean.req.ReqCreateOrderBean;
import com.calriza.freecallpro.bean.req.ReqDeviceExistBean;
import com.calriza.freecallpro.bean.req.ReqExtraBonusBean;
import com.calriza.freecallpro.bean.req.ReqFeedbackBean;
import com.calriza.freecallpro.bean.req.ReqGetnumberBean;
import com.calriza.freecallpro.bean.req.ReqNoticeBean;
import com.calriza.freecallpro.bean.req.ReqQzAdBean;
import com.calriza.freecallpro.bean.req.ReqReadSmsBean;
import com.calriza.freecallpro.bean.req.ReqReleaseNumberBean;
import com.calriza.freecallpro.bean.req.ReqRenewBean;
import com.calriza.freecallpro.bean.req.ReqRentSuiteBean;
import com.calriza.freecallpro.bean.req.ReqSendSmsBean;
import com.calriza.freecallpro.bean.req.ReqSetDisplayNumBean;
import com.calriza.freecallpro.bean.req.ReqSetPhoneBean;
import com.calriza.freecallpro.bean.req.ReqSignInBean;
import com.calriza.freecallpro.bean.req.ReqSignUpBean;
import com.calriza.freecallpro.bean.req.ReqSubmitErrorBean;
import com.calriza.freecallpro.bean.req.ReqSubmitVoiceQualityBean;
import com.calriza.freecallpro.bean.req.ReqUpdateFcmTokenBean;
import com.calriza.freecallpro.bean.res.ResAdClickBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.RequestHelper;
import com.calriza.freecallpro.utils.AesUtils;
import com.calriza.freecallpro.utils.DeviceUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the NetRequestContract operations with no instance fields, only the two statics
 * below, so any instance behaves the same; each call builds a fresh RequestHelper and its own
 * anonymous Callback, and nothing is shared between calls except what AccountManage holds.
 */
public class INetRequestImp extends NetRequestContract {

    /**
     * Log tag taken from the simple class name, so it reads INetRequestImp and follows the class
     * if it is renamed.
     */
    private static final String TAG = INetRequestImp.class.getSimpleName();
    /**
     * Shared base for every endpoint below. Each method supplies only the endpoint name, so
     * changing this moves all calls at once. The system property freecall.api.domain, read when
     * this class is loaded, replaces it (for runs against a local server).
     */
    private static final String domain = System.getProperty("freecall.api.domain", "https://api.voiceapp.example/api/");

    /**
     * Asks deviceExist whether this device is known. It reads no account from AccountManage, so it
     * runs even when none is stored, and unlike the credentialed calls its whole body, device id
     * plus the literal platform "android", is written to the log.
     */
    @Override
    public void reqDeviceExist(final Back back) {
        //获取设备信息
        String deviceId = DeviceUtils.getDeviceId(App.getInstance());
        LogUtils.d(TAG, "===========================reqDeviceExist==============================");
        ReqDeviceExistBean params = new ReqDeviceExistBean(deviceId, "android");
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqDeviceExist start request ,data =" + data);
        // The outcome is delivered only through the Callback passed here, never as a return value,
        // so callers must put all follow-up work in their Back implementation.
        new RequestHelper(domain, "deviceExist", data).request(new Callback() {
            // OkHttp calls onFailure only when no HTTP response was obtained, such as a network
            // error, timeout or cancellation; the caller sees that as a null result, so a Back
            // implementation has to treat null as failure.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqDeviceExist request error:" + e.getMessage());
                back.onBack(null);
            }

            // OkHttp routes every received response here, error statuses included, so a server
            // error body reaches backAndHandler just as a success body does. ResponseBody.string()
            // reads the whole body into memory and closes it, so it can be called only once per
            // response.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqDeviceExist request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Registers this device, sending device id, platform, application id, version name, version
     * code, country code and the caller's invite code. Like reqDeviceExist it needs no stored
     * account, and this method does not itself store the reply anywhere.
     */
    @Override
    public void reqSignUp(String inviteCode, final Back back) {
        String country = DeviceUtils.getCountryCode(App.getInstance());
        String deviceId = DeviceUtils.getDeviceId(App.getInstance());
        // The version code is the fixed literal 46 turned into the string "46", not read from the
        // installed package; it and the "1.1.6" version name below are updated by hand, and
        // reqSingIn carries its own copy of both.
        String versionCode = String.valueOf(46);

        LogUtils.d(TAG, "===========================reqSignUp==============================");
        // Argument order must match the ReqSignUpBean constructor: device id, platform,
        // application id, version name, version code, country, invite code. All are strings, so a
        // swapped pair would still compile.
        ReqSignUpBean params = new ReqSignUpBean(deviceId, "android", "com.calriza.freecallpro",
                "1.1.6", versionCode, country, inviteCode);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqSignUp start request ,data =" + data);
        new RequestHelper(domain, "signUp", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqSignUp request error:" + e.getMessage());
                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqSingIn request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Signs in with an sip account and password supplied by the caller rather than read from
     * AccountManage, so it works before any account is stored. Version name and code are sent
     * alongside, duplicated from reqSignUp, and only the start of the request is logged, not the
     * body holding the password.
     */
    @Override
    public void reqSingIn(String sip, String password, final Back back) {
        LogUtils.e(TAG, "===========================reqSingIn==============================");
        String versionCode = String.valueOf(46);
        ReqSignInBean params = new ReqSignInBean(sip, password, "1.1.6",versionCode);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqSingIn start request");
        new RequestHelper(domain, "signIn", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqSingIn request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqSingIn request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Sets the display number choice num for the stored account. It reads getAccount, the full
     * account, because the body needs sip and platform as well as uuid and password.
     */
    @Override
    public void reqDisplayNum(int num, final Back back) {
        LogUtils.d(TAG, "===========================reqDisplayNum==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        // With no stored account the method ends here, before any request, and back is never
        // called, so a caller must not wait on a result in that case.
        if (account == null) return;
        ReqSetDisplayNumBean params = new ReqSetDisplayNumBean(account.getUuid(), account.getSip(),
                account.getPassword(), account.getPlatform(), num);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqDisplayNum start request");
        new RequestHelper(domain, "setDisplayPhoneNumber", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqDisplayNum request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqDisplayNum request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Fetches the invite ranking. The authentication bean itself is serialised as the whole body
     * with no extra fields, so whatever properties that bean exposes are exactly what
     * getInviteRank receives.
     */
    @Override
    public void reqInviteRank(final Back back) {
        LogUtils.d(TAG, "===========================reqInviteRank==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqInviteRank start request");
        new RequestHelper(domain, "getInviteRank", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqInviteRank request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqInviteRank request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Same shape as reqInviteRank, differing only in the endpoint getMyInvite: the stored
     * authentication bean alone forms the request body.
     */
    @Override
    public void reqMyInvite(final Back back) {
        LogUtils.d(TAG, "===========================reqMyInvite==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqMyInvite start request");
        new RequestHelper(domain, "getMyInvite", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqMyInvite request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqMyInvite request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Another credentials-only request, posting the bean unchanged to getInviteRecommend; a null
     * authentication again ends the call with no request and no callback.
     */
    @Override
    public void reqInviteRecommend(final Back back) {
        LogUtils.d(TAG, "===========================reqInviteRecommend==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqInviteRecommend start request");
        new RequestHelper(domain, "getInviteRecommend", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqInviteRecommend request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqInviteRecommend request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Requests the top call rates with the authentication bean as the only input; no country is
     * sent, unlike reqRatesByIso.
     */
    @Override
    public void reqTopRates(final Back back) {
        LogUtils.d(TAG, "===========================reqTopRates==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqTopRates start request");
        new RequestHelper(domain, "getTopRates", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqTopRates request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqTopRates request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Requests call rates for the single country given by iso, posted to getRatesByIso.
     */
    @Override
    public void reqRatesByIso(String iso, final Back back) {
        LogUtils.d(TAG, "===========================reqRatesByIso==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        // The iso is written onto the bean returned by getAuthentication just before serialising,
        // so it travels in the body next to uuid and password; reqPhoneNumberByIso sets the same
        // field the same way.
        account.setIso(iso);
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqRatesByIso start request");
        new RequestHelper(domain, "getRatesByIso", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqRatesByIso request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqRatesByIso request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * callId is forwarded unchanged along with the full account tuple of uuid, sip, password and
     * platform.
     */
    @Override
    public void reqExtraBonus(String callId, final Back back) {
        LogUtils.d(TAG, "===========================reqExtraBonus==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        // A missing account stops the call here with no request and no callback; getAccount is
        // needed because this body carries sip and platform too.
        if (account == null) return;
        ReqExtraBonusBean params = new ReqExtraBonusBean(account.getUuid(), account.getSip(),
                account.getPassword(), account.getPlatform(), callId);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqExtraBonus start request");
        new RequestHelper(domain, "extraBonus", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqExtraBonus request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqExtraBonus request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Asks createOrder to open a purchase order for productId, sending the full account plus
     * amount and currency. amount is a boxed Double, so a null value is not rejected here and is
     * handed to the bean as given.
     */
    @Override
    public void reqCreateOrder(String productId, Double amount, String currency, final Back back) {
        LogUtils.d(TAG, "===========================reqCreateOrder==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;
        ReqCreateOrderBean params = new ReqCreateOrderBean(account.getUuid(), account.getSip(),
                account.getPassword(), account.getPlatform(), productId, amount, currency);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqCreateOrder start request");
        new RequestHelper(domain, "createOrder", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqCreateOrder request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqCreateOrder request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Sends a completed store purchase to the googlePlayBuy endpoint with uuid, password, package
     * id, purchase token and order id, using the lighter authentication bean.
     */
    @Override
    public void reqAndroidStoreBuy(String package_id, String orderId, String purchaseToken, final Back back) {
        LogUtils.d(TAG, "===========================reqAndroidStoreBuy==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        // The bean receives purchaseToken before orderId, the reverse of this method's parameter
        // order; both are strings, so keep this in step with the ReqBuyVerificationBean
        // constructor, since a swap would compile without complaint.
        ReqBuyVerificationBean params = new ReqBuyVerificationBean(account.getUuid(),
                account.getPassword(), package_id, purchaseToken, orderId);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqAndroidStoreBuy start request");
        new RequestHelper(domain, "googlePlayBuy", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqAndroidStoreBuy request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqAndroidStoreBuy request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Lists the countries offering phone numbers. The endpoint string getPhoneNumberContries must
     * match the server route character for character, so it is kept exactly as written.
     */
    @Override
    public void reqPhoneNumberContries(final Back back) {
        LogUtils.d(TAG, "===========================reqPhoneNumberContries==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqPhoneNumberContries start request");
        new RequestHelper(domain, "getPhoneNumberContries", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqPhoneNumberContries request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqPhoneNumberContries request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Lists numbers available in one country; like reqRatesByIso it stores iso on the
     * authentication bean just before serialising so that the field is part of the body.
     */
    @Override
    public void reqPhoneNumberByIso(String iso, final Back back) {
        LogUtils.d(TAG, "===========================reqPhoneNumberByIso==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        account.setIso(iso);
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqPhoneNumberByIso start request");
        new RequestHelper(domain, "getPhoneNumberByIso", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqPhoneNumberByIso request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqPhoneNumberByIso request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Rates a call's voice quality. The uuid parameter names the call and is separate from the
     * account uuid, which comes from the authentication bean and is passed first; level and reason
     * follow unchanged, with no range check on level here.
     */
    @Override
    public void reqSubmitVoiceQuality(String uuid, int level, String reason, final Back back) {
        LogUtils.d(TAG, "===========================reqSubmitVoiceQuality==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqSubmitVoiceQualityBean params = new ReqSubmitVoiceQualityBean(account.getUuid(),
                account.getPassword(), uuid, level, reason);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqSubmitVoiceQuality start request");
        new RequestHelper(domain, "submitVoiceQuality", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqSubmitVoiceQuality request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqSubmitVoiceQuality request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Sends a text message from one number to another through sendSms, with the account's uuid and
     * password.
     */
    @Override
    public void reqSendSms(String from, String to, String body, final Back back) {
        LogUtils.d(TAG, "===========================reqSendSms==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        // The bean receives to before from, the reverse of this method's parameter order; both are
        // plain strings, so keep this matched to the ReqSendSmsBean constructor by hand, as a swap
        // compiles silently.
        ReqSendSmsBean params = new ReqSendSmsBean(account.getUuid(),
                account.getPassword(), to, from, body);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqSendSms start request");
        new RequestHelper(domain, "sendSms", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqSendSms request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqSendSms request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Requests the rent suite named by suit_id from getRentSuite, sending uuid and password with
     * it.
     */
    @Override
    public void reqRentSuite(String suit_id, final Back back) {
        LogUtils.d(TAG, "===========================reqRentSuite==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqRentSuiteBean params = new ReqRentSuiteBean(account.getUuid(),
                account.getPassword(), suit_id);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqRentSuite start request");
        new RequestHelper(domain, "getRentSuite", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqRentSuite request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqRentSuite request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Buys phone_number in country iso for period. period is an int passed through unchanged, so
     * zero or negative values are not stopped here and reach the server as given.
     */
    @Override
    public void reqBuyPhoneNumber(String iso, String phone_number, int period, final Back back) {
        LogUtils.d(TAG, "===========================reqBuyPhoneNumber==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqBuyPhoneBean params = new ReqBuyPhoneBean(account.getUuid(),
                account.getPassword(), iso, phone_number, period);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqBuyPhoneNumber start request");
        new RequestHelper(domain, "buyPhoneNumber", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqBuyPhoneNumber request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqBuyPhoneNumber request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Asks releasePhoneNumber to give up phone_number for the account, sending uuid, password and
     * the number.
     */
    @Override
    public void reqReleasePhoneNumber(String phone_number, final Back back) {
        LogUtils.d(TAG, "===========================reqReleasePhoneNumber==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqReleaseNumberBean params = new ReqReleaseNumberBean(account.getUuid(),
                account.getPassword(), phone_number);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqReleasePhoneNumber start request");
        new RequestHelper(domain, "releasePhoneNumber", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqReleasePhoneNumber request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqReleasePhoneNumber request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Sends a new push token to updateFcmToken. With no stored authentication the token is dropped
     * without a request or callback, so a token obtained before sign-in has to be sent again by
     * the caller later.
     */
    @Override
    public void reqUpdateFcmToken(String token, final Back back) {
        LogUtils.d(TAG, "===========================reqUpdateFcmToken==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqUpdateFcmTokenBean params = new ReqUpdateFcmTokenBean(account.getUuid(),
                account.getPassword(), token);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqUpdateFcmToken start request");
        new RequestHelper(domain, "updateFcmToken", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqUpdateFcmToken request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqUpdateFcmToken request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Fetches messages for the account from pullSms, posting only the authentication bean.
     */
    @Override
    public void reqPullSms(final Back back) {
        LogUtils.d(TAG, "===========================reqPullSms==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.e(TAG, "reqPullSms start request");
        new RequestHelper(domain, "pullSms", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqPullSms request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqPullSms request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Posts one message id, uuid, to readSms; that parameter is distinct from the account uuid,
     * which is sent first along with the password.
     */
    @Override
    public void reqReadSms(String uuid, final Back back) {
        LogUtils.d(TAG, "===========================reqReadSms==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqReadSmsBean params = new ReqReadSmsBean(account.getUuid(),
                account.getPassword(), uuid);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqReadSms start request");
        new RequestHelper(domain, "readSms", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqReadSms request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqReadSms request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Fetches replies to earlier feedback. The route string getFeedackReply has to stay exactly as
     * the server defines it, since RequestHelper sends it as given.
     */
    @Override
    public void reqFeedbackReply(final Back back) {
        LogUtils.d(TAG, "===========================reqFeedbackReply==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.e(TAG, "reqFeedbackReply start request");
        new RequestHelper(domain, "getFeedackReply", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqFeedbackReply request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqFeedbackReply request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Loads a notice by uuid from the getNotice endpoint; the method name and the endpoint differ,
     * so search for getNotice when matching this call to server logs.
     */
    @Override
    public void reqBulletin(String uuid, final Back back) {
        LogUtils.d(TAG, "===========================reqBulletin==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqNoticeBean params = new ReqNoticeBean(account.getUuid(),
                account.getPassword(), uuid);
        String data = JSONObject.toJSONString(params);
        LogUtils.e(TAG, "reqBulletin start request");
        new RequestHelper(domain, "getNotice", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqBulletin request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.e(TAG, "reqBulletin request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Extends the rental of phone_number through renewPhoneNumber. It passes the same three values
     * as reqReleasePhoneNumber, uuid, password and number, so the endpoint is what separates
     * renewing from releasing.
     */
    @Override
    public void reqRenewPhoneNumber(String phone_number, final Back back) {
        LogUtils.d(TAG, "===========================reqRenewPhoneNumber==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqRenewBean params = new ReqRenewBean(account.getUuid(),
                account.getPassword(), phone_number);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqRenewPhoneNumber start request");
        new RequestHelper(domain, "renewPhoneNumber", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqRenewPhoneNumber request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqRenewPhoneNumber request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Reports a problem with label, detail and contact, passed after the credentials in that
     * order; none of the three is checked for empty or null here.
     */
    @Override
    public void reqSubmitError(String label, String detail, String contact, final Back back) {
        LogUtils.d(TAG, "===========================reqSubmitError==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        ReqSubmitErrorBean params = new ReqSubmitErrorBean(account.getUuid(),
                account.getPassword(), label, detail, contact);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqSubmitError start request");
        new RequestHelper(domain, "submitError", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqSubmitError request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqSubmitError request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Fetches ad settings from getAdParams with only the authentication bean; unlike reqQzAd it
     * needs a stored account and ends silently without one.
     */
    @Override
    public void reqAd(final Back back) {
        LogUtils.d(TAG, "===========================reqAd==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqAd start request");
        new RequestHelper(domain, "getAdParams", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqAd request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqAd request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Loads an ad for a screen position from loadInternalAd. It reads no account, so the body is
     * just the position, the call runs even when nobody is signed in, and the full body is logged.
     */
    @Override
    public void reqQzAd(String position, final Back back) {
        LogUtils.d(TAG, "===========================reqQzAd==============================");
        ReqQzAdBean params = new ReqQzAdBean(position);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqQzAd start request ,data =" + data);
        new RequestHelper(domain, "loadInternalAd", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqQzAd request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqQzAd request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Saves a name and number for the account through setPhone, using the full account because the
     * body carries sip and platform alongside uuid and password.
     */
    @Override
    public void setPhone(String name, String number, final Back back) {

        LogUtils.d(TAG, "===========================setPhone==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;
        ReqSetPhoneBean params = new ReqSetPhoneBean(account.getUuid(), account.getSip(),
                account.getPassword(), account.getPlatform(), name, number);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "setPhone start request");
        new RequestHelper(domain, "setPhone", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "setPhone request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "setPhone request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }
    /**
     * Reads the account's phone number from getUserPhoneNumber. It takes uuid and password from
     * getAccount rather than getAuthentication, so a full stored account is required even though
     * only those two fields are sent.
     */
    @Override
    public void getUserPhoneNumber(final Back back) {

        LogUtils.d(TAG, "===========================setPhone==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;
        ReqGetnumberBean params = new ReqGetnumberBean(account.getUuid(),account.getPassword());
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "setPhone start request");
        new RequestHelper(domain, "getUserPhoneNumber", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "setPhone request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "setPhone request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Reports an ad click and, unlike the other methods here, reads the reply: it decrypts the
     * data field and stores the two exceed flags in AccountManage before handing the raw reply on.
     * back may be null here and both callbacks check it, so a caller can report a click without
     * listening for the result.
     */
    @Override
    public void reqClickAd(String ad_type, String ad_unit, String ad_source, String ad_id, final Back back) {

        LogUtils.d(TAG, "===========================reqClickAd==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;

        // The bean takes ad_id first, then type, unit and source, which differs from this method's
        // parameter order; all are strings, so keep the two orders matched by hand.
        ReqClickAdBean params = new ReqClickAdBean(account.getUuid(),
                account.getPassword(), ad_id, ad_type, ad_unit, ad_source);
        String data = JSONObject.toJSONString(params);

        LogUtils.d(TAG, "reqClickAd start request");
        new RequestHelper(domain, "clickAd", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqClickAd request error:" + e.getMessage());

                // A null back is allowed in this method, so a transport failure is then only
                // logged.
                if (back != null) {
                    back.onBack(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqClickAd request success:" + resultStr);

                // When parsing yields null, the guard on the next line leaves data null instead of
                // calling getString on a null reference.
                JSONObject resStrJson = JSONObject.parseObject(resultStr);
                LogUtils.e(TAG, "backAndHandler resStrJson:" + resStrJson);
                // The "data" field is AES-encrypted and carries the ad click limit flags
                String data = resStrJson == null ? null : resStrJson.getString("data");
                data = AesUtils.decrypt(data, "YOUR_AES_KEY", "YOUR_AES_IV");
                LogUtils.e(TAG, "backAndHandler data:" + data);
                // The decrypted text is mapped onto ResAdClickBean; if that gives null, the flags
                // already held in AccountManage are left as they were rather than reset.
                ResAdClickBean adClickBean = JSONObject.parseObject(data, ResAdClickBean.class);
                if (adClickBean != null) {
                    // Both limit flags are written before back runs, so a handler that reads
                    // AccountManage inside backAndHandler already sees the new values.
                    AccountManage.getInstance().setAdClickAdmobExceed(adClickBean.isAdClickAdmobExceed());
                    AccountManage.getInstance().setAdClickFbExceed(adClickBean.isAdClickFbExceed());
                }

                // back gets the whole original reply string, not the decrypted data, the same raw
                // text every other method in this class passes on.
                if (back != null) {
                    back.backAndHandler(resultStr);
                }
            }
        });
    }

    /**
     * Claims wheel points through playWheel. The client sends only credentials and no amount, so
     * the reward is decided entirely by the server's reply.
     */
    @Override
    public void reqLotteryPoints(final Back back) {
        LogUtils.d(TAG, "===========================reqLotteryPoints==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqLotteryPoints start request");
        new RequestHelper(domain, "playWheel", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqLotteryPoints request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqLotteryPoints request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Reports a finished video to finishVideo for points; like reqLotteryPoints it sends
     * credentials only, with no video identifier.
     */
    @Override
    public void reqVideoPoints(final Back back) {
        LogUtils.d(TAG, "===========================reqVideoPoints==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqVideoPoints start request");
        new RequestHelper(domain, "finishVideo", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqVideoPoints request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqVideoPoints request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Posts a check-in to checkIn with credentials only. Nothing here records earlier calls, so
     * any limit on how often check-in counts is enforced by the server alone.
     */
    @Override
    public void reqCheckInPoints(final Back back) {
        LogUtils.d(TAG, "===========================reqCheckInPoints==============================");
        AuthenticationBean account = AccountManage.getInstance().getAuthentication();
        if (account == null) return;
        String data = JSONObject.toJSONString(account);
        LogUtils.d(TAG, "reqCheckInPoints start request");
        new RequestHelper(domain, "checkIn", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqCheckInPoints request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqCheckInPoints request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Asks getCallRate for the price between srcCountry and dstCountry, passed in that order after
     * uuid and password. It reads getAccount, so a full stored account is required even though sip
     * and platform are not sent.
     */
    @Override
    public void reqRate(String srcCountry, String dstCountry, final Back back) {
        LogUtils.d(TAG, "===========================reqRate==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;
        ReqCallRateBean params = new ReqCallRateBean(account.getUuid(),
                account.getPassword(), srcCountry, dstCountry);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqRate start request");
        new RequestHelper(domain, "getCallRate", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqRate request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqRate request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Opens a call record for phone through createCdr, with uuid and password from the full
     * account; the reply is handed on unread, so anything it contains is for the Back handler to
     * extract.
     */
    @Override
    public void reqCreateCdr(String phone, final Back back) {
        LogUtils.d(TAG, "===========================reqCreateCdr==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;


        ReqCreateCdrBean params = new ReqCreateCdrBean(account.getUuid(),
                account.getPassword(), phone);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqCreateCdr start request");
        new RequestHelper(domain, "createCdr", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqCreateCdr request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqCreateCdr request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Looks up one call record at the cdr endpoint. The uuid parameter identifies the record,
     * while the account's own uuid goes first in the bean together with the password.
     */
    @Override
    public void reqInquireCdr(String uuid, final Back back) {
        LogUtils.d(TAG, "===========================reqInquireCdr==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;

        ReqCdrBean params = new ReqCdrBean(account.getUuid(),
                account.getPassword(), uuid);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqInquireCdr start request");
        new RequestHelper(domain, "cdr", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqInquireCdr request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqInquireCdr request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }

    /**
     * Submits free-text feedback with uuid and password from the full account; empty or null
     * content is not filtered here and reaches the bean as given.
     */
    @Override
    public void reqFeedback(String content, final Back back) {
        LogUtils.d(TAG, "===========================reqFeedback==============================");
        ResSignUpAndSignInBean account = AccountManage.getInstance().getAccount();
        if (account == null) return;

        ReqFeedbackBean params = new ReqFeedbackBean(account.getUuid(),
                account.getPassword(), content);
        String data = JSONObject.toJSONString(params);
        LogUtils.d(TAG, "reqFeedback start request");
        new RequestHelper(domain, "feedback", data).request(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "reqFeedback request error:" + e.getMessage());

                back.onBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                LogUtils.d(TAG, "reqFeedback request success:" + resultStr);
                back.backAndHandler(resultStr);
            }
        });
    }


}
