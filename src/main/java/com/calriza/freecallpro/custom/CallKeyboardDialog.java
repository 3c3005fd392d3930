/*
 * Dial-pad dialog that slides up from the bottom and edits a phone number in an EditText without
 * the system keyboard. Digit keys play an optional touch tone and insert at the cursor. They also
 * turn a leading "00" into "+" and, once a prefix after "+" matches a known country code, insert a
 * space after that code and report it. OnKeyboardListener receives the current text after each
 * edit (onEnter), a call request from the call key (onCall) and each detected code
 * (onCountryCode). Other keys delete, clear, hide the dialog or open SmallNumberActivity.
 */
package com.calriza.freecallpro.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calriza.easeandroid.utils.StartUtils;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.MediaManage;
import com.calriza.freecallpro.ui.activity.SmallNumberActivity;
import com.calriza.freecallpro.utils.ToastUtil;

import java.lang.reflect.Method;

public class CallKeyboardDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; every callback is null-checked, so the pad still works with no listener set.
     */
    private OnKeyboardListener callListener;
    private EditText keyboardEdit;
    private MediaManage mediaManager;
    /**
     * Set only when the constructor's context is an Activity; otherwise it stays null.
     */
    private Activity mActivity;
    /**
     * Initial text, placed in the field at the end of initView and reset to empty by clearPhone.
     */
    private String number = "";
    /**
     * Time of the last accepted call press. It starts at 0, so the first press always passes the
     * 2000 ms check.
     */
    private long lastCallTime;
    private static final String SPACE = " ";
    private static final String PLUS = "+";

    public CallKeyboardDialog(Context context, String number) {
        super(context, R.style.CallKeyboardKeysDialog);
        setContentView(R.layout.layout_call_keyboardkeys_dialog);
        this.number = number;
        mediaManager = MediaManage.getInstance();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.KeyboardDialogAnimationStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Writing the attributes back applies the full width and wrap-content height.
        window.setAttributes(params);

        initView();
    }

    public void setOnKeyboardEnterListener(OnKeyboardListener listener) {
        callListener = listener;
    }

    private void initView() {
        keyboardEdit = findViewById(R.id.keyboard_edit);

        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.star).setOnClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.sharp).setOnClickListener(this);

        findViewById(R.id.keyboard_remove).setOnClickListener(this);
        findViewById(R.id.keyboard_hide).setOnClickListener(this);
        findViewById(R.id.keyboard_calling).setOnClickListener(this);
        findViewById(R.id.keyboard_small).setOnClickListener(this);

        // Must run after keyboardEdit is found, because it configures that field.
        disableShowInput();

        // long press on zero enters "+"
        findViewById(R.id.zero).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Editable editable = keyboardEdit.getText();
                String num = editable.toString();

                // Empty text becomes "+". Text with "+" but no space only moves the cursor after
                // the "+". Text with a space but no "+" gets "+" prepended. Text with both has
                // everything from "+" up to the space replaced by "+", so "+44 20" becomes "+ 20".
                // Text with neither sign is left as it is.
                if (TextUtils.isEmpty(num)) {
                    keyboardEdit.setText(PLUS);
                    keyboardEdit.setSelection(1);
                } else {
                    if (num.contains(PLUS) && !num.contains(SPACE)) {
                        keyboardEdit.setSelection(1);
                    } else if (!num.contains(PLUS) && num.contains(SPACE)) {

                        editable.insert(0, PLUS);
                        String text = editable.toString();
                        keyboardEdit.setText(text);
                        keyboardEdit.setSelection(1);
                    } else if (num.contains(PLUS) && num.contains(SPACE)) {
                        String numberString = editable.replace(num.indexOf(PLUS), num.indexOf(SPACE), PLUS).toString();
                        keyboardEdit.setText(numberString);
                        keyboardEdit.setSelection(1);
                    }
                }
                // Returning true consumes the press, so the release does not also enter a zero.
                return true;
            }
        });

        findViewById(R.id.keyboard_remove).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                clearPhone();
                // Returning false leaves the press unconsumed, so the click that follows runs
                // keyboardRemove on the now empty field, which deletes nothing and reports ""
                // again.
                return false;
            }
        });

        keyboardEdit.setText(number);
        // The cursor starts at the end so that typed keys append.
        keyboardEdit.setSelection(keyboardEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one:
            case R.id.two:
            case R.id.three:
            case R.id.four:
            case R.id.five:
            case R.id.six:
            case R.id.seven:
            case R.id.eight:
            case R.id.nine:
            case R.id.zero:
            case R.id.star:
            case R.id.sharp:
                // Each key's label text is exactly what it enters, so the layout labels must be
                // the bare characters 0-9, * and #.
                enterNumber(((TextView) v).getText().toString());
                break;
            case R.id.keyboard_remove:
                keyboardRemove();
                break;
            case R.id.keyboard_hide:
                dismiss();
                break;
            case R.id.keyboard_calling:
                keyboardCalling();
                break;
            case R.id.keyboard_small:
                keyboardSmall();
                break;
        }
    }

    /**
     * Deletes the character before the cursor. With the cursor at 0 or empty text nothing is
     * removed, but onEnter still reports the current text.
     */
    private void keyboardRemove() {
        String telStr;
        Editable editable = keyboardEdit.getText();
        String number = editable.toString();

        int cursorPosition = keyboardEdit.getSelectionStart();
        if (!TextUtils.isEmpty(number) && cursorPosition != 0) {
            editable.delete(cursorPosition - 1, cursorPosition);
        }
        telStr = editable.toString();
        if (callListener != null) {
            callListener.onEnter(telStr);
        }
    }

    private void keyboardCalling() {
        String dstNumber = keyboardEdit.getText().toString();
        // Presses within 2000 ms of the last accepted call are ignored. An empty number shows a
        // hint and returns before lastCallTime is updated, so it does not start a new wait.
        if ((System.currentTimeMillis() - lastCallTime) > 2000) {
            if (TextUtils.isEmpty(dstNumber)) {
                ToastUtil.shortShow(mActivity.getString(R.string.str_enter_you_phone_hint));
                return;
            }
            if (callListener != null) {
                callListener.onCall(dstNumber);
            }
            lastCallTime = System.currentTimeMillis();
        }
    }

    private void keyboardSmall() {
        // Relies on mActivity, which is set only for an Activity context.
        StartUtils.startActivity(mActivity, SmallNumberActivity.class);
        dismiss();
    }

    private void enterNumber(String number) {
        playTouchToneByNum(number);
        processNumber(number);
    }

    private void processNumber(String number) {
        int index = keyboardEdit.getSelectionStart();
        Editable editable = keyboardEdit.getText();
        // Inserts at the cursor rather than appending, so digits typed mid-number land where the
        // cursor is.
        editable.insert(index, number);

        String numbers = keyboardEdit.getText().toString();
        if (numbers.startsWith("00")) {
            // Replaces only the first two characters, so "0044" becomes "+44" before the
            // country-code check below sees it.
            editable.replace(0, 2, PLUS);
        }

        numbers = keyboardEdit.getText().toString();
        if (numbers.startsWith(PLUS)) {
            // look for a country code of 1 to 3 digits after "+" and separate it with a space
            int code = 2;
            boolean ifCountryCode = false;
            String countryCode = numbers;
            // Tries the prefixes of length 2, 3 and 4, meaning "+" plus 1 to 3 digits, and stops
            // at the shortest one the lookup accepts. When the text is no longer than i, the whole
            // text is tried instead. The lookup receives the prefix with its "+".
            for (int i = code; i <= 4; i++) {
                if (numbers.length() > i) {
                    countryCode = numbers.substring(0, i);
                } else {
                    code = 2;
                    countryCode = numbers;
                }
                ifCountryCode = DBHelper.hasCountryCode(countryCode);
                if (ifCountryCode == true) {
                    code = i;
                    break;
                }
            }

            if (ifCountryCode) {
                // Adds the space only if one is not already there. Example, if the lookup accepts
                // "+1": typing "1" after "+" gives "+1 ", and typing "2" then gives "+1 2" with no
                // second space. onCountryCode("1") fires on both keystrokes.
                if (numbers.length() > code) {
                    String split = numbers.substring(code, code + 1);
                    if (!split.equals(SPACE)) {
                        editable.insert(code, SPACE);
                    }
                } else {
                    editable.insert(code, SPACE);
                }
                if (callListener != null) {
                    callListener.onCountryCode(countryCode.replace(PLUS, ""));
                }
            }
        }

        numbers = keyboardEdit.getText().toString();
        // Above 24 characters the text stays in the field but onEnter is skipped, so the listener
        // keeps the last value of 24 characters or fewer.
        if (numbers.length() > 24) {
            return;
        }

        if (callListener != null) {
            callListener.onEnter(numbers);
        }
    }

    /**
     * Silent when the keypad-tone setting is off. Digits map to sound indexes 0-9, "*" to 10 and
     * "#" to 11, and any other string plays nothing.
     */
    private void playTouchToneByNum(String number) {
        boolean keypadTone = AccountManage.getInstance().isKeypadTone();
        if (!keypadTone) {
            return;
        }
        if ("0".equals(number)) {
            mediaManager.playKeyboardSound(0);
        } else if ("1".equals(number)) {
            mediaManager.playKeyboardSound(1);
        } else if ("2".equals(number)) {
            mediaManager.playKeyboardSound(2);
        } else if ("3".equals(number)) {
            mediaManager.playKeyboardSound(3);
        } else if ("4".equals(number)) {
            mediaManager.playKeyboardSound(4);
        } else if ("5".equals(number)) {
            mediaManager.playKeyboardSound(5);
        } else if ("6".equals(number)) {
            mediaManager.playKeyboardSound(6);
        } else if ("7".equals(number)) {
            mediaManager.playKeyboardSound(7);
        } else if ("8".equals(number)) {
            mediaManager.playKeyboardSound(8);
        } else if ("9".equals(number)) {
            mediaManager.playKeyboardSound(9);
        } else if ("*".equals(number)) {
            mediaManager.playKeyboardSound(10);
        } else if ("#".equals(number)) {
            mediaManager.playKeyboardSound(11);
        }
    }

    /**
     * Also clears the stored initial number, not just the field.
     */
    private void clearPhone() {
        number = "";
        keyboardEdit.setText("");
        if (callListener != null) {
            callListener.onEnter("");
        }
    }

    private void disableShowInput() {
        // On API 10 and below, TYPE_NULL blocks the soft keyboard. Newer versions call
        // setShowSoftInputOnFocus(false) and then the alternate name setSoftInputShownOnFocus by
        // reflection, each in its own try so that a missing method is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            keyboardEdit.setInputType(InputType.TYPE_NULL);
        } else {
            // keep the soft keyboard hidden when the field gets focus
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(keyboardEdit, false);
            } catch (Exception e) {
            }

            try {
                final Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(keyboardEdit, false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * An abstract class whose methods are all abstract, so an implementer must override onEnter,
     * onCall and onCountryCode.
     */
    public static abstract class OnKeyboardListener {
        public abstract void onEnter(String number);

        public abstract void onCall(String number);

        /**
         * Receives the code digits with the "+" removed.
         */
        public abstract void onCountryCode(String code);
    }
}
