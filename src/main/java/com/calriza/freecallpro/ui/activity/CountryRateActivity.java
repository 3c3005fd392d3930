/*
 * Shows call rates in a three-column grid: first the top rates, then the rates for one country the
 * user picks. initialize sets up the grid and requests the top rates. Tapping the search text
 * opens CountryCodeActivity for a result, and onActivityResult passes the returned ISO to
 * getRatesByIso. Both requests follow one pattern: show loading, then on the UI thread hide it and
 * either show an error toast or replace the grid's rows. So a country's rates replace the top list
 * rather than being added to it.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.CountryRateAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.List;

public class CountryRateActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = CountryRateActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult. It only needs
     * to differ from this activity's other request codes.
     */
    private static final int REQ_GET_ISO = 18;
    private TextView txSearchCountry;
    private RecyclerView mRvRate;
    private CountryRateAdapter mRateAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_country_rate;
    }

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_recommend);
    }

    public void initialize() {
        txSearchCountry = findViewById(R.id.tx_search_country);
        mRvRate = findViewById(R.id.rv_rate);

        txSearchCountry.setOnClickListener(this);

        initRvRate();

        getTopRates();
    }

    private void initRvRate() {
        // Three items per row; each item is a String array from the rate response.
        mRvRate.setLayoutManager(new GridLayoutManager(this, 3));
        mRateAdapter = new CountryRateAdapter(R.layout.item_country_rate);
        mRvRate.setAdapter(mRateAdapter);
    }

    private void getTopRates() {
        showLoading();
        NetRequestContract.getInstance().reqTopRates(new Back<List<String[]>>() {
            @Override
            public void onBack(final ResponseBean<List<String[]>> backBean) {
                // The callback may arrive off the main thread, so all view and toast work is
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null response counts as a network failure and a nonzero code shows the
                        // server's message. Only code 0 updates the grid.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            mRateAdapter.replaceData(backBean.getData());
                        }
                    }
                });
            }
        });
    }

    private void getRatesByIso(String iso) {
        showLoading();
        // Handled the same way as getTopRates, but the rows are for the chosen ISO and replace
        // whatever the grid shows.
        NetRequestContract.getInstance().reqRatesByIso(iso, new Back<List<String[]>>() {
            @Override
            public void onBack(final ResponseBean<List<String[]>> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            mRateAdapter.replaceData(backBean.getData());
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_search_country) {
            Intent intent = new Intent(CountryRateActivity.this, CountryCodeActivity.class);
            // "price" makes CountryCodeActivity show the price title instead of the countries
            // title.
            intent.putExtra("title", "price");
            startActivityForResult(intent, REQ_GET_ISO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press or cancel gives a result other than RESULT_OK, so the rates already shown
        // stay as they are.
        if (requestCode == REQ_GET_ISO && resultCode == RESULT_OK) {
            String countryIso = data.getStringExtra("iso");
            getRatesByIso(countryIso);
        }
    }
}
