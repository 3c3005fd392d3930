/*
 * Lets the user write a text message to a number they type or pick from the contact list, and
 * shows the sent messages in a list. Tapping send first checks that a number was entered and that
 * the account owns at least one phone number. It then saves a MessageBean locally with LOADING
 * status, appends it to the adapter, and sends it through NetRequestContract. The network callback
 * sets the status to SUCCESS or FAILURE, updates the database and the list, and posts an
 * EventMessage so other subscribers can refresh.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.SMSDetailsAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.db.ContactBean;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.enums.MessageStatusEnum;
import com.calriza.freecallpro.event.EventMessage;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.Date;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class NewMessageActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell the country picker (17) apart from the contact
     * picker (18).
     */
    private static final int REQ_GET_COUNTRY_CODE = 17;
    private static final int REQ_GET_CONTACT_CODE = 18;
    private ImageView ivCountryFlag;
    private EditText etNumber;
    private RecyclerView rvMsg;
    private View vAddContent;
    private EditText etInput;
    private View vSend;
    /**
     * Both fields are read once, when the activity is constructed, so account changes made later
     * are not seen by this screen.
     */
    private ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();
    /**
     * codeBean holds the currently selected country: initialize builds it from callNumData, and a
     * country-picker result replaces it.
     */
    private CountryCodeBean codeBean, callNumData = AccountManage.getInstance().getCallNumData();
    private SMSDetailsAdapter detailsAdapter;
    private ContactBean phoneBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window so the focused input stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_new_msg);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_message;
    }

    @Override
    public void initialize() {
        ivCountryFlag = findViewById(R.id.iv_country_flag);
        etNumber = findViewById(R.id.et_number);
        vAddContent = findViewById(R.id.v_add_content);
        rvMsg = findViewById(R.id.recycler_view);
        etInput = findViewById(R.id.et_input);
        vSend = findViewById(R.id.v_send);
        ivCountryFlag.setOnClickListener(this);
        vAddContent.setOnClickListener(this);
        vSend.setOnClickListener(this);
        // Send starts disabled; the TextWatcher below enables it once the input has any text.
        vSend.setEnabled(false);

        detailsAdapter = new SMSDetailsAdapter(R.layout.item_sms_details);
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        rvMsg.setAdapter(detailsAdapter);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty checks only length, so text made of a single space still
                // enables send.
                String str = etInput.getText().toString();
                vSend.setEnabled(!TextUtils.isEmpty(str));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gives codeBean a default value copied from the call-number data (code, name, ISO) before
        // any picker result arrives.
        codeBean = new CountryCodeBean();
        codeBean.setCountryCode(callNumData.getCountryCode());
        codeBean.setCountry_cn(callNumData.getCountry_us());
        codeBean.setIso(callNumData.getIso());
    }


    /**
     * Validation happens before anything is changed, so a rejected send keeps the typed text.
     */
    private void sendMessage() {
        String num = etNumber.getText().toString();
        String content = etInput.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.show(R.string.str_hint_fill_num);
            return;
        }
        // With no owned number there is no sender; the dialog's non-zero button opens
        // SmallNumberActivity, and button 0 only closes it.
        if (DataUtils.arrayIsEmpty(accBean.getPhoneNumbers())) {
            MyDialog.Builder builder = new MyDialog.Builder();
            builder.setContext(mContext);
            builder.setTitle(R.string.str_system_nformation);
            builder.setMessage(R.string.str_not_small_hint);
            builder.setCancel(getResources().getString(R.string.str_cancel));
            builder.setConfirm(getResources().getString(R.string.str_go_buy));
            builder.setListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onClick(int which) {
                    if (which != 0) {
                        startActivity(new Intent(mContext, SmallNumberActivity.class));
                    }
                }
            });
            builder.build().show();
            return;
        }

        // The input is cleared only after both checks pass; content was already captured above.
        etInput.setText("");
        // The account's first phone number is always used as the sender.
        String myNum = accBean.getPhoneNumbers().get(0).getPhoneNumber();
        // The id is the current time in milliseconds plus a random 0 to 99, for example 1000 + 42
        // gives 1042.
        long id = System.currentTimeMillis() + new Random().nextInt(100);
        MessageBean sendSmsBean = new MessageBean();
        sendSmsBean.setId(id);
        sendSmsBean.setOtherSideNum(num);
        sendSmsBean.setMyNum(myNum);
        sendSmsBean.setName("");
        sendSmsBean.setContent(content);
        sendSmsBean.setMine(true);
        // The message stays LOADING until the network callback sets the final status; it is marked
        // read because the user sent it.
        sendSmsBean.setSendStatus(MessageStatusEnum.LOADING.getStatus());
        sendSmsBean.setDate(new Date());
        sendSmsBean.setReceiveDate(new Date());
        sendSmsBean.setReaded(true);
        // The message is saved before the request, so the callback's updateMessage finds an
        // existing row.
        DBHelper.insertMessage(sendSmsBean);
        // Inserting at index size() appends the message after the existing items.
        detailsAdapter.addData(detailsAdapter.getData().size(), sendSmsBean);
        reqSendMessage(sendSmsBean);

    }

    /**
     * The callback's work runs inside runOnUiThread, so the database update, adapter change and
     * scroll all happen on the main thread.
     */
    private void reqSendMessage(final MessageBean bean) {
        NetRequestContract.getInstance().reqSendSms(bean.getMyNum(), bean.getOtherSideNum(), bean.getContent(), new Back<String>() {
            @Override
            public void onBack(final ResponseBean<String> backBean) {
                LogUtils.e("发送短信返回信息:" + backBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null response with code 0 counts as success; a null response
                        // or any other code marks the message FAILURE.
                        if (backBean != null && backBean.getCode() == 0) {
                            bean.setSendStatus(MessageStatusEnum.SUCCESS.getStatus());
                        } else {
                            bean.setSendStatus(MessageStatusEnum.FAILURE.getStatus());
                        }
                        DBHelper.updateMessage(bean);
                        detailsAdapter.updateItem(bean);
                        // Scrolls to the last index (item count minus 1) so the updated message is
                        // in view.
                        rvMsg.smoothScrollToPosition(detailsAdapter.getItemCount() - 1);
                        // Posting EventMessage lets subscribers such as SMSDetailsActivity reload
                        // their lists from the database.
                        EventBus.getDefault().post(new EventMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_country_flag:
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                intent.putExtra("title", "country");
                startActivityForResult(intent, REQ_GET_COUNTRY_CODE);
                break;
            case R.id.v_add_content:
                Intent intent1 = new Intent(mContext, ContactActivity.class);
                startActivityForResult(intent1, REQ_GET_CONTACT_CODE);
                break;

            case R.id.v_send:
                sendMessage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GET_COUNTRY_CODE && resultCode == RESULT_OK) {
            // codeBean is overwritten even if the extra is missing; in that case it becomes null
            // and the flag stays unchanged.
            codeBean = (CountryCodeBean) data.getSerializableExtra("country_code_bean");
            if (codeBean != null) {
                setFlagByIso(codeBean.getIso());
            }
        }
        // Both checks are separate ifs, but only one can match, since each requires its own
        // request code.
        if (requestCode == REQ_GET_CONTACT_CODE && resultCode == RESULT_OK) {
            phoneBean = (ContactBean) data.getSerializableExtra("contact_code_bean");
            if (phoneBean != null) {
                etNumber.setText(phoneBean.getNumber());
            }
        }


    }

    private void setFlagByIso(String iso) {
        // The flag drawable is looked up by resource name, using the ISO string passed in.
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(iso, mContext));
    }


}
