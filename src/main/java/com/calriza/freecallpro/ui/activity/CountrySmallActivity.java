/*
 * Lists the countries offered for phone numbers, fetched over the network. The "bests" group comes
 * first and the other countries follow, grouped by a first-letter label. initialize sets up the
 * list and its click handler, then sends the request. The response is handled on the UI thread by
 * handlerSmallCountryToView, which sets each country's letters label, sorts the other countries by
 * that label and passes both groups to the adapter as one list. Tapping a row opens
 * ChoiceSmallActivity with that country.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.SmallCountryAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResNumberCountryBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.utils.PinyinUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 小国家码切换界面
 */

public class CountrySmallActivity extends BaseTitleActivity {
    private RecyclerView recyclerView;
    private SmallCountryAdapter countryAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_country_small;
    }

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_countries_big);
    }

    @Override
    public void initialize() {
        recyclerView = findViewById(R.id.recycler_view);
        countryAdapter = new SmallCountryAdapter(R.layout.item_small_country);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's SmallCountry object is passed whole as an intent extra, so
                // ChoiceSmallActivity gets every field the list had.
                ResNumberCountryBean.SmallCountry item = (ResNumberCountryBean.SmallCountry) adapter.getData().get(position);
                Intent intent = new Intent(mContext, ChoiceSmallActivity.class);
                intent.putExtra("key_small_country", item);
                startActivity(intent);
            }
        });
        reqPhoneNumberCountry();
    }

    /**
     * 获取选号页面布局数据
     */
    private void reqPhoneNumberCountry() {
        // Shows loading before the request; hideLoading runs inside the UI-thread callback
        // whatever the outcome.
        showLoading();
        NetRequestContract.getInstance().reqPhoneNumberContries(new Back<ResNumberCountryBean>() {
            @Override
            public void onBack(final ResponseBean<ResNumberCountryBean> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null response shows a network error and a nonzero code shows the
                        // server's message. Only code 0 builds the list.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            handlerSmallCountryToView(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理小国家码数据并显示
     *
     * @param resNumberCountryBean
     */
    private void handlerSmallCountryToView(ResNumberCountryBean resNumberCountryBean) {
        List<ResNumberCountryBean.SmallCountry> resultData = new ArrayList<>();
        List<ResNumberCountryBean.SmallCountry> bests = resNumberCountryBean.getBests();
        List<ResNumberCountryBean.SmallCountry> others = resNumberCountryBean.getOthers();

        // Other 添加字段
        for (ResNumberCountryBean.SmallCountry country : others) {
            // Takes the first character of the name's pinyin form and uppercases it; for example,
            // a name starting with "c" gives "C".
            String firstName = PinyinUtils.getPingYin(country.getName()).substring(0, 1).toUpperCase();
            // Keeps the label only when it is a single letter A to Z. Digits, punctuation and
            // other characters all go into the "#" group.
            if (firstName.matches("[A-Z]")) {
                country.setLetters(firstName.toUpperCase());
            } else {
                //不是字母统一设置为 #
                country.setLetters("#");
            }
        }
        // BestSellers 添加字段
        for (ResNumberCountryBean.SmallCountry country : bests) {
            // All bests share one label, so they form a single group whatever their names.
            country.setLetters("Best Sellers");
        }
        // 根据字母排序
        Collections.sort(others, new Comparator<ResNumberCountryBean.SmallCountry>() {
            @Override
            public int compare(ResNumberCountryBean.SmallCountry o1, ResNumberCountryBean.SmallCountry o2) {
                return o1.getLetters().compareTo(o2.getLetters());
            }
        });
        // Bests are added first and are not sorted, so they always come before every lettered
        // group.
        resultData.addAll(bests);
        resultData.addAll(others);
        countryAdapter.replaceData(resultData);
    }

}
