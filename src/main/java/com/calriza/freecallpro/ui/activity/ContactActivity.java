/*
 * Lets the user pick a contact from the phone book and hands it back to the screen that started
 * this one. The full list is read from ContactManage on a background thread and posted to the
 * adapter on the UI thread. Each change to the search text runs a filtered query that replaces the
 * rows directly. The tapped ContactBean is returned through setResult, and the screen then
 * finishes.
 */
package com.calriza.freecallpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.PhoneListAdapter;
import com.calriza.freecallpro.contract.MyTextWatcher;
import com.calriza.freecallpro.custom.SideBar;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.manager.ContactManage;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通讯录
 */
public class ContactActivity extends BaseTitleActivity {
    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_phonebook);
    }

    private RecyclerView rvPhoneBook;
    private PhoneListAdapter phoneListAdapter;
    private SideBar mSideBar;
    private TextView mDialog;
    private EditText etSearch;

    @Override
    public void initialize() {

        rvPhoneBook = findViewById(R.id.recycler_view);
        mDialog = findViewById(R.id.dialog);
        mSideBar = findViewById(R.id.side_bar);
        etSearch = findViewById(R.id.et_search);

        rvPhoneBook.setLayoutManager(new LinearLayoutManager(mContext));
        phoneListAdapter = new PhoneListAdapter(R.layout.item_phone_book);
        rvPhoneBook.setAdapter(phoneListAdapter);

        phoneListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The rows hold ContactBean objects, because both loading paths pass ContactBean
                // lists to replaceData.
                ContactBean contactBean = (ContactBean) adapter.getData().get(position);
                Intent intent = new Intent();
                // The caller reads the picked contact from this extra once the result comes back
                // as RESULT_OK.
                intent.putExtra("contact_code_bean", contactBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        //监听搜索框文字改变
        etSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke runs a fresh query on the UI thread and replaces all rows, so
                // the list always matches the current text.
                searchPhoneBook();
            }
        });

        getContactData();
    }

    /**
     * 搜索匹配联系人
     */
    private void searchPhoneBook() {
        String inputSearch = etSearch.getText().toString();
        // A null result becomes an empty list, which clears the rows instead of keeping the
        // previous matches.
        List<ContactBean> searchList = ContactManage.getInstance().inquireContact(inputSearch);
        if(searchList == null){
            searchList = new ArrayList<>();
        }
        phoneListAdapter.replaceData(searchList);
    }

    /**
     * 获取联系人信息
     */
    private void getContactData() {
        // The full contact query runs off the main thread; only the adapter update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result is treated as an empty contact list.
                final List<ContactBean> contactList = ContactManage.getInstance().inquireContact();
                final List<ContactBean> finalContactBeans;
                if(contactList == null){
                    finalContactBeans = new ArrayList<>();
                }else{
                    finalContactBeans = contactList;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked before the adapter is used, because this runs later than the
                        // rest of setup, on a posted task. A search typed meanwhile keeps its rows.
                        if(null != phoneListAdapter && etSearch.getText().length() == 0){
                            phoneListAdapter.replaceData(finalContactBeans);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_contact;
    }
}
