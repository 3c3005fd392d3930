/*
 * Runs the dial screen: it shows the selected country's flag, the user's credit total, a small
 * native ad and the call history list. Tapping a record or the keyboard ball opens
 * CallKeyboardDialog. Each Enter filters the history through searchRecords, an area code switches
 * the country, and Call passes through callOutPhone and selectCallNum before
 * MainActivity.callPhone places the call. The dialed number (mShowPhone), the dialing country
 * (currentCallNumData, mirrored into AccountManage) and the two record lists are shared by these
 * callbacks. EventBus is registered in initialize and unregistered in onDestroy, and its events
 * reload the history or the credits.
 */
package com.calriza.freecallpro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.CallHistoryDetailAdapter;
import com.calriza.freecallpro.adapter.SmallNumTwoAdapter;
import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.bean.CommonAdsBean;
import com.calriza.freecallpro.bean.OperateContactsBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.contract.OnNativeAdViewListener;
import com.calriza.freecallpro.custom.CallKeyboardDialog;
import com.calriza.freecallpro.custom.ContactOperateDialog;
import com.calriza.freecallpro.custom.NumberRunningTextView;
import com.calriza.freecallpro.custom.SelectCallNumDialog;
import com.calriza.freecallpro.custom.VpnCloseDialog;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.PhoneRecordBean;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.event.EventRecords;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.helper.MyNativeAdHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.CallRecordManage;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.ui.activity.AddContactActivity;
import com.calriza.freecallpro.ui.activity.CountryCodeActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the country picker started in onClick; onActivityResult acts only on
     * results that carry this code.
     */
    private final static int REQ_GET_PHONE_DATA_CODE = 0x11;
    private final static String TAG = PhoneFragment.class.getSimpleName();
    private final static int RES_PHONE_DATA_CODE = 0x21;

    private ImageView mIvCallHistory;

    private ImageView mIvCountry;
    private NumberRunningTextView mTvTotalCredits;
    private FrameLayout mContainer;
    private TextView txKeyboardBall;
    private RecyclerView callRecords;
    /**
     * Dialing country. Each time it is changed from a record, an area code or the picker, it is
     * also stored with AccountManage.setCallNumData and the flag is redrawn through setFlagByIso.
     */
    private CountryCodeBean currentCallNumData;
    private CallKeyboardDialog keyboardDialog;
    private CallHistoryDetailAdapter detailAdapter;
    /**
     * Number shown on the keyboard ball. It is set by tapping a record or by each Enter in the
     * keyboard dialog, and a new CallKeyboardDialog starts with this text.
     */
    private String mShowPhone;
    /**
     * Full history as last loaded by getCallHistoryData. searchRecords filters from it, so it must
     * be loaded before any search runs.
     */
    private List<PhoneRecordBean> allRecords;
    private ResSignUpAndSignInBean accBean;
    // 从搜索获得的记录
    private List<PhoneRecordBean> fromSearchRecords = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_phone;
    }

    @Override
    public void initialize() {
        // The guard keeps a repeated initialize on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIvCallHistory = mContextView.findViewById(R.id.iv_call_history);
        mIvCountry = mContextView.findViewById(R.id.iv_country);
        mTvTotalCredits = mContextView.findViewById(R.id.tv_total_credits);
        mContainer = mContextView.findViewById(R.id.ad_container);
        txKeyboardBall = mContextView.findViewById(R.id.tx_keyboard_ball);
        callRecords = mContextView.findViewById(R.id.rv_call_records);
        // 添加监听器
        mIvCallHistory.setOnClickListener(this);
        mIvCountry.setOnClickListener(this);
        txKeyboardBall.setOnClickListener(this);
        accBean = AccountManage.getInstance().getAccount();
        // May be null when no country has been saved yet; the flag then keeps whatever the layout
        // shows.
        currentCallNumData = AccountManage.getInstance().getCallNumData();
        if (currentCallNumData != null) {
            setFlagByIso(currentCallNumData.getIso());
        }
        showCredits();
        LogUtils.e(TAG, "initialize");
    }

    @Override
    protected void loadData() {
        buildCallHistory();
        showCredits();
        // Ad settings come from the keyboardAds entry of the account's ad data. The loaded view
        // comes back through viewListener into insetAdView.
        refreshAd(AccountManage.getInstance().getAdData().getKeyboardAds());
        LogUtils.e(TAG, "loadData");
    }

    private void refreshAd(CommonAdsBean adsBean) {
        MyNativeAdHelper adHelper = new MyNativeAdHelper.Builder()
                .setShowQzAd(true)
                .setContext(mContextView.getContext())
                .setType(MyNativeAdHelper.TYPE_SMALL)
                .setAdsBean(adsBean)
                .setAdViewListener(viewListener).build();
        adHelper.setTransferTag(TAG);
        adHelper.startLoading();
    }

    private void buildCallHistory() {
        // 初始化通话记录数据
        callRecords.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new CallHistoryDetailAdapter(R.layout.item_call_history_detail);
        callRecords.setAdapter(detailAdapter);
        // Contacts are read only above API 23 and only when READ_CONTACTS is already granted;
        // nothing here requests it, so without it the adapter gets no contact list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            boolean isGranted = RxPermissions.getInstance(App.getInstance()).isGranted(Manifest.permission.READ_CONTACTS);
            if (isGranted) {
                detailAdapter.setContactBeans(ContactManage.getInstance().inquireContact());
            }
        }
        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap restores the record's number and country, stores the country, redraws the
                // flag and opens the keyboard with that number.
                PhoneRecordBean bean = (PhoneRecordBean) adapter.getData().get(position);
                if (bean == null) return;
                mShowPhone = bean.getPhone();
                currentCallNumData = DBHelper.inquireCountryCode(bean.getIso());
                AccountManage.getInstance().setCallNumData(currentCallNumData);
                setFlagByIso(bean.getIso());
                showCallKeyboardDialog();
            }
        });
        detailAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press opens the add-to-contacts or delete dialog. Returning true marks
                // the press as handled.
                PhoneRecordBean recordBean = (PhoneRecordBean) adapter.getData().get(position);
                ContactOperateDialog contactOperateDialog = new ContactOperateDialog(getContext());
                contactOperateDialog.setMsg(R.drawable.ic_add_contact,
                        R.string.str_add_to, recordBean.getPhone());
                contactOperateDialog.setOnClickListener(new ContactOperateDialog.OnClickListener() {
                    @Override
                    public void onDone() {
                        Intent intent = new Intent(PhoneFragment.this.getActivity(), AddContactActivity.class);
                        OperateContactsBean contactsBean = new OperateContactsBean();
                        // The name is left empty, so AddContactActivity opens with only the number
                        // filled in.
                        contactsBean.setName("");
                        contactsBean.setNumber(recordBean.getPhone());
                        contactsBean.setOperate(0);
                        intent.putExtra("key_get_contact_bean", contactsBean);
                        PhoneFragment.this.getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDelete() {
                        // The record is removed from storage, from allRecords so that a later
                        // search cannot bring it back, and from the adapter at the pressed
                        // position.
                        CallRecordManage.getInstance().deleteCallRecord(recordBean);
                        allRecords.remove(recordBean);
                        detailAdapter.remove(position);
                    }
                });
                contactOperateDialog.show();
                return true;
            }
        });
        getCallHistoryData();
    }

    /**
     * Delivered on the main thread. It uses detailAdapter, so it depends on buildCallHistory
     * having run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordsEvent(EventRecords eventRecords) {
        getCallHistoryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountEvent(EventAccount eventAccount) {
        showCredits();
    }

    /**
     * Reloads the full history and shows all of it. This also undoes any filter left by an earlier
     * search.
     */
    private void getCallHistoryData() {
        allRecords = CallRecordManage.getInstance().inquireCallRecord();
        fromSearchRecords.clear();
        fromSearchRecords.addAll(allRecords);
        detailAdapter.replaceData(fromSearchRecords);
    }

    /**
     * Substring match on the country code or the phone; records missing either field are always
     * left out. For example, num "86" keeps a record with code "86" and also one whose phone
     * contains "86". An empty num keeps every record that has both fields.
     */
    private void searchRecords(String num) {
        fromSearchRecords.clear();
        for (PhoneRecordBean bean : allRecords) {
            String countryCode = bean.getCountryCode();
            String phone = bean.getPhone();
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone)) {
                if (bean.getCountryCode().contains(num) || bean.getPhone().contains(num)) {
                    fromSearchRecords.add(bean);
                }
            }
        }
        detailAdapter.replaceData(fromSearchRecords);
    }

    private void showCallKeyboardDialog() {
        // At most one keyboard dialog exists. A dialog that is open is left alone. A hidden one is
        // dropped and rebuilt so that it starts from the current mShowPhone.
        if (keyboardDialog != null && !keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
            keyboardDialog = null;
        } else if (keyboardDialog != null && keyboardDialog.isShowing()) {
            return;
        }
        keyboardDialog = new CallKeyboardDialog(getActivity(), mShowPhone);
        keyboardDialog.setOnKeyboardEnterListener(new CallKeyboardDialog.OnKeyboardListener() {
            // ENTER
            @Override
            public void onEnter(String phoneText) {
                // Each Enter updates the ball text and refilters the list by the typed text.
                mShowPhone = phoneText;
                setKeyboardBallText();
                searchRecords(phoneText);
            }

            // 区号数据
            @Override
            public void onCountryCode(String area_code) {
                if (TextUtils.isEmpty(area_code)) return;
                // The dialing code is mapped to an ISO code and then to its country row, which
                // becomes the dialing country; the list is then filtered by the code itself.
                String iso = DBHelper.inquireIsoByCode(area_code);
                currentCallNumData = DBHelper.inquireCountryCode(iso);
                AccountManage.getInstance().setCallNumData(currentCallNumData);
                setFlagByIso(iso);
                searchRecords(area_code);
            }

            /**
             * CALL
             * @param phoneText
             */
            @Override
            public void onCall(String phoneText) {
                // The cast assumes the host activity is a MainActivity, since that is where
                // callPhone lives.
                MainActivity activity = (MainActivity) getActivity();
                if (TextUtils.isEmpty(phoneText)) {
                    ToastUtil.show(R.string.str_entey_num_hint);
                    return;
                }
                CallOutBean callOutBean = DataUtils.getCallOut(phoneText);
                // The length decides the isSip flag. For example, "12345" (5 characters) is sent
                // with isSip true, and "13800001111" (11 characters) with false.
                if (phoneText.length() < 8) {
                    callOutPhone(activity, callOutBean, true);
                } else {
                    callOutPhone(activity, callOutBean, false);
                }
                // The keyboard is dismissed right after the call flow starts; the VPN and number
                // dialogs opened by callOutPhone are separate dialogs and stay up.
                keyboardDialog.dismiss();
            }
        });
        // 弹窗显示时更新号码显示
        keyboardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setKeyboardBallText();
            }
        });
        keyboardDialog.show();
    }

    private void callOutPhone(MainActivity activity, CallOutBean callOutBean, boolean isSip) {
        // When a VPN is active, the user must press continue in the VPN dialog before number
        // selection goes on; otherwise the flow goes straight to selectCallNum.
        if (checkIsOpenVpn()) {
            // 显示弹窗
            VpnCloseDialog vpnCloseDialog = new VpnCloseDialog(getActivity());
            vpnCloseDialog.show();
            vpnCloseDialog.getTv_continue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpnCloseDialog.dismiss();
                    selectCallNum(activity, callOutBean, isSip);
                }
            });
        } else {
            selectCallNum(activity, callOutBean, isSip);
        }
    }

    private void selectCallNum(MainActivity activity, CallOutBean callOutBean, boolean isSip) {
        // Unexpired numbers held by the account. The picker appears only if there is at least one.
        List<ResSignUpAndSignInBean.PhoneNumbersBean> phoneNumbersBeans = AccountManage.getInstance().getNoexpirNum();
        // 存在非过期号码才弹窗处理
        if (phoneNumbersBeans != null && phoneNumbersBeans.size() > 0) {
            SelectCallNumDialog selectCallNumDialog = new SelectCallNumDialog(getActivity());
            selectCallNumDialog.show();

            RecyclerView rvNumber = selectCallNumDialog.getRvNumber();
            rvNumber.setLayoutManager(new LinearLayoutManager(getActivity()));
            SmallNumTwoAdapter smallNumTwoAdapter = new SmallNumTwoAdapter(getActivity());
            rvNumber.setAdapter(smallNumTwoAdapter);
            smallNumTwoAdapter.setDatas(phoneNumbersBeans);
            smallNumTwoAdapter.setOnClickLisener(new SmallNumTwoAdapter.onClickLisener() {
                @Override
                public void select(ResSignUpAndSignInBean.PhoneNumbersBean bean) {
                    selectCallNumDialog.dismiss();
                    // Choosing a number sends it and its prefix to the server. A null reply or a
                    // non-zero code shows a toast directly in the callback. Only the success path
                    // moves to the UI thread, where it hides loading, places the call and adds the
                    // returned points to the totals.
                    NetRequestContract.getInstance().setPhone(bean.getPhoneNumber(), bean.getPrefix(), new Back<ResPointsBean>() {
                        @Override
                        public void onBack(ResponseBean<ResPointsBean> backBean) {
                            if (backBean == null) { // 网络出现问题
                                ToastUtil.show(R.string.str_net_err_try_again);
                                return;
                            }
                            if (backBean != null && backBean.getCode() != 0) {
                                ToastUtil.show(backBean.getMsg());
                                return;
                            }
                            final ResPointsBean re = backBean.getData();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (re == null) {
                                        ToastUtil.show(R.string.str_net_err_try_again);
                                    } else {
                                        activity.callPhone(callOutBean, isSip);
                                        AccountManage.getInstance().updateTotalPoints(re.getTotalPoints());
                                        AccountManage.getInstance().addTodayPoints(re.getPoints());
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With no unexpired number, the call is placed at once and no server request is made.
            activity.callPhone(callOutBean, isSip);
        }
    }

    /**
     * Returns true only when the active network is connected, the API level is at least 21 and
     * that network's capabilities include VPN transport. In every other case it returns false.
     */
    private boolean checkIsOpenVpn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        return false;
    }

    private void setKeyboardBallText() {
        txKeyboardBall.setText(mShowPhone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credits are redrawn on every resume so that point changes made elsewhere show up when
        // the user returns.
        showCredits();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_country:
                // CountryCode
                Intent intent = new Intent(getContext(), CountryCodeActivity.class);
                intent.putExtra("title", "country");
                startActivityForResult(intent, REQ_GET_PHONE_DATA_CODE);
                break;
            case R.id.tx_keyboard_ball:
                showCallKeyboardDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_GET_PHONE_DATA_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked country becomes the dialing country. It is stored, the flag is
                    // redrawn and the full history is reloaded, which also clears any search
                    // filter.
                    CountryCodeBean countryCodeBean = (CountryCodeBean) data.getSerializableExtra("country_code_bean");
                    currentCallNumData = countryCodeBean;
                    if (countryCodeBean == null) return;
                    AccountManage.getInstance().setCallNumData(currentCallNumData);
                    setFlagByIso(currentCallNumData.getIso());
                    getCallHistoryData();
                }
                break;
        }
    }

    /**
     * DataUtils turns the ISO string into a drawable resource id, which is looked up by name.
     */
    private void setFlagByIso(String iso) {
        // 根据国家选择设置国旗
        mIvCountry.setImageResource(DataUtils.getResIdByName(iso, getContext()));
    }

    private void showCredits() {
        // Concatenating with "" turns the numeric total into the text the running counter shows.
        mTvTotalCredits.setContent("" + AccountManage.getInstance().getAccount().getTotalPoints());
    }

    /**
     * The ad helper delivers the loaded ad view, or null, through this listener.
     */
    OnNativeAdViewListener viewListener = new OnNativeAdViewListener() {
        @Override
        public void onInsetAdView(View view) {
            insetAdView(view);
        }
    };

    private void insetAdView(View view) {
        // The result is ignored once the fragment has no activity, its activity is finishing or
        // mContext is gone, because the ad can arrive after the screen is closed.
        if (getActivity() == null || getActivity().isFinishing() || mContext == null) return;
        if (view == null) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps the container to a single ad. The ad's own close button empties
            // and hides the container.
            mContainer.removeAllViews();
            mContainer.addView(view);
            view.findViewById(R.id.tv_native_ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContainer.removeAllViews();
                    mContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initialize so that events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
