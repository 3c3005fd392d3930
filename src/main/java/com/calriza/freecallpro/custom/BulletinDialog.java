/*
 * Shows bulletin messages in a centred dialog as horizontally swiped pages. The constructor sets
 * the layout and window size, builds the RecyclerView and adapter in initView, and then fills the
 * list with setData. initView must run first because setData uses the adapter it creates. A
 * PagerSnapHelper makes each swipe settle on one item. The adapter's index callback scrolls the
 * list to a chosen position, and the close view dismisses the dialog.
 */
package com.calriza.freecallpro.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.BulletinAdapter;
import com.calriza.freecallpro.bean.BulletinMsgBean;

import java.util.List;

public class BulletinDialog extends Dialog {
    private RecyclerView recyclerView;
    private BulletinAdapter bulletinAdapter;
    private Context context;
    private View tvColse;

    public BulletinDialog(Context context, List<BulletinMsgBean> list) {
        super(context, R.style.DialogStyleBottom);
        setContentView(R.layout.layout_bulletin_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Stored before initView because the LinearLayoutManager built there needs it.
        this.context = context;
        initView();

        setData(list);
    }

    private void initView() {
        tvColse = findViewById(R.id.tv_closed);
        recyclerView = findViewById(R.id.recycler_view);
        bulletinAdapter = new BulletinAdapter(R.layout.item_bulletin);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(bulletinAdapter);
        bulletinAdapter.setIndexListener(new BulletinAdapter.OnSelectIndexListener() {
            @Override
            public void onIndex(int index) {
                // scrollToPosition jumps straight to the page without animating the move.
                recyclerView.scrollToPosition(index);
            }
        });

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Attaching the snap helper to the horizontal list makes a fling stop on a single whole
        // item instead of partway between items.
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        tvColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulletinDialog.this.dismiss();
            }
        });
    }

    private void setData(List<BulletinMsgBean> list) {
        bulletinAdapter.replaceData(list);

    }
}
