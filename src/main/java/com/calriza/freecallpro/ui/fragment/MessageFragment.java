/*
 * Shows stored SMS conversations in a list and switches between that list and a purchase prompt,
 * depending on whether the account has any phone numbers. While it has one, it polls the server
 * for new SMS every 10 seconds through msgHandler: timedRequest pulls messages and queues
 * WHAT_MSG_CODE, and handling that message calls timedRequest again. Pulled messages are saved by
 * SmsManage, and then an EventMessage is posted. eventUpdateSms receives that event and reloads
 * the list from the database on a worker thread, sorted newest first. onDestroy unregisters from
 * EventBus and removes the pending poll message.
 */
package com.calriza.freecallpro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.easeandroid.fragment.BaseFragment;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.MessageAdapter;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.bean.res.ResSmsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.db.MessageBean;
import com.calriza.freecallpro.event.EventMessage;
import com.calriza.freecallpro.event.EventSamll;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.manager.SmsManage;
import com.calriza.freecallpro.ui.activity.CountrySmallActivity;
import com.calriza.freecallpro.ui.activity.SMSDetailsActivity;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Account snapshot read in the constructor and replaced in onSmallEvent; its phone number list
     * decides the layout, whether polling runs, and the number passed to SmsManage.
     */
    private ResSignUpAndSignInBean accBean;
    private XTitleBar xTitleBar;
    private ImageView ivToEdit;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private ViewGroup flHaveSmallLayout, flNotSmallLayout;

    /**
     * onSmallEvent checks hasMessages with this code so that a second loop is not started, and
     * onDestroy removes it to end the loop.
     */
    private static final int WHAT_MSG_CODE = 19556;//短信请求的标志
    /**
     * Handler built without a Looper argument, so it binds to the Looper of the thread that
     * constructs the fragment.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each delivered message calls timedRequest, which queues the next one, so the loop
            // keeps going until onDestroy removes the pending message.
            if (msg.what == WHAT_MSG_CODE) {
                timedRequest();//循环执行短信轮询机制
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_message;
    }

    /**
     * The account is read once here, so a number added later is seen only after an EventSamll
     * arrives.
     */
    public MessageFragment() {
        accBean = AccountManage.getInstance().getAccount();
    }

    @Override
    public void initialize() {

        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        xTitleBar = mContextView.findViewById(R.id.titleBar_headFastLib);
        ivToEdit = mContextView.findViewById(R.id.iv_to_edit);
        recyclerView = mContextView.findViewById(R.id.recycler_view);
        flHaveSmallLayout = mContextView.findViewById(R.id.fl_have_small_layout);
        flNotSmallLayout = mContextView.findViewById(R.id.fl_not_small_layout);

        xTitleBar.getTvBack().setVisibility(View.GONE);
        xTitleBar.setTitle(R.string.str_message_big);

        ivToEdit.setOnClickListener(this);
        mContextView.findViewById(R.id.btn_go_buying).setOnClickListener(this);


        adapter = new MessageAdapter(R.layout.item_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The tapped row's MessageBean is passed as the "key_message_user" extra, so
        // SMSDetailsActivity opens on that conversation.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MessageBean messageBean = (MessageBean) adapter.getData().get(position);
                LogUtils.e("每项短信的值是:" + messageBean.toString());

                Intent intent = new Intent(mContext, SMSDetailsActivity.class);
                intent.putExtra("key_message_user", messageBean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        getSmsDataToView();
        handlerHaveSmall();//根据是否有小号切换布局

        // Polling starts only when the account has a phone number; onSmallEvent starts it when one
        // is rented after this first load.
        if (!DataUtils.arrayIsEmpty(accBean.getPhoneNumbers())) {//有小号才去请求数据
            timedRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateSms(EventMessage message) {
        //更新数据
        getSmsDataToView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallEvent(EventSamll eventSamll) {//有了小号之后--刷新界面
        accBean = AccountManage.getInstance().getAccount();
        handlerHaveSmall();
        // Polling starts here only when dataInitiated is set, the account now has a number and no
        // poll message is queued; the hasMessages check keeps a second 10-second loop from running
        // alongside an active one.
        if (dataInitiated && !DataUtils.arrayIsEmpty(accBean.getPhoneNumbers()) && !msgHandler.hasMessages(WHAT_MSG_CODE)) {
            timedRequest();
        }
    }

    private void handlerHaveSmall() {//处理小号
        // Both checks read accBean, fetched in the constructor and again on each EventSamll.
        if (accBean == null || DataUtils.arrayIsEmpty(accBean.getPhoneNumbers())) {//没有小号
            flHaveSmallLayout.setVisibility(View.GONE);
            flNotSmallLayout.setVisibility(View.VISIBLE);

        } else {//有小号
            flHaveSmallLayout.setVisibility(View.VISIBLE);
            flNotSmallLayout.setVisibility(View.GONE);
        }
    }


    //将最新的短信数据在界面上显示  耗时操作----开启子线程查询
    public void getSmsDataToView() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The database query runs on this worker thread; the activity check afterwards
                // drops the result if the fragment is detached or its activity is closing, because
                // runOnUiThread needs a live activity.
                final List<MessageBean> messageBeans = DBHelper.getMessageGroupByShowNum();

                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares o2 to o1 by receive date, giving descending order, so the most
                        // recent conversation comes first.
                        Collections.sort(messageBeans, new Comparator<MessageBean>() {
                            @Override
                            public int compare(MessageBean o1, MessageBean o2) {
                                return o2.getReceiveDate().compareTo(o1.getReceiveDate()); // 倒序
                            }
                        });
                        // The adapter is replaced on the UI thread because RecyclerView data must
                        // change there.
                        adapter.replaceData(messageBeans);
                    }
                });
            }
        }).start();
    }

    /**
     * Pulls immediately, then schedules the next call 10,000 ms later; the delay counts from
     * sending the request, not from its reply.
     */
    private void timedRequest() {
        reqMessage();
        msgHandler.sendEmptyMessageDelayed(WHAT_MSG_CODE, 10000);//轮询间隔时间--10s
    }

    //拉取短信
    public void reqMessage() {
        NetRequestContract.getInstance().reqPullSms(new Back<List<ResSmsBean>>() {
            @Override
            public void onBack(ResponseBean<List<ResSmsBean>> data) {
                // Only responses with code 0 are processed; a null response or any other code is
                // ignored, and the next poll tries again.
                if (data != null && data.getCode() == 0) {
                    reqReceiveSms(data.getData());//向服务器发送已接受的短信
                }
            }
        });
    }


    //已接受短信
    public void reqReceiveSms(List<ResSmsBean> smsBeans) {//将已经获取的短信存储到数据库当中

        // The first of the account's numbers is used as the receiving number for the saved
        // messages.
        String phoneNumber = DataUtils.arrayIsEmpty(accBean.getPhoneNumbers()) ?
                "" : accBean.getPhoneNumbers().get(0).getPhoneNumber();

        List<String> smsList = SmsManage.getInstance()
                .saveReceiveSms(smsBeans, phoneNumber);//保留数据

        // SmsManage returns the ids of the messages it saved; when there are none, neither the
        // refresh event nor the read-mark request is sent.
        if (DataUtils.arrayIsEmpty(smsList)) {//保存了短信数据后才去通知界面刷新
            return;//短信数组为空---直接返回
        }

        // EventBus delivers this to eventUpdateSms on the main thread, whatever thread this
        // callback runs on.
        EventBus.getDefault().post(new EventMessage());//界面刷新的警告--进行通知

        // The saved ids are joined into one string and sent to reqReadSms, and its reply is only
        // logged.
        String smsIds = DataUtils.arrayToString(smsList);
        NetRequestContract.getInstance().reqReadSms(smsIds, new Back<String>() {
            @Override
            public void onBack(ResponseBean<String> data) {
                LogUtils.e("标记已获取的返回是:" + data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The edit icon opens SMSDetailsActivity with no extra; the purchase button opens
        // CountrySmallActivity.
        switch (v.getId()) {
            case R.id.iv_to_edit:
                //点击添加
                startActivity(new Intent(mContext, SMSDetailsActivity.class));
                break;
            case R.id.btn_go_buying:
                Intent intent = new Intent(mContext, CountrySmallActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {//当前订阅者在订阅者名单中
            EventBus.getDefault().unregister(this);//销毁订阅者
        }

        // Removing the pending message stops the poll loop, though a pull already sent can still
        // deliver its callback.
        msgHandler.removeMessages(WHAT_MSG_CODE);
    }
}
