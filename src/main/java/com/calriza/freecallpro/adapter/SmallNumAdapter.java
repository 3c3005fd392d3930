/*
 * Lists the user's numbers, each row showing the country name looked up by ISO code, the number,
 * and a buy-to-valid date range with release and renewal buttons. setDatas stores the list and
 * redraws every row. The dates are epoch-millisecond strings formatted as dd/MM/yyyy, and
 * "(expired)" is appended once the valid date is earlier than the current time. Taps on the two
 * buttons go to mOnClickLisener's release or renewal.
 */
package com.calriza.freecallpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.utils.DateTimeUtil;

import java.util.List;

public class SmallNumAdapter extends RecyclerView.Adapter<SmallNumAdapter.SmallNumViewHolder> {
    private Context mContext;
    private List<ResSignUpAndSignInBean.PhoneNumbersBean> datas;
    /**
     * Public and also set through setOnClickLisener; it is read at tap time.
     */
    public onClickLisener mOnClickLisener;

    //构造函数，获取上下文对象
    public SmallNumAdapter(Context context) {
        mContext = context;
    }

    //暴露接口，改变数据
    public void setDatas(List datas) {
        // The raw List is kept as given, not copied, and its elements are read as PhoneNumbersBean
        // at bind time, so callers must pass that type.
        this.datas = datas;
        //刷新数据
        notifyDataSetChanged();
    }

    public void setOnClickLisener(onClickLisener onClickLisener) {
        mOnClickLisener = onClickLisener;
    }

    @Override
    public SmallNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_small_number, parent, false);
        return new SmallNumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SmallNumViewHolder holder, final int position) {
        holder.tv_number.setText(DBHelper.inquireNameByIso(datas.get(position).getIso()) + "  " + datas.get(position).getPhoneNumber());
        // Both dates must be numeric strings, because Long.parseLong throws NumberFormatException
        // otherwise.
        String buyDate = DateTimeUtil.getDateFormat(Long.parseLong(datas.get(position).getBuyDate()), "dd/MM/yyyy");
        String dueDate = DateTimeUtil.getDateFormat(Long.parseLong(datas.get(position).getValidDate()), "dd/MM/yyyy");
        // The check runs only at bind time; a valid date exactly equal to now is not yet marked
        // expired.
        if (Long.parseLong(datas.get(position).getValidDate()) < System.currentTimeMillis()) {
            holder.tv_time.setText(buyDate + " - " + dueDate + "(expired)");
        } else {
            holder.tv_time.setText(buyDate + " - " + dueDate);
        }

        //释放小号
        holder.tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched by the position this row was bound with.
                mOnClickLisener.release(datas.get(position));
            }
        });

        //小号续期
        holder.tv_renewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickLisener.renewal(datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so bind never reads datas before setDatas supplies
        // a list.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;

    }

    /**
     * Each holder looks up its four views once per inflated row, and binds then reuse them.
     */
    class SmallNumViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_number,tv_time,tv_release,tv_renewal;

        public SmallNumViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_release = itemView.findViewById(R.id.tv_release);
            tv_renewal = itemView.findViewById(R.id.tv_renewal);
        }
    }

    //点击接口
    public interface onClickLisener{
        /**
         * An implementation must provide all three callbacks, although this adapter's rows only
         * trigger release and renewal.
         */
        void release(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumberBean);
        void renewal(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumberBean);
        void select(ResSignUpAndSignInBean.PhoneNumbersBean phoneNumberBean);
    }
}
