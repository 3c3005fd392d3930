/*
 * Shows the bonus-countries screen as two three-column grids, filled from a single network
 * request, with an invite-friends button below. initialize() creates both adapters empty, shows a
 * loading state, then calls reqInviteRecommend. The callback switches to the UI thread, hides the
 * loader, and then either shows an error toast or fills both grids. The invite button shares a
 * download link that carries the account's invite code and the app's package name.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.InviteRecommendAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResRecommendBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.ToastUtil;

public class InviteRecommendActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Each grid has its own RecyclerView and adapter, but both use the same item layout.
     */
    private RecyclerView recyclerView3000;
    private RecyclerView recyclerView5000;
    private InviteRecommendAdapter adapter3000;
    private InviteRecommendAdapter adapter5000;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_bouns_countries_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_invite_recommend;
    }

    @Override
    public void initialize() {

        recyclerView3000 = findViewById(R.id.recycler_view_3000);
        recyclerView5000 = findViewById(R.id.recycler_view_5000);

        findViewById(R.id.tx_invite_friends).setOnClickListener(this);

        recyclerView3000.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView5000.setLayoutManager(new GridLayoutManager(mContext, 3));

        adapter3000 = new InviteRecommendAdapter(R.layout.item_invite_recommend);
        adapter5000 = new InviteRecommendAdapter(R.layout.item_invite_recommend);

        recyclerView3000.setAdapter(adapter3000);
        recyclerView5000.setAdapter(adapter5000);

        // Paired with hideLoading() in the request callback, which runs on every outcome: null
        // response, error code, or success.
        showLoading();



        // The callback may arrive off the main thread, so all view and adapter changes are posted
        // through runOnUiThread.
        NetRequestContract.getInstance().reqInviteRecommend(new Back<ResRecommendBean>() {
            @Override
            public void onBack(final ResponseBean<ResRecommendBean> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        // A null response is treated as a network failure. A non-zero code shows
                        // the server's message. Only code 0 fills the grids.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                        } else if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                        } else {
                            // get_$3000 fills the first grid and get_$10000 fills the second.
                            // replaceData swaps out any earlier contents.
                            adapter3000.replaceData(backBean.getData().get_$3000());
                            adapter5000.replaceData(backBean.getData().get_$10000());
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_invite_friends:
                inviteFriends();
                break;
        }
    }

    private void inviteFriends() {
        // Unlike the link in InviteActivity, this one also adds a pk parameter carrying the app's
        // package name.
        String url = "https://invite.example/download?inviteCode=" + AccountManage.getInstance().getAccount().getInviteCode()
                + "&pk=com.calriza.freecallpro";

        String s = "Call anywhere in the world, the key is not to have money, please enter the invitation code for download. " + url;

        shareMsg( s );
    }

    private void shareMsg( String s ) {
        // This builds the same plain-text share chooser as InviteActivity, with an empty chooser
        // title.
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, s);
        mContext.startActivity(Intent.createChooser(it, ""));
    }
}
