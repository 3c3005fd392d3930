/*
 * Runs an eight-cell prize draw, where a highlight steps from cell to cell on timed messages to a
 * Handler. startLottery records the target cell, starts stepping at a 150 ms delay, and posts a
 * message that sets the decelerate flag after three seconds. The step delay drops by 20 ms per
 * step until it is no longer above 50, and it stops dropping once the flag is set. After that, the
 * run ends as soon as the highlight lands on the target: stopLottery clears the running state and
 * reports STATUS_END. A ninth view serves as the start button and countdown label. When no run is
 * active, tapping a cell moves the highlight to it.
 */
package com.calriza.easeandroid.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriza.easeandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 抽奖
 */
public class LotteryView extends LinearLayout implements View.OnClickListener{

    private static final int START_JUMP_TIME = 150;
    private static final int prizeCount = 8;
    /**
     * Message codes that handleMessage tells apart.
     */
    private static final int WHAT_TIMER = 10156156;
    private static final int WHAT_DECELERATE = 10156527;

    public static final int STATUS_CLICK = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_RUN = 2;
    public static final int STATUS_END = 3;

    private Context mContext;
    private View mView;
    private TextView item1,item2,item3,item4,item5,item6,item7,item8,switchTx;
    private TextView[] items;

    /**
     * Highlighted cell, 1-based (1–8). The items array is read at prizeIndex - 1.
     */
    private int prizeIndex = 1;
    private int result = 5;// 1 ~ 8
    private int jumpTime = START_JUMP_TIME;
    private boolean processing;
    private boolean decelerate;
    private List<String> texts;

