/*
 * Lists the user's numbers for picking one. Each row shows the country name looked up from the ISO
 * code, followed by the number. Tapping anywhere on the row passes that item to
 * mOnClickLisener.select. Data arrives through setDatas, which redraws every row.
 */
package com.calriza.freecallpro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.db.DBHelper;

import java.util.List;

public class SmallNumTwoAdapter extends RecyclerView.Adapter<SmallNumTwoAdapter.SmallNumViewHolder> {
    private Context mContext;
    private List<ResSignUpAndSignInBean.PhoneNumbersBean> datas;
    /**
     * Public and also set through setOnClickLisener; it is read only when a row is tapped.
     */
    public onClickLisener mOnClickLisener;

    //构造函数，获取上下文对象
    public SmallNumTwoAdapter(Context context) {
        mContext = context;
    }

    //暴露接口，改变数据
    public void setDatas(List datas) {
        // The raw List is stored as given and its elements are read as PhoneNumbersBean on bind,
        // so callers must pass that type.
        this.datas = datas;
        //刷新数据
        notifyDataSetChanged();
    }

    public void setOnClickLisener(onClickLisener onClickLisener) {
        mOnClickLisener = onClickLisener;
    }

    @Override
    public SmallNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_small_number, parent, false);
        return new SmallNumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SmallNumViewHolder holder, final int position) {
        // Two spaces separate the country name from the number.
        holder.tv_number.setText(DBHelper.inquireNameByIso(datas.get(position).getIso()) + "  " + datas.get(position).getPhoneNumber());
        // Writes the ISO code and number of every bound row to the error log.
        Log.e("--getIso---",datas.get(position).getIso()+"-----"+datas.get(position).getPhoneNumber());
        // The click is on the root layout, so the whole row acts as the selection target.
        holder.rlt_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is taken from the position this row was bound with.
                mOnClickLisener.select(datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binds never read datas before setDatas supplies
        // one.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;

    }

    /**
     * The holder caches the number text and the row root, found once per inflated row.
     */
    class SmallNumViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_number;
        private RelativeLayout rlt_root;

        public SmallNumViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            rlt_root = itemView.findViewById(R.id.rlt_root);
        }
    }

    //点击接口
    public interface onClickLisener {
        /**
         * Called with the chosen number when its row is tapped.
         */
        void select(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumberBean);
    }
}
