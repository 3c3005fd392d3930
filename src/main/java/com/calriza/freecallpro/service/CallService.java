/*
 * Asks the server for an extra points bonus for a finished call, identified by the call id passed
 * when the service is started. On a success reply it stores the new total points and then shows a
 * CreditsDialog from the main thread. The service does nothing more on its own: all work starts
 * from onStartCommand, and binding is refused.
 */
package com.calriza.freecallpro.service;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResPointsBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.CreditsDialog;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;

/**
 * 通话加金币处理
 */
public class CallService extends Service {


    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so callers must start this service with an intent carrying the call
        // id.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Started after a call (BaseCallActivity.updatePhoneRecord) with the call's id under "callId".
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reqExtraBonus(intent.getStringExtra("callId"));
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // no request is repeated.
        return START_NOT_STICKY;
    }

    /**
     * 请求额外奖励
     *
     * @param callId 通话id
     */
    private void reqExtraBonus(String callId) {

        NetRequestContract.getInstance().reqExtraBonus(callId, new Back<ResPointsBean>() {
            @Override
            public void onBack(ResponseBean<ResPointsBean> backBean) {
                // A null reply or any non-zero code ends silently, with no points update and no
                // dialog.
                if (backBean != null && backBean.getCode() == 0) {
                    ResPointsBean pointsBean = backBean.getData();
                    // The stored total is updated before the dialog is posted, so the account
                    // holds the new figure even if the dialog never appears.
                    AccountManage.getInstance().updateTotalPoints(pointsBean.getTotalPoints());
                    // The reply comes on the network thread; a dialog needs the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built on the service context and shows this call's
                            // points next to the new total.
                            CreditsDialog creditsDialog = new CreditsDialog(CallService.this, pointsBean.getPoints(), pointsBean.getTotalPoints(), true);
                            creditsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                            creditsDialog.show();
                        }
                    });
                }
            }
        });

    }
}
