/*
 * Lists the user's invitees: initialize sets up the RecyclerView with an InviteAdapter, and
 * loadData requests the list once through NetRequestContract and swaps it into the adapter on the
 * UI thread.
 */
package com.calriza.freecallpro.ui.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.InviteAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResRankBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.List;

public class InvitedFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private InviteAdapter inviteAdapter;

    /**
     * Takes no arguments; the fragment needs no state before it loads.
     */
    public static InvitedFragment newInstance(){
        return new InvitedFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_invited;
    }

    @Override
    public void initialize() {
        recyclerView = mContextView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        inviteAdapter = new InviteAdapter(R.layout.item_invite);
        recyclerView.setAdapter(inviteAdapter);
    }

    @Override
    protected void loadData() {
        // The reply is handled only while the activity is alive, and the adapter is updated on the
        // UI thread.
        NetRequestContract.getInstance().reqMyInvite(new Back<List<ResRankBean>>() {
            @Override
            public void onBack(ResponseBean<List<ResRankBean>> backBean) {
                Activity activity = getActivity();
                if(activity==null || activity.isFinishing()){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply shows the network error, and a non-zero code shows the
                        // server message; in both cases the list keeps what it had. Code 0
                        // replaces the list with the returned data.
                        if(backBean == null){
                            ToastUtil.show(R.string.str_net_err_try_again);
                        }else if(backBean !=null && backBean.getCode() != 0){
                            ToastUtil.show(backBean.getMsg());
                        }else{
                            List<ResRankBean> data = backBean.getData();
                            inviteAdapter.replaceData(data);
                        }
                    }
                });
            }
        });
    }
}
