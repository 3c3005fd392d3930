/*
 * Builds a five-item bottom navigation bar by inflating its layout into itself. It sends every tap
 * through one click handler, which maps the tapped view's id to a position from 0 to 4. selectItem
 * then marks only that item as selected and passes the position to the registered listener. A
 * separate badge view shows an unread count, capped for display, or hides itself when the count is
 * zero.
 */
package com.calriza.easeandroid.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private View mContextView;
    /**
     * item2UnreadFlag is the badge, not a tab, so it is left out of textViews and never takes part
     * in selection.
     */
    private TextView itemTx0,itemTx1,itemCenter,itemTx2,itemTx3,item2UnreadFlag;
    /**
     * The list order sets the positions: the index in this list is the position that selectItem
     * receives and reports.
     */
    private List<TextView> textViews;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyleAttr) {
        // With a non-null root, the two-argument inflate attaches the layout to this bar and
        // returns the bar itself, so the findViewById calls below search the bar's own children.
        mContextView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_navigation_bar, this);
        itemTx0 = mContextView.findViewById(R.id.navigation_bar_item0);
        itemTx1 = mContextView.findViewById(R.id.navigation_bar_item1);
        itemCenter = mContextView.findViewById(R.id.navigation_bar_center);
        itemTx2 = mContextView.findViewById(R.id.navigation_bar_item2);
        itemTx3 = mContextView.findViewById(R.id.navigation_bar_item3);
        item2UnreadFlag = mContextView.findViewById(R.id.item2_unread_flag);
        itemTx0.setOnClickListener(this);
        itemTx1.setOnClickListener(this);
        itemCenter.setOnClickListener(this);
        itemTx2.setOnClickListener(this);
        itemTx3.setOnClickListener(this);
        // The add order must match the position numbers used in onClick, because selectItem
        // compares list indices with its position argument.
        textViews = new ArrayList<>();
        textViews.add(itemTx0);
        textViews.add(itemTx1);
        textViews.add(itemCenter);
        textViews.add(itemTx2);
        textViews.add(itemTx3);
    }

    @Override
    public void onClick(View v) {
        // The center view takes position 2, so navigation_bar_item2 maps to 3 and
        // navigation_bar_item3 maps to 4.
        if(v.getId() == R.id.navigation_bar_item0){
            selectItem(0);
        }else if(v.getId() == R.id.navigation_bar_item1){
            selectItem(1);
        }else if(v.getId() == R.id.navigation_bar_center){
            selectItem(2);
        }else if(v.getId() == R.id.navigation_bar_item2){
            selectItem(3);
        }else if(v.getId() == R.id.navigation_bar_item3){
            selectItem(4);
        }
    }

    /**
     * A count of 0 hides the badge, and any other value shows it. Values above 99 are clamped for
     * display, so 150 is shown as "99".
     */
    public void setItem2UnreadFlag(int count){
        if(count == 0){
            item2UnreadFlag.setVisibility(GONE);
        }else{
            item2UnreadFlag.setVisibility(VISIBLE);
            if(count > 99){
                count = 99;
            }
            item2UnreadFlag.setText(count + "");
        }
    }

    /**
     * Selecting the same position again still calls the listener. A position outside 0–4 deselects
     * every item but is still passed to the listener.
     */
    public void selectItem(int position){
        for(int i=0;i<textViews.size();i++){
            TextView textView = textViews.get(i);
            textView.setSelected(i == position);
        }
        if(onItemSelectedListener != null){
            onItemSelectedListener.onSelectedListener(position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
    /**
     * Callback type for selection changes. It is called for taps and for direct selectItem calls
     * alike.
     */
    public static abstract class OnItemSelectedListener{

        public abstract void onSelectedListener(int position);
    }
}
