/*
 * Provides a base fragment that inflates the layout from getLayout(), runs initialize(), and then
 * puts off loadData until the fragment is visible and its activity has been created. Visibility
 * comes only from setUserVisibleHint. Outside a host that calls it with true, viewVisible stays
 * false and loadData is never reached. Data loads once unless prepareFetchData is called with pull
 * set to true. Subclasses can also show and hide a lazily built loading dialog, which is released
 * in onDestroy.
 */
package com.calriza.easeandroid.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calriza.easeandroid.DesktopInterface;
import com.calriza.easeandroid.R;

/**
 * 所有Fragment基类。
 * 实现Fragment懒加载和显示加载条基类。
 *
 * 懒加载规则：
 *      Fragment在ViewPager中时：注意：Fragment的生命周期是由ViewPager在控制。
 *                          1、setUserVisibleHint() true-->loadData()
 *                          2、onActivityCreated()中判断 prepareFetchData() true-->loadData()
 */
public abstract class BaseFragment extends Fragment implements DesktopInterface {
    protected Context mContext;
    protected Resources res;
    protected View mContextView;
    private AlertDialog loadingDialog;

    /**
     * These three flags together decide in prepareFetchData whether loadData runs.
     */
    protected boolean viewVisible;// 当前Fragment是否可见。
    protected boolean viewInitiated;// 是否实例化。
    protected boolean dataInitiated;// 是否初始化数据。

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        mContextView = inflater.inflate(getLayout(), container, false);
        mContext = getContext();
        res = mContext.getResources();
        initialize();
        return mContextView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The visibility hint may arrive before the activity is created, in which case that
        // earlier prepareFetchData call returned without loading. Whichever of the two callbacks
        // comes second triggers the load.
        viewInitiated = true;
        prepareFetchData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        viewVisible = isVisibleToUser;
        if(isVisibleToUser){// 可见
            prepareFetchData(false);
        }
    }


    /**
     * pull forces a reload but still needs visibility and an existing view. For example, with data
     * already loaded, false does nothing and true calls loadData again.
     */
    public void prepareFetchData(boolean pull){
        if(viewVisible && viewInitiated){
            if(!dataInitiated || pull){
                loadData();
                // The flag is set only after loadData returns. If loadData throws, the flag stays
                // false and a later call tries again.
                dataInitiated = true;
            }
        }
    }

    protected void showLoading(){
        showLoading("");
    }
    protected void showLoading(int resid){
        showLoading(getResources().getString(resid));
    }

    /**
     * The status text applies only when the dialog is first built. A later call reuses the same
     * dialog, so showLoading("A"), hideLoading(), showLoading("B") shows "A" again. An empty
     * status hides the text line.
     */
    protected void showLoading(String status){
        if(loadingDialog == null){
            View loadingLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_loading, null);
            TextView msgTx = loadingLayout.findViewById(R.id.tv_status);
            if(TextUtils.isEmpty(status)){
                msgTx.setVisibility(View.GONE);
            }else{
                msgTx.setVisibility(View.VISIBLE);
                msgTx.setText(status);
            }
            AlertDialog.Builder builder= new AlertDialog.Builder(mContext, R.style.GeneralDialogStyle);
            builder.setView(loadingLayout);
            loadingDialog = builder.create();
            loadingDialog.show();
        }else{
            if(!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
    /**
     * The dialog object is kept after dismissal so showLoading can show it again without
     * rebuilding it.
     */
    protected void hideLoading(){
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.hide();
                loadingDialog.dismiss();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops the reference so it does not outlive the fragment.
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Called at most once per visible, initialized fragment, unless prepareFetchData(true) forces
     * another load.
     */
    protected abstract void loadData();
}
