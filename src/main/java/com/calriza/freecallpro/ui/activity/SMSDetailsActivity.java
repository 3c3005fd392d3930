/*
 * Shows either one conversation or a new-message form, depending on whether a MessageBean came in
 * the intent extra. A conversation is loaded from DBHelper, sorted by receive date, and any unread
 * messages are marked read through SmsManage. Sending adds the country code of the account's first
 * phone number to the recipient, saves the message through SmsManage, sends it with
 * NetRequestContract, and records the result. The activity is registered on EventBus from
 * initialize until onDestroy, and every EventMessage reloads the open conversation.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.enums.MessageStatusEnum;
import com.calriza.freecallpro.event.EventMessage;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.manager.SmsManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SMSDetailsActivity extends BaseTitleActivity implements View.OnClickListener {
    private RecyclerView rvMessage;
    private ResSignUpAndSignInBean accBean = AccountManage.getInstance().getAccount();
    /**
     * Intent extra key for a serialized MessageBean naming the other party; without it, the screen
     * opens as a new-message form.
     */
    public static final String KEY_MESSAGE_USER = "key_message_user";
    /**
     * Null means the screen is in new-message mode; sendMessage sets it after the first send,
     * which turns the form into a conversation.
     */
    private MessageBean contextMessageBean;
    private SMSDetailsAdapter detailsAdapter;
    /**
     * Kept so handlerIsThereMessage can later change the title to the other party's number.
     */
    private XTitleBar xTitleBar;
    private EditText edInputMsg;
    private View vSendView;
    private static final int REQ_GET_COUNTRY_CODE = 17;
    private static final int REQ_GET_CONTACT_CODE = 18;
    private EditText etNumber;
    private ImageView ivCountryFlag;
    private ContactBean contactBean;
    private ViewGroup llNewSmsLayout;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_message_big);
        this.xTitleBar = xTitleBar;
    }

    @Override
    public void initialize() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rvMessage = findViewById(R.id.recycler_view);
        edInputMsg = findViewById(R.id.et_input);
        vSendView = findViewById(R.id.v_send);
        llNewSmsLayout = findViewById(R.id.ll_new_sms_layout);
        ivCountryFlag = findViewById(R.id.iv_country_flag);
        etNumber = findViewById(R.id.et_number);
        ivCountryFlag.setOnClickListener(this);
        vSendView.setOnClickListener(this);
        findViewById(R.id.v_add_content).setOnClickListener(this);
        vSendView.setEnabled(false);

        detailsAdapter = new SMSDetailsAdapter(R.layout.item_sms_details);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        rvMessage.setAdapter(detailsAdapter);
        // The extra must be read before handlerIsThereMessage, which branches on whether it is
        // null.
        contextMessageBean = (MessageBean) getIntent().getSerializableExtra(KEY_MESSAGE_USER);
        handlerIsThereMessage();

        edInputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("onTextChanged: " + s);
                String str = edInputMsg.getText().toString();
                vSendView.setEnabled(!TextUtils.isEmpty(str));
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("afterTextChanged: " + s);
            }
        });


        // Besides showing the flag, this sets numbersBean, whose ISO sendMessage uses to find the
        // sender's country code.
        setSmallNumFlag();
    }


    /**
     * Called at startup and again after the first send; the non-null branch hides the form, loads
     * the conversation and changes the title to the other number.
     */
    private void handlerIsThereMessage() {
        if (contextMessageBean == null) {
            llNewSmsLayout.setVisibility(View.VISIBLE);
        } else {
            llNewSmsLayout.setVisibility(View.GONE);
            inquireMessage(contextMessageBean.getOtherSideNum());
            xTitleBar.setTitle(contextMessageBean.getOtherSideNum());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smsdetails;
    }

    /**
     * Every EventMessage reloads the conversation, including the ones this activity posts itself;
     * the new-message form, with no conversation yet, has nothing to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(EventMessage event) {
        if (contextMessageBean == null) return;
        inquireMessage(contextMessageBean.getOtherSideNum());
    }

    private void inquireMessage(String otherNum) {
        List<MessageBean> list = DBHelper.inquireMessageByNum(otherNum);
        // When there are no stored messages the adapter is left as it is, so a new conversation
        // keeps the item just appended.
        if (DataUtils.arrayIsEmpty(list)) {
            return;
        }
        // Sorts oldest first, so the last adapter position is the newest message, which is where
        // the scroll below lands.
        Collections.sort(list, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                return o1.getReceiveDate().compareTo(o2.getReceiveDate());
            }
        });

        detailsAdapter.replaceData(list);
        rvMessage.smoothScrollToPosition(detailsAdapter.getItemCount() - 1);
        // Unread messages have their flag set in memory here, then are passed together to
        // markReadSms.
        List<MessageBean> unReadMessage = new ArrayList<>();
        for (MessageBean bean : list) {
            LogUtils.e("处理的短信是:" + bean.toString());
            if (!bean.getReaded()) {
                bean.setReaded(true);
                unReadMessage.add(bean);
            }
        }
        // The posted event comes back to messageEvent, which reloads; by then nothing is unread,
        // so no further event is posted and the reload stops.
        if (!DataUtils.arrayIsEmpty(unReadMessage)) {
            LogUtils.e("未读短信的长度:" + unReadMessage.size());
            SmsManage.getInstance().markReadSms(unReadMessage);
            EventBus.getDefault().post(new EventMessage());
        }

    }

    private void sendMessage() {
        String num;
        // In form mode the recipient comes from the number field; in a conversation it is the
        // stored shown number.
        if (contextMessageBean == null) {
            num = etNumber.getText().toString();
        } else {
            num = contextMessageBean.getShowNum();
            LogUtils.e("发送过来的短信是:" + contextMessageBean.toString());
        }
        // With no owned number, numbersBean is null, so an empty ISO is passed to the country-code
        // lookup.
        String iso = "";
        if (numbersBean != null) {
            iso = numbersBean.getIso();
        }
        String countryNum = DBHelper.getCountryCodeByIso(iso);
        // full number with country code; num stays as entered for display
        String fullNum;
        if (TextUtils.isEmpty(num)) {
            ToastUtil.show(R.string.str_enter_num_hint);
            return;
        } else if (num.startsWith("+") || num.startsWith("00")) {
            String countryCode = ContactManage.getCountryCode(num);
            LogUtils.e("填写的国际码是:" + countryCode);
            LogUtils.e("小号的国际码是:" + countryNum);
            if (TextUtils.isEmpty(countryCode) || !countryCode.equals(countryNum)) {
                new MyDialog.Builder().setContext(mContext)
                        .setTitle(R.string.str_system_nformation)
                        .setMessage(R.string.str_send_msg_code_err_hint)
                        .setSingle(true)
                        .setConfirm(getResources().getString(R.string.str_i_know))
                        .build().show();
                return;
            }
            fullNum = num;
        } else {
            // A local number gets the sender's country code in front, for example countryNum "1"
            // and num "5551234" give "15551234".
            fullNum = countryNum + num;
        }
        String content = edInputMsg.getText().toString();
        if (TextUtils.isEmpty(fullNum)) {
            ToastUtil.show(R.string.str_hint_fill_num);
            return;
        }
        // As in NewMessageActivity, a non-zero dialog button opens SmallNumberActivity to get a
        // number.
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
        // The input is cleared only after every check passes; content was captured before this.
        edInputMsg.setText("");
        String myNum = accBean.getPhoneNumbers().get(0).getPhoneNumber();
        // SmsManage gets the full number as the recipient and the typed number as the number to
        // show, and returns the saved bean, which is appended at the end of the list.
        MessageBean sendSmsBean = SmsManage.getInstance().saveSendSms(myNum, fullNum, content, num, "");
        LogUtils.e("保存的值是:");
        detailsAdapter.addData(detailsAdapter.getData().size(), sendSmsBean);
        // After the first send from the form, the new bean becomes the conversation, so later
        // sends and reloads use its numbers.
        if (contextMessageBean == null) {
            contextMessageBean = sendSmsBean;
            handlerIsThereMessage();
        }
        reqSendMessage(sendSmsBean);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-picker result is handled here, by putting the chosen number into the
        // number field.
        if (requestCode == REQ_GET_CONTACT_CODE && resultCode == RESULT_OK) {
            contactBean = (ContactBean) data.getSerializableExtra("contact_code_bean");
            if (contactBean != null) {
                etNumber.setText(contactBean.getNumber());
            }
        }
    }

    private void reqSendMessage(final MessageBean sendSmsBean) {
        NetRequestContract.getInstance().reqSendSms(sendSmsBean.getMyNum(), sendSmsBean.getOtherSideNum(), sendSmsBean.getContent(), new Back<String>() {
            @Override
            public void onBack(final ResponseBean<String> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null response with code 0 counts as success; anything else
                        // marks the message FAILURE.
                        if (backBean != null && backBean.getCode() == 0) {
                            sendSmsBean.setSendStatus(MessageStatusEnum.SUCCESS.getStatus());
                        } else {
                            sendSmsBean.setSendStatus(MessageStatusEnum.FAILURE.getStatus());
                        }
                        SmsManage.getInstance().updateSms(sendSmsBean);
                        detailsAdapter.updateItem(sendSmsBean);
                        rvMessage.smoothScrollToPosition(detailsAdapter.getItemCount() - 1);
                        // This activity receives its own event too, so messageEvent reloads the
                        // conversation from the database.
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity no longer receives EventMessage posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The account's first phone number, set by setSmallNumFlag; it stays null when the account has
     * none.
     */
    private ResSignUpAndSignInBean.PhoneNumbersBean numbersBean;

    private void setSmallNumFlag() {
        // With no owned number the flag keeps its default image and numbersBean stays null.
        if (DataUtils.arrayIsEmpty(AccountManage.getInstance().getAccount().getPhoneNumbers())) {
            return;
        }
        numbersBean = AccountManage.getInstance().getAccount().getPhoneNumbers().get(0);
        ivCountryFlag.setImageResource(DataUtils.getResIdByName(numbersBean.getIso(), mContext));
    }
}
