/*
 * Fills one native ad slot by trying ad sources in a fixed order: Google native ads first, then
 * Facebook native ads, then the app's own internal ads fetched from its server when showQzAd
 * allows. startLoading takes the three source lists out of CommonAdsBean. Each stage picks a
 * random source, counts failures in its own counter, and falls through to the next stage once the
 * account's click limit is hit, the list is empty, or the counter passes the list size. A loaded
 * ad is inflated into a small, mid or full layout chosen by type and handed to
 * OnNativeAdViewListener.onInsetAdView. Internal ads reach the listener through a main-looper
 * Handler, and clicks on network ads are reported to the server.
 */
package com.calriza.freecallpro.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.AdSourceBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.QzInternalAd;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResAdClickBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Function:自有广告加载与placeid加载的先后顺序逻辑
 */
public class MyNativeAdHelper {
    private static final String TAG = MyNativeAdHelper.class.getSimpleName();
    /**
     * Static, so setTransferTag on any instance changes this log tag for every helper.
     */
    private static String TRANSFER_TAG = "";
    /**
     * Message code that marks an internal-ad result posted to helperHandler.
     */
    private static final int WHAT_QZ_AD = 109;
    /**
     * Layout size selectors for the type field; any value other than TYPE_SMALL or TYPE_MID gets
     * the full layout.
     */
    public static final int TYPE_SMALL = 0;
    public static final int TYPE_MID = 1;
    public static final int TYPE_FULL = 2;
    private Context mContext;
    private CommonAdsBean adsBean; //加载广告需要的基础元素，循环请求保存数据
    private int type;//类型
    private List<AdSourceBean> gmAdSourceBeans; //谷歌广告
    private List<AdSourceBean> fbAdSourceBeans; //facebook广告
    private List<AdSourceBean> qzAdSourceBeans; //推广号广告
    /**
     * The three failure counters live as long as the helper and are never reset, so a second
     * startLoading on the same instance starts from the old counts.
     */
    private int gmAdLoadingFailure = 0; //谷歌广告加载失败次数
    private int fbAdLoadingFailure = 0; //facebook广告加载失败次数
    private int qzAdLoadingFailure = 0; //推广广告加载失败次数
    private ResSignUpAndSignInBean accBean;
    private OnNativeAdViewListener adViewListener;
    /**
     * Defaults to true through Builder; when false the chain ends after Facebook without trying
     * internal ads.
     */
    private boolean showQzAd;
    /**
     * Set after a Google ad is delivered; a later successful internal-ad response sees it, drops
     * its ad and clears the flag.
     */
    private boolean loadGmAdSuccess = false; //是否加载Gm广告成功了

