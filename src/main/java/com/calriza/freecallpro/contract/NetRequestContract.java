/*
 * Declares the client's server requests as abstract methods, each taking its own parameters plus a
 * Back callback that receives the result. getInstance exposes one shared implementation. The
 * requests cover account sign-up and sign-in, phone numbers (rent, buy, renew, release), rates,
 * SMS, feedback, invites, points, ad configuration and click logging, call records and orders. All
 * request behaviour comes from the INetRequestImp subclass that the singleton creates, and callers
 * depend only on this abstract type.
 */
package com.calriza.freecallpro.contract;

import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.INetRequestImp;

public abstract class NetRequestContract {

    private static NetRequestContract instance;

    /**
     * Creates INetRequestImp on the first call and returns that same object on every later call,
     * so all requests share one implementation instance.
     */
    public static NetRequestContract getInstance() {
        if(instance == null) {
            instance = new INetRequestImp();
        }
        return instance;
    }

    /**
     * 注册账号
     * @param inviteCode    邀请码
     */
    public abstract void reqSignUp(String inviteCode, Back callback);

    /**
     * 登录
     * @param uuid    账号
     * @param password    密码
     */
    public abstract void reqSingIn(String uuid, String password, Back callback);

    /**
     * 设置用户手机号
     */
    public abstract void setPhone(String phoneNumber, String countryCode, Back callback);

    /**
     * 请求是否存在手机号
     */
    public abstract void getUserPhoneNumber(Back callback);

    public abstract void reqDeviceExist(Back callback);

    /**
     * 上传推送fcm token
     */
    public abstract void reqUpdateFcmToken(String token, Back callback);

    /**
     * 上传点击广告日志
     */
    public abstract void reqClickAd(String adSourceName, String adFormatType, String adPlaceID, String adPlace, Back callback);

    /**
     * 请求公告
     */
    public abstract void reqBulletin(String lastTime, Back callback);

    /**
     * 请求签到积分
     */
    public abstract void reqCheckInPoints(Back callback);

    /**
     * 获取视频积分
     */
    public abstract void reqVideoPoints(Back callback);

    public abstract void reqRentSuite(String iso, Back callback);

    /**
     * Has the same callId, code and remarks shape as reqSubmitVoiceQuality, but here code is a
     * String rather than an int.
     */
    public abstract void reqSubmitError(String callId, String code, String remarks, Back callback);

    public abstract void reqPhoneNumberContries(Back callback);

    public abstract void reqPhoneNumberByIso(String iso, Back callback);

    public abstract void reqRatesByIso(String iso, Back callback);

    public abstract void reqRate(String phone, String iso, Back callback);

    public abstract void reqTopRates(Back callback);

    /**
     * orderId is an int here, while reqCreateOrder takes a String orderId.
     */
    public abstract void reqBuyPhoneNumber(String phoneNumber, String code, int orderId, Back callback);

    /**
     * renewal 手机号码
     */
    public abstract void reqRenewPhoneNumber(String phoneNumber, Back callback);

    /**
     * release 手机号码
     */
    public abstract void reqReleasePhoneNumber(String phoneNumber, Back callback);

    public abstract void reqDisplayNum(int type, Back callback);

    /**
     * 读短信
     */
    public abstract void reqReadSms(String smsIds, Back callback);

    /**
     * 发短信
     */
    public abstract void reqSendSms(String from, String to, String sms, Back callback);

    /**
     * 获取留言板内容
     */
    public abstract void reqFeedbackReply(Back callback);

    public abstract void reqFeedback(String content, Back callback);

    /**
     * 获取我邀请的人
     */
    public abstract void reqMyInvite(Back callback);

    /**
     * Keyed by callId, like reqCreateCdr and reqInquireCdr.
     */
    public abstract void reqExtraBonus(String callId, Back callback);

    /**
     * 请求邀请排行榜
     */
    public abstract void reqInviteRank(Back callback);

    /**
     * 幸运转盘积分请求
     */
    public abstract void reqLotteryPoints(Back callback);

    public abstract void reqInviteRecommend(Back callback);

    /**
     * send sms to pull new
     */
    public abstract void reqPullSms(Back callback);

    /**
     * 请求创建cdr订单
     */
    public abstract void reqCreateCdr(String callId, Back callback);

    /**
     * 请求查询cdr订单
     */
    public abstract void reqInquireCdr(String callId, Back callback);

    /**
     * 安卓内购订单
     */
    public abstract void reqAndroidStoreBuy(String packageName, String productId, String purchaseToken, Back callback);

    /**
     * 创建订单
     */
    public abstract void reqCreateOrder(String orderId, Double money, String email, Back callback);

    /**
     * 保存音质测试Error
     */
    public abstract void reqSubmitVoiceQuality(String callUuid, int code, String remarks, Back callback);

    /**
     * 请求广告配置
     */
    public abstract void reqAd(Back callback);

    public abstract void reqQzAd(String adPlaceId, Back callback);
}
