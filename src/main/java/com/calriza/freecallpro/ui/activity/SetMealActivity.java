/*
 * Shows one rentable phone number passed in through the intent, loads the rental plans for its ISO
 * into a two-column grid, and lets the user buy one of them. initialize reads the serialized
 * number bean and the ISO extra, and only when the bean is present does it request the plans and
 * fill the header views. Tapping a plan compares the account's points with the plan fee. If the
 * points are short it offers a top-up; otherwise a confirmation dialog leads to buyPhoneNumber. A
 * successful purchase updates AccountManage, posts two EventBus events and opens the success
 * screen. Every network callback switches to the UI thread before touching views.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.SetMealAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResCountrySmallBean;
import com.calriza.freecallpro.bean.res.ResRentSuiteRespBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.BuyNumberDialog;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.event.EventSamll;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 选择套餐
 */
public class SetMealActivity extends BaseTitleActivity {

    /**
     * Intent extra key under which the caller passes the serializable number bean that initialize
     * reads.
     */
    public static final String KEY_GET_SMALL = "key_get_small";
    /**
     * Intent extra key for the ISO string that drives the flag, the country lookup, the plan
     * request and the purchase request.
     */
    public static final String KEY_SMALL_ISO = "key_small_iso";
    private ImageView ivCountryFlag;
    private TextView tvCountryAndCode;
    private TextView tvCodeAndNumber;
    private TextView tvVoice;
    private TextView tvSms;
    private TextView tvMms;
    private RecyclerView recyclerView;
    private SetMealAdapter setMealAdapter;
    /**
     * Set only in initialize; plans are requested only when it is non-null, so with a null bean
     * the grid stays empty and the click paths that dereference it cannot be reached.
     */
    private ResCountrySmallBean countrySmallBean;
    private String iso;
    //帐号信息
    private ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_choice_plan);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_meal;
    }

    @Override
    public void initialize() {
        ivCountryFlag = findViewById(R.id.iv_country_flag);
        tvCountryAndCode = findViewById(R.id.tv_country_and_code);
        tvCodeAndNumber = findViewById(R.id.tv_code_and_number);
        tvVoice = findViewById(R.id.tv_voice);
        tvSms = findViewById(R.id.tv_sms);
        tvMms = findViewById(R.id.tv_mms);
        recyclerView = findViewById(R.id.recycler_view);
        setMealAdapter = new SetMealAdapter(R.layout.item_set_meal);
        // Plans are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(setMealAdapter);
        setMealAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds ResRentSuiteRespBean items, so the item at the tapped position
                // is cast back to that type.
                ResRentSuiteRespBean bean = (ResRentSuiteRespBean) adapter.getData().get(position);
                handlerSetMealClick(bean);
            }
        });
        //获取传过来的小号数据
        countrySmallBean = (ResCountrySmallBean) getIntent().getSerializableExtra(KEY_GET_SMALL);
        LogUtils.e("小号数据是:" + countrySmallBean);
        iso = getIntent().getStringExtra(KEY_SMALL_ISO);
        // Without a number bean neither the plan list nor the header is filled.
        if (countrySmallBean != null) {
            //请求套餐列表
            reqSetMealData();
            //设置小号数据
            setSmallNumberDataToView(iso);
        }
    }

    /**
     * 处理点击了哪个选择,并做出相应的逻辑运算
     * @param bean
     */
    private void handlerSetMealClick(ResRentSuiteRespBean bean) {
        // The check is strictly less than, so equal points go on to purchase; with 100 points, a
        // fee of 150 shows the top-up dialog and a fee of 100 shows the buy dialog.
        if (accBean.getTotalPoints() < bean.getFee()) {//如果点数少于所需的点数,跳转到充值页面
            new MyDialog.Builder()
                    .setContext(mContext)
                    .setTitle(R.string.str_system_nformation)
                    .setMessage(R.string.str_poins_short_hint)
                    .setConfirm(getResources().getString(R.string.str_buy_credits))
                    .setListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onClick(int milliSeconds) {
                            // Only the value 1 from the dialog opens the top-up screen; any other
                            // value does nothing here.
                            if (milliSeconds == 1) {
                                startActivity(new Intent(SetMealActivity.this, TopUpCreditsActivity.class));
                            }
                        }
                    })
                    .build()
                    .show();
        } else {//购买选择套餐
            BuyNumberDialog dialog = new BuyNumberDialog(mContext);
            dialog.setTitle(mContext.getResources().getString(R.string.str_system_nformation));
            dialog.setCountry(iso);
            dialog.setNumber(countrySmallBean.getNumber());
            // The months count is joined to the localized suffix, so a plan of 3 months shows "3"
            // followed by that string.
            dialog.setService(bean.getMonths()+getResources().getString(R.string.str_months));
            dialog.setFunction(countrySmallBean.isVoice_enabled(), countrySmallBean.isSms_enabled(), countrySmallBean.isMms_enabled());
            dialog.setPrice(String.valueOf(bean.getFee()));
            dialog.setConfirm(getResources().getString(R.string.str_buy));
            dialog.setClickListener(new BuyNumberDialog.OnClickListener() {
                @Override
                public void onClick(boolean isConfirm) {
                    // A cancelled dialog does nothing; only a confirm starts the purchase request.
                    if (isConfirm) {
                        buyPhoneNumber(bean);
                    }
                }

            });
            dialog.show();
        }
    }

    /**
     * 显示大小号信息
     * @param iso
     */
    private void setSmallNumberDataToView(String iso) {
        //设置国旗
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(iso,mContext));
        // The country code is used twice: in the country label and to strip a leading code from
        // the number below.
        String countryCode = DBHelper.getCountryCodeByIso(iso);
        //设置国家+国家代码
        tvCountryAndCode.setText(DBHelper.inquireNameByIso(iso) + "(+" + countryCode + ")");
        String number = countrySmallBean.getNumber();//获取手机号码
        String callerNumber = number;
        // Removes a leading country code so it is not shown twice; with code "1" and number
        // "15551234567" this gives "+1 5551234567", while a number without that prefix is shown
        // whole after "+1 ".
        if (!TextUtils.isEmpty(countryCode) && number.startsWith(countryCode)) {//如果电话刚好包含国家码,则把号码后面的字段截取出来
            callerNumber = number.substring(countryCode.length(), number.length());
        }
        callerNumber = "+" + countryCode + " " + callerNumber;
        //设置国家码+手机号
        tvCodeAndNumber.setText(callerNumber);
        //tv_voice 语言
        tvVoice.setVisibility(countrySmallBean.isVoice_enabled() ? View.VISIBLE : View.GONE);
        //tv_sms 短信
        tvSms.setVisibility(countrySmallBean.isSms_enabled() ? View.VISIBLE : View.GONE);
        //tv_mms 彩信
        tvMms.setVisibility(countrySmallBean.isMms_enabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * 购买小号
     */
    private void buyPhoneNumber(ResRentSuiteRespBean bean) {
        // Uses the current account from AccountManage; if the account already holds any number, a
        // notice is shown and no request is sent.
        if (!DataUtils.arrayIsEmpty(AccountManage.getInstance().getAccount().getPhoneNumbers())) {
            //弹出提示对话框,表示已经申请过号码了,不能重复申请
            new MyDialog.Builder()
                    .setContext(mContext)
                    .setTitle(R.string.str_system_nformation)
                    .setSingle(true)
                    .setMessage(R.string.str_no_multiple_number)
                    .setConfirm(getResources().getString(R.string.str_i_know))
                    .build()
                    .show();
            return;
        }
        String number = countrySmallBean.getNumber();//获取手机号码
        // The loading indicator is hidden in the callback on every branch.
        showLoading();
        // The purchase is identified by the ISO, the displayed number and the chosen plan's id.
        NetRequestContract.getInstance().reqBuyPhoneNumber(iso, number,bean.getId(), new Back<ResSignUpAndSignInBean.PhoneNumbersBean>() {
            @Override
            public void onBack(ResponseBean<ResSignUpAndSignInBean.PhoneNumbersBean> backBean) {
                LogUtils.e("购买小号的返回数据是:" + backBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null response means no reply was received, a non-zero code shows the
                        // server's message, and only code 0 counts as a purchase.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            ToastUtil.show(R.string.str_successful_purchase);
                            // The account's points and number data are updated before the events
                            // are posted, so a subscriber that reads AccountManage when it gets
                            // them sees the purchase.
                            AccountManage.getInstance().updateTotalPoints(backBean.getData().getTotalPoints());
                            AccountManage.getInstance().updateSmallDate(backBean.getData());
                            //发送事件,通知刷新相应界面的点数
                            EventBus.getDefault().post(new EventAccount());
                            //发送事件, 通知刷新相应界面的小号
                            EventBus.getDefault().post(new EventSamll());
                            //显示提示购买成功界面
                            Intent it = new Intent(mContext, BuySuccessActivity.class);
                            // The returned number data is handed to the success screen under
                            // "key_small_data".
                            it.putExtra("key_small_data", (Serializable) backBean.getData());
                            startActivity(it);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求套餐列表数据
     */
    private void reqSetMealData() {
        // Hidden again in the callback whichever way the response turns out.
        showLoading();
        LogUtils.e("国家码是:" + countrySmallBean.getCountry() + "  iso:" + iso);
        // Plans are fetched by ISO alone.
        NetRequestContract.getInstance().reqRentSuite(iso, new Back<List<ResRentSuiteRespBean>>() {
            @Override
            public void onBack(ResponseBean<List<ResRentSuiteRespBean>> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (backBean == null) {//没有网络
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {//请求错误
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            updateDataToList(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    private void updateDataToList(List<ResRentSuiteRespBean> data) {
        // An empty result leaves the grid as it was, which is empty on the first load.
        if (!DataUtils.arrayIsEmpty(data)) {
            setMealAdapter.replaceData(data);
        }
    }
}