    /**
     * Bound to the main looper, so the internal ad view is built and given to the listener on the
     * UI thread whatever thread the network reply arrives on.
     */
    private Handler helperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only WHAT_QZ_AD messages are handled; their obj is the QzInternalAd taken from the
            // server response.
            if (msg.what == WHAT_QZ_AD) {
                QzInternalAd obj = (QzInternalAd) msg.obj;
                View view = populateQzSmallUnifiedNativeAdView(obj);
                if (adViewListener != null) {
                    adViewListener.onInsetAdView(view);
                }
            }
        }
    };

    /**
     * Writes the static tag, so it affects logging in all instances, not just this one.
     */
    public void setTransferTag(String transferTag) {
        TRANSFER_TAG = transferTag;
    }

    /**
     * Collects the constructor arguments; build passes the builder itself to the constructor,
     * which copies each field.
     */
    public static class Builder {
        public Context context;
        public CommonAdsBean adsBean;
        public int type;
        public boolean showQzAd = true;
        public OnNativeAdViewListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAdsBean(CommonAdsBean adsBean) {
            this.adsBean = adsBean;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAdViewListener(OnNativeAdViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowQzAd(boolean showQzAd) {
            this.showQzAd = showQzAd;
            return this;
        }

        public MyNativeAdHelper build() {
            return new MyNativeAdHelper(this);
        }
    }

    /**
     * The account is read once here; the click-limit checks in loaderGmAd and loaderFbAd use this
     * object rather than a fresh lookup.
     */
    public MyNativeAdHelper(Builder builder) {
        this.mContext = builder.context;
        this.adsBean = builder.adsBean;
        this.type = builder.type;
        this.adViewListener = builder.listener;
        this.showQzAd = builder.showQzAd;
        accBean = AccountManage.getInstance().getAccount();
    }

    /**
     * Entry point of the chain. With a null adsBean nothing is loaded and the listener is never
     * called.
     */
    public void startLoading() {
        LogUtils.e(TAG, "startLoading.............");
        LogUtils.e(TRANSFER_TAG, "startLoading............. = " + adsBean);
        if (adsBean != null) {
            gmAdSourceBeans = adsBean.getAdSourceAdmob();
            fbAdSourceBeans = adsBean.getAdSourceFb();
            qzAdSourceBeans = adsBean.getAdSourceInternal();
            loaderGmAd();
        }
    }


    /**
     * Function:加载GM广告
     */
    private void loaderGmAd() {
        // Fall through to Facebook on the click limit, an empty list, or too many failures. With 3
        // Google sources, sources are tried while the counter is 0 to 3, so there are up to 4
        // attempts before a count of 4 moves on.
        if (accBean.isAdClickAdmobExceed() || DataUtils.arrayIsEmpty(gmAdSourceBeans) || gmAdLoadingFailure > gmAdSourceBeans.size()) {//如果超过ID上限，或者该号码没有gm广告，或者gm广告以全部加载失败，则开始加载facebook广告
            loaderFbAd();
            return;
        }
        LogUtils.e(TAG, "loaderGmAd.............");
        LogUtils.e(TRANSFER_TAG, "loaderGmAd.............");
        Random random = new Random();
        // Picks with replacement, so a source that just failed can be chosen again.
        final AdSourceBean adSourceBean = gmAdSourceBeans.get(random.nextInt(gmAdSourceBeans.size()));
        // A null or inactive entry (status other than 1) counts as a failure and retries at once
        // by recursion, without any network call.
        if (adSourceBean == null || adSourceBean.getAdStatus() != 1) {
            gmAdLoadingFailure = gmAdLoadingFailure + 1;
            loaderGmAd();
            return;
        }
        final AdLoader.Builder builder = new AdLoader.Builder(mContext, adSourceBean.getAdPlaceID());
        LogUtils.e(TAG, "loaderGmAd Id = " + adSourceBean.getAdPlaceID());
        LogUtils.e(TRANSFER_TAG, "loaderGmAd Id = " + adSourceBean.getAdPlaceID());
        // On success the view is built and delivered here; a null ad returns without delivering a
        // view or retrying.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                LogUtils.e(TAG, "onUnifiedNativeAdLoaded.............");
                LogUtils.e(TRANSFER_TAG, "onUnifiedNativeAdLoaded.............");
                if (null == unifiedNativeAd) {
                    return;
                }
                UnifiedNativeAdView unifiedNativeAdView;
                // Layout choice follows type: small, mid, or full for anything else.
                if (type == TYPE_SMALL) {
                    unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(mContext).inflate(R.layout.layout_gm_ad_small, null);
                } else if (type == TYPE_MID) {
                    unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(mContext).inflate(R.layout.layout_gm_ad_mid, null);

                } else {
                    unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(mContext).inflate(R.layout.layout_gm_ad_full, null);
                }
                populateGmSmallUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                if (adViewListener != null) {
                    adViewListener.onInsetAdView(unifiedNativeAdView);
                }
                // Set only after the listener has the view, so a pending internal-ad response can
                // tell a Google ad is already shown.
                loadGmAdSuccess = true;
            }
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(nativeAdOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //加载失败
                LogUtils.d(TAG, "onAdFailedToLoad  errorCode = " + errorCode);
                LogUtils.d(TRANSFER_TAG, "onAdFailedToLoad  errorCode = " + errorCode);
                // Each load error counts as one failure and starts a new random pick by calling
                // loaderGmAd again from the callback.
                gmAdLoadingFailure++;
                loaderGmAd();
            }

            @Override
            public void onAdClicked() {
                LogUtils.d(TAG, "----------onAdClicked---------------");
                LogUtils.d(TRANSFER_TAG, "----------onAdClicked---------------");
                // Reports the click with the source's name, format and place id plus the slot's
                // place from adsBean; the server reply is ignored.
                NetRequestContract.getInstance().reqClickAd(adSourceBean.getAdSourceName(), adSourceBean.getAdFormatType(),
                        adSourceBean.getAdPlaceID(), adsBean.getAdPlace(), new Back<ResAdClickBean>() {
                            @Override
                            public void onBack(ResponseBean<ResAdClickBean> backBean) {

                            }
                        });
            }
        }).build().loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Function:加载FACEBOOK广告
     */
    private void loaderFbAd() {
        // Same cutoff rule as the Google stage. If showQzAd is false here, the chain ends and the
        // listener never gets a view.
        if (accBean.isAdClickFbExceed() || DataUtils.arrayIsEmpty(fbAdSourceBeans) || fbAdLoadingFailure > fbAdSourceBeans.size()) {
            // Neither network can fill: the app's own ad takes the place.
            if (showQzAd) loadingQzAd();
            return;
        }
        Random random = new Random();
        // Random pick with replacement, as in the Google stage.
        final AdSourceBean adSourceBean = fbAdSourceBeans.get(random.nextInt(fbAdSourceBeans.size()));
        // Null or inactive entries count as failures and recurse at once without a request.
        if (null == adSourceBean || adSourceBean.getAdStatus() != 1) {
            fbAdLoadingFailure = fbAdLoadingFailure + 1;
            loaderFbAd();
            return;
        }
        // Kept final so the listener can fill and register this same NativeAd once it loads.
        final NativeAd nativeAd = new NativeAd(mContext, adSourceBean.getAdPlaceID());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //加载失败
                LogUtils.d(TAG, "----------onError------------" + adError.getErrorCode());
                LogUtils.d(TRANSFER_TAG, "----------onError---------------" + adError.getErrorCode());
                LogUtils.d(TRANSFER_TAG, "----------onError---------------" + adError.getErrorMessage());
                // A load error adds one failure and retries with a new random pick.
                fbAdLoadingFailure = fbAdLoadingFailure + 1;
                loaderFbAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //加载成功
                LogUtils.d(TAG, "----------onFBAdLoaded------------");
                LogUtils.d(TRANSFER_TAG, "----------onFBAdLoaded------------");
                // Layout is chosen by type the same way as for Google ads.
                NativeAdLayout adLayout;
                //添加到显示父容器中并进行填充
                if (type == TYPE_SMALL) {
                    adLayout = (NativeAdLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_fb_ad_small, null);
                } else if (type == TYPE_MID) {
                    adLayout = (NativeAdLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_fb_ad_mid, null);
                } else {
                    adLayout = (NativeAdLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_fb_ad_full, null);
                }
                // The layout is filled and bound to the ad before the listener receives it.
                populateFbSmallUnifiedNativeAdView(nativeAd, adLayout);
                if (adViewListener != null) {
                    adViewListener.onInsetAdView(adLayout);
                }
            }

            // Click reporting mirrors the Google path; the reply is not used.
            @Override
            public void onAdClicked(Ad ad) {
                //点击后上报，用于打点
                NetRequestContract.getInstance().reqClickAd(adSourceBean.getAdSourceName(),
                        adSourceBean.getAdFormatType(), adSourceBean.getAdPlaceID(), adsBean.getAdPlace(), new Back<ResAdClickBean>() {
                            @Override
                            public void onBack(ResponseBean<ResAdClickBean> backBean) {

                            }
                        });
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        //发起请求
        nativeAd.loadAd();
    }

    /**
     * Function:加载推广号广告
     */
    private void loadingQzAd() {
        // Last stage of the chain; it only runs once Google and Facebook have both given up and
        // showQzAd is true.
        LogUtils.d(TRANSFER_TAG, "loadingQzAd ......");
        // Uses <= against the list size, so with 2 sources requests are made while the counter is
        // 0, 1 or 2. When this is false nothing is requested and the listener is not called.
        if (!DataUtils.arrayIsEmpty(qzAdSourceBeans) && qzAdLoadingFailure <= qzAdSourceBeans.size()) {
            Random random = new Random();
            // Unlike the network stages, the picked entry's status is not checked; its place id
            // goes straight to the server.
            AdSourceBean adSourceBean = qzAdSourceBeans.get(random.nextInt(qzAdSourceBeans.size()));
            LogUtils.d(TRANSFER_TAG, "reqQzAd ......");
            String placeId = adSourceBean.getAdPlaceID();
            NetRequestContract.getInstance().reqQzAd(placeId, new Back<QzInternalAd>() {
                @Override
                public void onBack(ResponseBean<QzInternalAd> backBean) {
                    LogUtils.d(TRANSFER_TAG, "backBean = " + backBean);
                    // A non-null response with code 0 is treated as success; anything else goes to
                    // the retry branch.
                    if (null != backBean && backBean.getCode() == 0) {
                        // If a Google ad has already been delivered, the internal ad is discarded
                        // and the flag is cleared for the next round.
                        if (loadGmAdSuccess) {
                            loadGmAdSuccess = false;
                            return;
                        }
                        // The view is not built here but posted to helperHandler, which inflates
                        // it on the main thread.
                        Message msg = new Message();
                        msg.what = WHAT_QZ_AD;
                        msg.obj = backBean.getData();
                        helperHandler.sendMessage(msg);
                    }else {
                        // A failed response starts another random request and adds one failure to
                        // the counter.
                        loadingQzAd();
                        qzAdLoadingFailure = qzAdLoadingFailure + 1;
                    }
                }
            });
        }
    }


    /**
     * Registers each asset view with the ad view first, then fills the assets, and finally binds
     * the ad with setNativeAd.
     */
    private void populateGmSmallUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.gm_ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.gm_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.gm_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.gm_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.gm_ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.gm_ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.gm_ad_stars));
        adView.setStoreView(adView.findViewById(R.id.gm_ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.gm_ad_advertiser));
        TextView closeView = adView.findViewById(R.id.tv_native_ad_close);


        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Headline and media are set without null checks; the optional assets after this are shown
        // only when present.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Each optional asset (call to action, icon, star rating, advertiser) is hidden with GONE
        // when the ad lacks it, and otherwise made visible and filled.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * 处理Facebook广告填充
     *
     * @param nativeAd
     * @param adLayout
     */
    private void populateFbSmallUnifiedNativeAdView(NativeAd nativeAd, NativeAdLayout adLayout) {
        // Detaches the ad from any earlier view before binding it to this new layout.
        nativeAd.unregisterView();
        //FB广告布局
        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.fb_ad_choices_container);
        // The choices view is created for this ad and layout; clearing the container first keeps
        // repeated fills from stacking copies.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        //Create native UI using the ad metadata
        AdIconView nativeAdIcon = adLayout.findViewById(R.id.fb_ad_app_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.fb_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adLayout.findViewById(R.id.fb_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.fb_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.fb_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.fb_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.fb_ad_call_to_action);

        //Set the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        //Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button take clicks; media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        //Register the Title and CTA button to listen for clicks
        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Builds the internal-ad banner. With a null ad the layout is returned unfilled and without a
     * click handler.
     */
    private View populateQzSmallUnifiedNativeAdView(QzInternalAd qzAd) {
        View view = LinearLayout.inflate(mContext, R.layout.layout_qz_ad_banner, null);

        ImageView qzAdAppIcon = view.findViewById(R.id.qz_ad_app_icon);
        TextView qzAdHeadline = view.findViewById(R.id.qz_ad_headline);
        TextView qzAdSocialContext = view.findViewById(R.id.qz_ad_social_context);
        TextView tvNativeAdClose = view.findViewById(R.id.tv_native_ad_close);
        Button qzAdCallToAction = view.findViewById(R.id.qz_ad_call_to_action);


        if (qzAd != null) {
            try {
                // Icon loads with 10-pixel rounded corners; any exception from the load is
                // swallowed, leaving the icon empty.
                Glide.with(mContext).load(qzAd.getAdImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(qzAdAppIcon);
            } catch (Exception e) {
            }

            qzAdHeadline.setText(qzAd.getAdTitle());
            // The description is shown only when it is non-blank after trimming; otherwise the
            // view keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(qzAd.getAdDescription()) && !TextUtils.isEmpty(qzAd.getAdDescription().trim())) {
                qzAdSocialContext.setVisibility(View.VISIBLE);
                qzAdSocialContext.setText(qzAd.getAdDescription());
            }
            // The button opens the ad's URL through a VIEW intent started from mContext.
            final String adUrl = qzAd.getAdUrl();
            qzAdCallToAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(adUrl);
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

}