    private OnLotteryListener lotteryListener;
    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        processing = false;
        decelerate = false;
        init();
    }

    public void setLotteryListener(OnLotteryListener lotteryListener) {
        this.lotteryListener = lotteryListener;
    }

    private void init(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_lottery_view, this);
        item1 = mView.findViewById(R.id.item_1);
        item2 = mView.findViewById(R.id.item_2);
        item3 = mView.findViewById(R.id.item_3);
        item4 = mView.findViewById(R.id.item_4);
        item5 = mView.findViewById(R.id.item_5);
        item6 = mView.findViewById(R.id.item_6);
        item7 = mView.findViewById(R.id.item_7);
        item8 = mView.findViewById(R.id.item_8);
        switchTx = mView.findViewById(R.id.item_9);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);
        switchTx.setOnClickListener(this);
        items = new TextView[]{item1,item2,item3,item4,item5,item6,item7,item8};
        switchPrize();
    }
    public void startLottery(int prizePosition){
        if(processing){
            return;
        }
        // prizePosition is 0-based, so a position of 4 becomes cell 5. A run ends only when
        // prizeIndex equals this value, so the expected range is 0–7.
        result = prizePosition + 1;
        processing = true;
        decelerate = false;
        // The start button stays disabled after the run ends, because stopLottery does not
        // re-enable it. It is turned back on through setEnabled(true).
        switchTx.setEnabled(false);
        if(lotteryListener != null){
            lotteryListener.onLotteryStatus(STATUS_START);
        }
        // After three seconds the decelerate flag is set. From then on the next landing on the
        // target ends the run.
        lotteryHandler.sendEmptyMessageDelayed(WHAT_DECELERATE, 3000);
        jumpPrizeByTime();
    }
    public void stopLottery(){
        // Removes the pending step so the highlight stays on the target cell.
        lotteryHandler.removeMessages(WHAT_TIMER);
        processing = false;
        if(lotteryListener != null){
            lotteryListener.onLotteryStatus(STATUS_END);
        }
        decelerate = true;// 减速
        // Resets the delay so the next run starts again at 150 ms.
        jumpTime = START_JUMP_TIME;
    }
    private void jumpPrizeByTime(){
        // Wraps from 8 back to 1, so the highlight keeps cycling through the eight cells.
        prizeIndex++;
        if(prizeIndex > prizeCount){
            prizeIndex = 1;
        }
        switchPrize();
        // The check runs after switchPrize, so the target cell is already highlighted when the run
        // stops.
        if(decelerate && prizeIndex == result){
            stopLottery();
        }else{
            lotteryHandler.sendEmptyMessageDelayed(WHAT_TIMER, jumpTime);// start the next jump
            // The delays run 150, 130, 110, 90, 70, 50 and then stay at 50. 70 is above 50 and
            // drops to 50, while 50 itself does not drop.
            if(jumpTime > 50 && !decelerate){
                jumpTime -= 20;
            }
        }
    }
    private void switchPrize(){
        // Clears every cell first, so only one cell is ever selected.
        uncheckPrize();
        items[prizeIndex - 1].setSelected(true);
    }


    @Override
    public void setEnabled(boolean enabled) {
        switchTx.setEnabled(enabled);
        if(enabled){
            // Disabling keeps the current text, such as a countdown, and only enabling puts back
            // the start label.
            switchTx.setText(R.string.str_turning_big);
        }
    }

    @Override
    public boolean isEnabled() {
        return switchTx.isEnabled();
    }

    public void setAvailableCountdown(int countdown){
        // For example, 5 is shown as "5 S".
        switchTx.setText(countdown + " S");
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored during a run so the animated highlight cannot be moved.
        if(processing){
            return;
        }
        if(v.getId() == R.id.item_1){
            prizeIndex = 1;
            switchPrize();
        }else if(v.getId() == R.id.item_2){
            prizeIndex = 2;
            switchPrize();
        }else if(v.getId() == R.id.item_3){
            prizeIndex = 3;
            switchPrize();
        }else if(v.getId() == R.id.item_4){
            prizeIndex = 4;
            switchPrize();
        }else if(v.getId() == R.id.item_5){
            prizeIndex = 5;
            switchPrize();
        }else if(v.getId() == R.id.item_6){
            prizeIndex = 6;
            switchPrize();
        }else if(v.getId() == R.id.item_7){
            prizeIndex = 7;
            switchPrize();
        }else if(v.getId() == R.id.item_8){
            prizeIndex = 8;
            switchPrize();
        }else if(v.getId() == R.id.item_9){
            // The start view only reports STATUS_CLICK. A run begins only when startLottery is
            // called.
            if(lotteryListener != null){
                lotteryListener.onLotteryStatus(STATUS_CLICK);
            }
        }
    }
    private void uncheckPrize(){
        if(item1.isSelected()){
            item1.setSelected(false);
        }
        if(item2.isSelected()){
            item2.setSelected(false);
        }
        if(item3.isSelected()){
            item3.setSelected(false);
        }
        if(item4.isSelected()){
            item4.setSelected(false);
        }
        if(item5.isSelected()){
            item5.setSelected(false);
        }
        if(item6.isSelected()){
            item6.setSelected(false);
        }
        if(item7.isSelected()){
            item7.setSelected(false);
        }
        if(item8.isSelected()){
            item8.setSelected(false);
        }
    }


    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the view, so each
     * step runs on that thread.
     */
    private Handler lotteryHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_TIMER){
                jumpPrizeByTime();
            }else if(msg.what == WHAT_DECELERATE){
                decelerate = true;
            }
        }
    };

    /**
     * The list is stored even when it is too short. Labels change only when there are at least
     * eight entries, and entries past the eighth are ignored.
     */
    public void setTextsTo(List<String> texts){
        this.texts = texts;
        if(texts == null || texts.size() < prizeCount){
            return;
        }
        item1.setText(this.texts.get(0));
        item2.setText(this.texts.get(1));
        item3.setText(this.texts.get(2));
        item4.setText(this.texts.get(3));
        item5.setText(this.texts.get(4));
        item6.setText(this.texts.get(5));
        item7.setText(this.texts.get(6));
        item8.setText(this.texts.get(7));
    }
    /**
     * Converts each number to its decimal text, so 20 becomes "20", then reuses setTextsTo for the
     * labels.
     */
    public void setTexts(List<Integer> texts){
        if(texts == null || texts.size() < prizeCount){
            return;
        }
        List<String> textStrings = new ArrayList<>();
        for(Integer i:texts){
            textStrings.add(String.valueOf(i.intValue()));
        }
        this.texts = textStrings;
        setTextsTo(this.texts);

    }

    /**
     * Returns the 1-based target cell, which is prizePosition + 1 from the last startLottery call.
     */
    public int getResult(){
        return result;
    }


    public static abstract class OnLotteryListener{

        public abstract void onLotteryStatus(int status);// 0: click 1:start 2:run 3:end
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending step and decelerate message, so no step runs after
        // the view leaves the window.
        lotteryHandler.removeCallbacksAndMessages(null);
    }
}
