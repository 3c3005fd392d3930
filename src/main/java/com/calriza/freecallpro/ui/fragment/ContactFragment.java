/*
 * Shows the local phonebook in a RecyclerView, with search, letter side-bar navigation, edit or
 * delete on long press, and calling on tap. Every full reload goes through contactHandler: each
 * trigger (setup, EventContacts, a finished import) removes any pending WHAT_UPDATE_CONTACT
 * message and posts one. The handler then starts a background thread that queries ContactManage
 * and swaps the adapter data on the UI thread. Search instead queries synchronously on each text
 * change. On first load it may offer to import the device contacts, with two SPUtils flags
 * recording whether the import was done and whether the prompt is turned off.
 */
package com.calriza.freecallpro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.PhoneListAdapter;
import com.calriza.freecallpro.bean.CallOutBean;
import com.calriza.freecallpro.bean.OperateContactsBean;
import com.calriza.freecallpro.contract.MyTextWatcher;
import com.calriza.freecallpro.custom.ContactOperateDialog;
import com.calriza.freecallpro.custom.DeleteContactDialog;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.custom.SideBar;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.event.EventContacts;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.ui.activity.AddContactActivity;
import com.calriza.freecallpro.ui.activity.MainActivity;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.SPUtils;
import com.calriza.freecallpro.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class ContactFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener {

    private static final String TAG = ContactFragment.class.getSimpleName();

    private XTitleBar xTitleBar;
    private RecyclerView rvPhoneBook;
    private PhoneListAdapter phoneListAdapter;
    private EditText etSearch;

    /**
     * Set to true as soon as an import starts, before the worker thread runs, so this screen never
     * starts a second import.
     */
    public static final String KEY_ALREADY_IMPORTED = "key_already_imported";
    /**
     * Holds the state of the dialog's "don't remind again" checkbox; when true, the sync prompt is
     * skipped.
     */
    public static final String KEY_NOT_SHOW_SYNC_CONTACT_DIALOG = "key_not_show_sync_contact_dialog";
    /**
     * The same code is used both to post and to remove reload requests, which makes repeated
     * triggers collapse into one pending message.
     */
    private static final int WHAT_UPDATE_CONTACT = 10010;


    private SideBar mSideBar;
    private TextView mDialog;

    /**
     * Filled on each tap, either from the country code found in the dialed number or from the
     * account's default calling country.
     */
    private String mIso, mCountryName, mCountryCode,mPhoneNum;

    @Override
    public int getLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        xTitleBar = mContextView.findViewById(R.id.titleBar_headFastLib);
        rvPhoneBook = mContextView.findViewById(R.id.recycler_view);
        mDialog = mContextView.findViewById(R.id.dialog);
        mSideBar = mContextView.findViewById(R.id.side_bar);
        etSearch = mContextView.findViewById(R.id.et_search);

        xTitleBar.getTvBack().setVisibility(View.GONE);
        xTitleBar.setTitle(R.string.str_phonebook);
        xTitleBar.getTvTools().setBackgroundResource(R.drawable.ic_add);
        xTitleBar.getTvTools().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        });

        // Every edit, including one that clears the field, runs a new synchronous query with the
        // current text.
        etSearch.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                // 搜索通讯录
                searchPhoneBook();
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(this);
        mSideBar.setTextView(mDialog);

    }

    @Override
    protected void loadData() {
        // 初始化
        initRlvPhoneAddress();
        // 请求权限
        requestAllPermissions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contactUpdateEvent(EventContacts update) {
        // Removing before sending merges a burst of events into one pending reload. A reload
        // thread that has already started is not stopped.
        contactHandler.removeMessages(WHAT_UPDATE_CONTACT);
        contactHandler.sendEmptyMessage(WHAT_UPDATE_CONTACT);
    }

    private void searchPhoneBook() {
        String keyword = etSearch.getText().toString();
        List<ContactBean> searchPhoneBooks = ContactManage.getInstance().inquireContact(keyword);
        // A null result becomes an empty list, so the adapter is cleared instead of failing.
        if (searchPhoneBooks == null) searchPhoneBooks = new ArrayList<>();
        // Text changes can fire before initRlvPhoneAddress has created the adapter; the search
        // result is then discarded.
        if (phoneListAdapter != null) {
            phoneListAdapter.replaceData(searchPhoneBooks);
        }
    }

    private void initRlvPhoneAddress() {
        rvPhoneBook.setLayoutManager(new LinearLayoutManager(mContext));
        phoneListAdapter = new PhoneListAdapter(R.layout.item_phone_book);
        rvPhoneBook.setAdapter(phoneListAdapter);

        // 长按，编辑或者删除
        phoneListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The item is captured at long press. Delete later removes its row wherever the
                // list, reloaded meanwhile, now shows it.
                ContactBean item = (ContactBean) adapter.getData().get(position);

                // The first dialog offers edit or delete for the captured contact. Returning true
                // below consumes the long press, so no click follows it.
                ContactOperateDialog operateDialog = new ContactOperateDialog(getContext());
                operateDialog.setMsg(R.drawable.ic_edit, R.string.str_edit_big, item.getName());
                operateDialog.setOnClickListener(new ContactOperateDialog.OnClickListener() {
                    @Override
                    public void onDone() {
                        Intent intent = new Intent(getActivity(), AddContactActivity.class);
                        OperateContactsBean contactBean = new OperateContactsBean();
                        // The id, name and number are copied into the bean passed to
                        // AddContactActivity under the key below.
                        contactBean.setId(item.getId());
                        contactBean.setName(item.getName());
                        contactBean.setNumber(item.getNumber());
                        // 编辑操作
                        contactBean.setOperate(2);

                        // 设置联系人, 并去编辑
                        intent.putExtra("key_get_contact_bean", contactBean);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDelete() {
                        DeleteContactDialog deleteDialog = new DeleteContactDialog(getContext());
                        deleteDialog.setMsg(item.getName(), item.getNumber());
                        deleteDialog.setOnClickListener(new DeleteContactDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                // 删除联系人
                                ContactManage.getInstance().deleteContact(item);
                                // Removes only the first row whose id matches. If the contact is
                                // no longer shown, for example because a search has filtered it
                                // out, only the stored record is deleted.
                                for (int i = 0; i < phoneListAdapter.getData().size(); i++)
                                    if (phoneListAdapter.getData().get(i).getId() == item.getId()) {
                                        phoneListAdapter.remove(i);
                                        break;
                                    }
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                });
                operateDialog.show();
                return true;
            }
        });

        phoneListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactBean item = (ContactBean) adapter.getData().get(position);
                // DataUtils.getCallOut splits the stored number into a country code and a number;
                // null means the number cannot be used, and only a hint is shown.
                CallOutBean callOutBean = DataUtils.getCallOut(item.getNumber());
                if(callOutBean == null){
                    ToastUtil.show(R.string.str_enter_num_hint);
                    return;
                }
                // Without a code in the number, the account's calling country is used. Otherwise
                // the code is looked up in the database to find the ISO and then the country name.
                if (TextUtils.isEmpty(callOutBean.getCode())) {
                    CountryCodeBean callNumData = AccountManage.getInstance().getCallNumData();
                    mCountryCode = callNumData.getCountryCode();
                    mIso = callNumData.getIso();
                    mCountryName = callNumData.getCountry_us();
                    mPhoneNum = callOutBean.getNumber();
                } else {
                    mCountryCode = callOutBean.getCode();
                    mIso = DBHelper.inquireIsoByCode(mCountryCode);
                    mCountryName = DBHelper.inquireNameByIso(mIso);
                    mPhoneNum = callOutBean.getNumber();
                }
                // 唤起拨打电话
                MainActivity mainActivity = (MainActivity) getActivity();
                if(TextUtils.isEmpty(mPhoneNum)){
                    ToastUtil.show(R.string.str_enter_num_hint);
                    return;
                }
                // A call is placed only when the account's phoneNumbers array is empty; otherwise
                // the tap does nothing further.
                boolean noPhoneNumber = DataUtils.arrayIsEmpty(AccountManage.getInstance().getAccount().getPhoneNumbers());
                if (noPhoneNumber) {
                    // The second argument depends on the digit count: "1234567" (7 characters)
                    // passes true, and "12345678" (8 characters) passes false.
                    if(mPhoneNum.length() < 8){
                        mainActivity.callPhone(callOutBean, true);
                    }else{
                        mainActivity.callPhone(callOutBean, false);
                    }

                }
            }
        });
        // 显示通讯录联系人
        contactHandler.removeMessages(WHAT_UPDATE_CONTACT);
        // The first display also goes through the handler, so setup, events and imports all share
        // one reload path.
        contactHandler.sendEmptyMessage(WHAT_UPDATE_CONTACT);
    }

    private void requestAllPermissions() {
        // 已导入过就返回
        boolean alreadyImported = SPUtils.getInstance().getBoolean(KEY_ALREADY_IMPORTED, false);
        // Once an import has started, the prompt never appears again, whatever the result of the
        // import.
        if (alreadyImported) {
            return;
        }

        // Only from API 23 on. Below API 23 this method imports nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean notShowSyncDialog = SPUtils.getInstance()
                    .getBoolean(KEY_NOT_SHOW_SYNC_CONTACT_DIALOG, false);
            if (notShowSyncDialog) {
                return;
            }
            // Shown only when neither flag is set. Each toggle of the reminder checkbox writes the
            // suppress flag at once.
            new MyDialog.Builder().setContext(mContext)
                    .setTitle(R.string.str_system_nformation)
                    .setMessage(R.string.str_sync_contact_hint)
                    .setAgainListener(new MyDialog.OnRemindAgainListener() {
                        @Override
                        public void onCheck(boolean isCheck) {
                            SPUtils.getInstance().putBoolean(KEY_NOT_SHOW_SYNC_CONTACT_DIALOG, isCheck);
                        }
                    })
                    .setListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only which == 1 requests the permission; any other value does
                            // nothing here.
                            if (which == 1) {
                                // 获取联系人权限
                                RxPermissions.getInstance(App.getInstance()).request(Manifest.permission.READ_CONTACTS)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                if (granted) {
                                                    importContact();
                                                } else {
                                                    ToastUtil.show(R.string.str_unauthorized_to_use_contacts);
                                                }
                                            }
                                        });
                            }
                        }
                    }).build().show();
        }
    }

    private void importContact() {
        SPUtils.getInstance().putBoolean(KEY_ALREADY_IMPORTED, true);
        // The import runs off the UI thread. The handler then receives the reload message on the
        // thread it was bound to, not on this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactManage.getInstance().importContact();
                contactHandler.removeMessages(WHAT_UPDATE_CONTACT);
                contactHandler.sendEmptyMessage(WHAT_UPDATE_CONTACT);
            }
        }).start();

    }

    private void updateContactData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full query runs on a worker thread. If the activity is gone by the time it
                // finishes, the result is dropped.
                List<ContactBean> resultBeans = ContactManage.getInstance().inquireContact();
                if (resultBeans == null) resultBeans = new ArrayList<>();
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The result is copied into a final local so that the inner Runnable can use it.
                List<ContactBean> finalContactBeans = resultBeans;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (phoneListAdapter != null) {
                            phoneListAdapter.replaceData(finalContactBeans);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Created with no Looper, so it binds to the looper of the thread that constructs the
     * fragment. Each message starts one reload thread.
     */
    private Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_UPDATE_CONTACT) {
                updateContactData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑
        contactHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = phoneListAdapter.searchToLetters(s);
        LogUtils.e("搜索的值是:" + s, "   对应的位置是:" + position);
        rvPhoneBook.scrollToPosition(position);
    }
}
