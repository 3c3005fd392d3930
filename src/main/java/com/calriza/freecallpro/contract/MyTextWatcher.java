/*
 * TextWatcher base that ignores the before and after hooks and forwards onTextChanged, with the
 * same arguments, to the one abstract method that subclasses must implement.
 */
package com.calriza.freecallpro.contract;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onMyTextChanged(s, start, before, count);
    }

    public abstract void onMyTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {

    }
}
