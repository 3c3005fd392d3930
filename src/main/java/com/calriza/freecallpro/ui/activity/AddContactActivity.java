/*
 * Form screen for adding a contact, or for editing one when the intent carries an
 * OperateContactsBean with operate 2. With operate 0 the bean only pre-fills an add. As the number
 * is typed, the screen finds the country by the longest matching dialling prefix and shows its
 * flag. Picking a country in CountryCodeActivity puts "+code" at the front of the number. Saving
 * goes through ContactManage, posts EventContacts so other screens reload, and clears the form for
 * the next entry.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.OperateContactsBean;
import com.calriza.freecallpro.contract.MyTextWatcher;
import com.calriza.freecallpro.db.CountryCodeBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.event.EventContacts;
import com.calriza.freecallpro.manager.ContactManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AddContactActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = AddContactActivity.class.getSimpleName();

    //传递的联系人数据
    public static final String KEY_GET_CONTACT_BEAN = "key_get_contact_bean";

    /**
     * Request code for the country picker; its result is handled in onActivityResult.
     */
    private static final int REQ_GET_PHONE_DATA_CODE = 0X1101;
    public static final int RES_PHONE_DATA_CODE = 0X21;

    private EditText etName;
    private EditText etNumber;
    private TextView txAdd;
    private TextView txCountryFlag;
    private LinearLayout chooseCountry;

    /**
     * Country last matched or picked. onActivityResult reads it to strip the old "+code" before
     * inserting the new one.
     */
    private CountryCodeBean countryCode;
    private String cachedJustNum = "";

    private OperateContactsBean operateContactsBean;

    @Override
    protected void setTitleBar(XTitleBar xTitleBar) {
        xTitleBar.setTitle(R.string.str_add_contact_big);
    }

    @Override
    public void initialize() {

        etName = findViewById(R.id.et_contact_name);
        etNumber = findViewById(R.id.et_contact_number);
        txAdd = findViewById(R.id.tx_add_contact);
        txCountryFlag = findViewById(R.id.tx_country_flag);
        chooseCountry = findViewById(R.id.choose_country_flag);

        txAdd.setOnClickListener(this);
        chooseCountry.setOnClickListener(this);


        // With no extra, the screen is a plain add. Operate values other than 0 and 2 leave the
        // fields empty under the title set in setTitleBar.
        operateContactsBean = (OperateContactsBean) getIntent().getSerializableExtra(KEY_GET_CONTACT_BEAN);
        if (operateContactsBean == null) {
            xTitleBar.setTitle(R.string.str_add_contact_big);
        } else if (operateContactsBean.getOperate() == 0) {
            xTitleBar.setTitle(R.string.str_add_contact_big);
            etName.setText(operateContactsBean.getName());
            etNumber.setText(operateContactsBean.getNumber());
        } else if (operateContactsBean.getOperate() == 2) {
            xTitleBar.setTitle(R.string.str_edit_contact_big);
            etName.setText(operateContactsBean.getName());
            etNumber.setText(operateContactsBean.getNumber());
        }

        // The watcher also runs when onActivityResult inserts a prefix, so the flag follows the
        // picked code.
        etNumber.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                handlerNumberAndCountryFlag();
            }
        });


        // Text set before the watcher was attached did not trigger it, so a pre-filled number is
        // checked once here.
        handlerNumberAndCountryFlag();
    }


    private void handlerNumberAndCountryFlag() {

        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            return;
        }

        // Only international forms starting with "+" or "00" are looked up. A local number leaves
        // the flag and countryCode unchanged.
        if (!number.startsWith("+") && !number.startsWith("00")) {
            return;
        }
        // replace removes every occurrence, not just a leading one. For example, "+4420..." and
        // "004420..." both become "4420...".
        number = number.replace("+", "");
        number = number.replace("00", "");


        // At most four leading digits are tried, and shorter input uses all of it. For example,
        // "+44" gives the prefix "44".
        int prefixLength = 4; //四位的国家号

        int length = number.length();

        if (length < 4) {
            prefixLength = number.length();
        }
        String prefix = number.substring(0, prefixLength);


        if (prefix.equals(chooseCountry)) {
            return;
        }

        cachedJustNum = prefix;


        //从最长的号码前缀开始匹配国家号
        for (int i = prefixLength; i >= 1; i--) {
            String currentTryNum = number.substring(0, i);
            if (DBHelper.inquireCountryCodeByCode(currentTryNum) != null) {
                countryCode = DBHelper.inquireCountryCodeByCode(currentTryNum);
                setCountryFlag(countryCode.getIso());
                return;
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GET_PHONE_DATA_CODE && resultCode == RESULT_OK) {
            CountryCodeBean bean = (CountryCodeBean) data.getSerializableExtra("country_code_bean");
            // A prefix already on the number (typed or from an earlier pick) is replaced, not
            // doubled.
            if (bean != null && countryCode != null && etNumber.getText().toString().startsWith("+" + countryCode.getCountryCode()))
                etNumber.getText().delete(0, countryCode.getCountryCode().length() + 1);
            // A result without a bean clears countryCode and leaves the number and flag as they
            // were.
            countryCode = bean;
            if (countryCode == null) return;

            setCountryFlag(countryCode.getIso());
            String strInsert = "+" + bean.getCountryCode();
            // This insert edits the text, so the watcher runs handlerNumberAndCountryFlag again on
            // the new number.
            etNumber.getText().insert(0, strInsert);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_contact;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择国家或者地区
            case R.id.choose_country_flag://跳转，需要用到startActivityForResult，等到返回值时更新国旗



                chooseCountry();


                break;
            case R.id.tx_add_contact:
                // No bean or operate 0 inserts a new contact; operate 2 updates the contact with
                // the bean's id.
                if (operateContactsBean == null || operateContactsBean.getOperate() == 0) {
                    addContact();
                } else if (operateContactsBean != null && operateContactsBean.getOperate() == 2) {
                    updateContact();
                }
                break;
        }
    }

    private void setCountryFlag(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return;
        }
        // Reads the ISO code from countryCode, not from the parameter. Both callers assign
        // countryCode just before calling, so the two are the same value.
        txCountryFlag.setBackgroundResource(DataUtils.getResIdByName(this.countryCode.getIso(), mContext));

    }


    private void updateContact() {
        String name = etName.getText().toString();
        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.str_name_equired_hint);
            return;
        }

        // Name and number are saved as two separate updates by id. Only the name is required, so
        // an empty number is stored as well.
        ContactManage.getInstance().updateContactName(operateContactsBean.getId(), name);
        ContactManage.getInstance().updateContactNum(operateContactsBean.getId(), number);
        EventBus.getDefault().post(new EventContacts());
        ToastUtil.show(R.string.str_edited_successfully);
        // The form is cleared and the activity stays open as an add form, so another entry can
        // follow as a new contact.
        operateContactsBean = null;
        xTitleBar.setTitle(R.string.str_add_contact_big);
        etName.setText("");
        etNumber.setText("");
    }

    private void chooseCountry() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        intent.putExtra("title", "country");
        startActivityForResult(intent, REQ_GET_PHONE_DATA_CODE);
    }


    //添加联系人
    private void addContact() {
        String name = etName.getText().toString();
        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.str_name_equired_hint);
            return;
        }

        // The number is stored exactly as typed, prefix included, and may be empty.
        ContactManage.getInstance().insertContact(name, number, "");
        EventBus.getDefault().post(new EventContacts());
        ToastUtil.show(R.string.str_added_successfully_hint);
        etName.setText("");
        etNumber.setText("");

    }
}
