/*
 * Lets the user pick a country from a list read through DBHelper, filtered by the search box, and
 * returns the pick to the caller as an activity result. initialize sets up the side bar, list and
 * adapter, loads the unfiltered list with an empty query, and then attaches the search watcher.
 * Every text change calls loadData, which queries again, sorts with CodeComparator and replaces
 * the adapter's rows. Touching a side-bar letter scrolls to that letter's first row. Tapping a row
 * puts its fields into the result intent and finishes.
 */
package com.calriza.freecallpro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.CountrySortAdapter;
import com.calriza.freecallpro.custom.SideBar;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.CodeComparator;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeActivity extends BaseTitleActivity implements SideBar.OnTouchingLetterChangedListener {
    private RecyclerView codeRecycler;
    private SideBar sideBar;
    private TextView dialog;
    private CodeComparator pinyinComparator;
    private CountrySortAdapter mAdapter;
    private EditText etSearch;
    private String mName;
    private InputMethodManager mInputManager;
    private boolean mIsShow;
    /**
     * Replaced on every loadData call, so it holds the rows currently shown.
     */
    private List<CountryCodeBean> codeBeans = new ArrayList<>();
    private LinearLayoutManager manager;

    public int getLayout() {
        return R.layout.activity_country_code;
    }

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        // CountryRateActivity sends "price". Only the exact string "country" selects the countries
        // title; anything else, including a missing extra, gets the price title.
        String title = getIntent().getStringExtra("title");
        if ("country".equals(title)) {
            titleBar.setTitle(R.string.str_countries_big);
        } else {
            titleBar.setTitle(R.string.str_price_big);
        }
    }

    public void initialize() {
        this.codeRecycler = findViewById(R.id.recyclerView);
        this.sideBar = findViewById(R.id.sideBar);
        this.dialog = findViewById(R.id.dialog);
        this.etSearch = findViewById(R.id.et_search);


        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        this.pinyinComparator = new CodeComparator();

        this.sideBar.setOnTouchingLetterChangedListener(this);
        // Gives the side bar the overlay TextView, so it can show the letter being touched.
        this.sideBar.setTextView(this.dialog);

        this.manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.codeRecycler.setLayoutManager(manager);

        mAdapter = new CountrySortAdapter(R.layout.item_country_code);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches the filtered list
                // on screen, not the full list.
                CountryCodeBean codeBean = (CountryCodeBean) adapter.getData().get(position);
                String countryCode = codeBean.getCountryCode();
                String iso = codeBean.getIso();
                String country_us = codeBean.getCountry_us();

                Intent intent = new Intent();
                // CountryRateActivity reads only "iso". Other callers can read the code, the name
                // or the whole bean under these keys.
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("iso", iso);
                intent.putExtra("countryName", country_us);
                intent.putExtra("country_code_bean", codeBean);
                setResult(Activity.RESULT_OK, intent);
                LogUtils.d("", "CountryCode=" + countryCode + " Iso=" + iso + " CountryName=" + country_us);
                finish();
                hideSoftInput();
            }
        });
        codeRecycler.setAdapter(mAdapter);

        // Must run after the adapter is set, because loadData replaces the adapter's data.
        loadData("");

        initListener();
    }

    private void initListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so each character typed starts a fresh database query
                // and a full sort.
                String name = s.toString();
                loadData(name);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadData(String str) {
        this.codeBeans = DBHelper.inquireCodeByName(str);
        Collections.sort(this.codeBeans, this.pinyinComparator);
        // replaceData swaps the whole list, so rows from an earlier query never mix with the new
        // ones.
        mAdapter.replaceData(codeBeans);
    }

    public void hideSoftInput() {
        // Sets the window's soft-input mode as well as hiding the keyboard now, so the keyboard
        // also stays hidden if the window gets focus again.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputManager.hideSoftInputFromWindow(
                etSearch.getWindowToken(), 0);
    }

    @Override
    public void onTouchingLetterChanged(String string) {
        // Uses only the first character of the touched letter. An index of -1 means no row belongs
        // to that section, and the list is left where it is.
        int index = mAdapter.getPositionForSection(string.charAt(0));
        if (index != -1) {
            manager.scrollToPositionWithOffset(index, 0);
        }
    }
}
