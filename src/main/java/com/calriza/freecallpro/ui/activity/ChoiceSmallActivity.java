/*
 * Shows the phone numbers offered in one sub-region of a country. initialize reads the country
 * passed in the intent, fills the header views and asks the server for that country's numbers by
 * ISO code. The reply fills the list. Tapping a number opens SetMealActivity with the chosen
 * number and the country's ISO. Rows exist only after a reply arrives, and the request is sent
 * only when the country extra is present, so the click handler always finds smallCountry set.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.ChoiceSmallAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResCountrySmallBean;
import com.calriza.freecallpro.bean.res.ResNumberCountryBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.List;

/**
 * @description 选择子地区
 */
public class ChoiceSmallActivity extends BaseTitleActivity {

    /**
     * The intent key under which the caller passes a serializable
     * ResNumberCountryBean.SmallCountry; initialize reads it back with getSerializableExtra.
     */
    public static final String KEY_SMALL_COUNTRY = "key_small_country";

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_choice_number_big);
    }

    private ImageView ivCountryFlag;    //国旗图标
    private TextView txCountryName;     //国家名称
    private TextView txCountryCode;     //国家地区码
    private TextView txRemaining;       //剩余可选

    private RecyclerView rvNumber;
    private ChoiceSmallAdapter smallAdapter;

    private ResNumberCountryBean.SmallCountry smallCountry;

    @Override
    public void initialize() {
        ivCountryFlag = findViewById(R.id.iv_country_flag);
        txCountryName = findViewById(R.id.tx_country_name);
        txCountryCode = findViewById(R.id.tx_country_code);
        txRemaining = findViewById(R.id.tx_remaining);

        rvNumber = findViewById(R.id.recycler_view);
        // The adapter starts empty; it gets its country code and its rows later, from the intent
        // extra and the server reply.
        smallAdapter = new ChoiceSmallAdapter(R.layout.item_choice_small);
        rvNumber.setLayoutManager(new LinearLayoutManager(mContext));
        rvNumber.setAdapter(smallAdapter);

        smallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is filled only by replaceData with ResCountrySmallBean lists, so
                // this cast matches every row.
                ResCountrySmallBean countrySmallBean = (ResCountrySmallBean) adapter.getData().get(position);
                Intent intent = new Intent(ChoiceSmallActivity.this, SetMealActivity.class);
                // The chosen number and the country's ISO travel to the next screen under these
                // two extra names.
                intent.putExtra("key_get_small", countrySmallBean);
                intent.putExtra("key_small_iso", smallCountry.getIso());
                startActivity(intent);
            }
        });

        smallCountry = (ResNumberCountryBean.SmallCountry) getIntent().getSerializableExtra(KEY_SMALL_COUNTRY);
        // Without the extra, the header and list stay empty and no request is sent, since
        // reqCountrySmall reads smallCountry's ISO.
        if (smallCountry == null) {
            return;
        }
        LogUtils.e("传入的地区码:" + smallCountry.getPrefix());
        // Every "+" is stripped before the code goes to the adapter, e.g. "+44" becomes "44".
        smallAdapter.setCountryCode(smallCountry.getPrefix().replace("+", ""));

        setCountryDataToView(smallCountry);
        reqCountrySmall();
    }

    /**
     * 设置国家数据
     */
    private void setCountryDataToView(ResNumberCountryBean.SmallCountry smallCountry) {
        String iso = smallCountry.getIso();
        // The flag drawable is found by treating the ISO string as a resource name.
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(iso,mContext));
        txCountryName.setText(smallCountry.getName());
        // A prefix of "+44" is shown as "( +44 )".
        txCountryCode.setText("(" + " " + smallCountry.getPrefix() + " )");
    }

    /**
     * 请求子地区
     */
    private void reqCountrySmall() {
        // The loading indicator is hidden in the callback, on the UI thread, whatever the outcome.
        showLoading();
        NetRequestContract.getInstance().reqPhoneNumberByIso(smallCountry.getIso(), new Back<List<ResCountrySmallBean>>() {
            @Override
            public void onBack(final ResponseBean<List<ResCountrySmallBean>> backBean) {
                // The callback is moved onto the UI thread before any view or toast is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null reply means the request failed and shows a generic retry message.
                        // A non-zero code shows the server's own message. Only code 0 reaches the
                        // data.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            handlerSmallData(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理子分组数据
     */
    private void handlerSmallData(List<ResCountrySmallBean> smallList) {
        // A null or empty list leaves the count text and the current rows unchanged.
        if (DataUtils.arrayIsEmpty(smallList)) {
            return;
        }
        // The remaining count is the label followed by the list size, e.g. five numbers give the
        // label plus "5".
        txRemaining.setText(getResources().getString(R.string.str_remaining) + smallList.size());
        smallAdapter.replaceData(smallList);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_choice_small;
    }
}
