/*
 * Drives the common onCreate sequence. It sets the content view from getLayout(), stores the
 * context, runs the insetTitle hook, applies a translucent status bar with light icons, and then
 * calls initialize(). Subclasses plug in through insetTitle, getLayout and initialize.
 */
package com.calriza.easeandroid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.calriza.easeandroid.DesktopInterface;
import com.calriza.easeandroid.utils.StatusBarUtils;

/**
 * Activity处理沉浸式
 */
public abstract class BaseImmersiveActivity extends FragmentActivity implements DesktopInterface {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // mContext is assigned after setContentView, so it is still null while getLayout() runs.
        mContext = this;
        // Runs after setContentView so that a subclass can find views in the inflated layout.
        insetTitle();
        //设置沉浸式状态栏
        StatusBarUtils.setTranslucentStatus(this);
        //设置白色状态栏
        StatusBarUtils.setStatusBarDarkTheme(this, false);
        // Called last, after the title hook and the status bar setup.
        initialize();
    }

    /**
     * FLAG_FULLSCREEN is set only when a subclass calls this.
     */
    protected void fullscreen() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing by default.
     */
    protected void insetTitle(){
    }
}
