/*
 * Uses the insetTitle hook to locate an XTitleBar, wire its back view to onBackPressed and pass it
 * to setTitleBar. If no title bar is found, setTitleBar is not called and xTitleBar stays null.
 */
package com.calriza.easeandroid.activity;

import android.os.Bundle;
import android.view.View;

import com.calriza.easeandroid.R;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.utils.FindViewUtils;

public abstract class BaseTitleActivity extends BaseActivity {

    protected XTitleBar xTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void insetTitle() {
        super.insetTitle();
        setXTitleBarView();
    }


    private void setXTitleBarView() {
        // Looks up the title bar by id first, and falls back to a type search of the whole
        // DecorView.
        xTitleBar = findViewById(R.id.titleBar_headFastLib);
        //若界面中找不到titleBar_headFastLib，则遍历DecorView查找XTitleBar
        if (xTitleBar == null) {
            xTitleBar = (XTitleBar) FindViewUtils.getTargetView(getWindow().getDecorView(), XTitleBar.class);
        }
        if (xTitleBar == null) {
            return;
        }
        // Tapping the back text behaves like the system back button.
        xTitleBar.getTvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleBar(xTitleBar);
    }


    /**
     * Called only when a title bar exists, during onCreate and before initialize().
     */
    protected abstract void setTitleBar(XTitleBar xTitleBar);
}
