/*
 * Shows the invite ranking list. initialize attaches a RankAdapter to the RecyclerView, and
 * loadData shows a loading state and requests the ranking from the server. The reply is handled on
 * the UI thread: loading is hidden, a null reply or a non-zero code shows a toast, and otherwise
 * the list is replaced.
 */
package com.calriza.freecallpro.ui.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.RankAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResRankBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.List;

public class RankingFragment extends BaseFragment {

    /**
     * No arguments are set, so every instance starts the same way.
     */
    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    private RecyclerView recyclerView;
    private RankAdapter rankAdapter;

    @Override
    public void initialize() {
        recyclerView = mContextView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new RankAdapter(R.layout.item_rank);
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    protected void loadData() {
        showLoading();
        NetRequestContract.getInstance().reqInviteRank(new Back<List<ResRankBean>>() {
            @Override
            public void onBack(ResponseBean<List<ResRankBean>> backBean) {
                // The reply may arrive after the fragment has been detached or its activity has
                // started finishing; it is then dropped and loading is not hidden.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null reply is reported as a network error, and a non-zero code shows
                        // the server's message. Either way, the list keeps what it showed before.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            return;
                        }
                        if (backBean != null && backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                            return;
                        }
                        rankAdapter.replaceData(backBean.getData());
                    }
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_ranking;
    }
}
