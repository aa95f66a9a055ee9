/*
 * Centered, non-cancelable sign-in dialog. It shows a sign count and a seven-column grid of days,
 * plus a close icon and a sign button. The constructor inflates the layout, binds the views and
 * sets up the grid, then sets the width to 80% of the display and attaches listeners. initData
 * refills the list the adapter shares and refreshes the grid. The sign button only forwards to
 * SignListener.
 */
package com.valberex.youpet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.adapter.SignAdapter;
import com.valberex.youpet.model.Sign;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SignDialog extends Dialog implements View.OnClickListener {
    private SignListener signListener;
    /**
     * The same list instance is handed to SignAdapter, so initData must change it in place rather
     * than replace it.
     */
    private ArrayList<Sign> datas = new ArrayList<>();
    private Context mContext;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public SignDialog(final Activity context, SignListener signListener) {
        super(context, R.style.Dialog);
        mContext = context;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null, false));
        initView();
        setCancelable(false);
        Window dialogTaskWindow = getWindow();
        Objects.requireNonNull(dialogTaskWindow).setGravity(Gravity.CENTER);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogTaskWindow.getAttributes();
        // Example: on a 1080-pixel-wide display the dialog is 864 pixels wide.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        this.signListener = signListener;
        dialogTaskWindow.setAttributes(layoutParams);
        addListeners();
    }

    private void initView() {
        mTvSignCount = findViewById(R.id.tv_sign_count);
        mTvGoSign = findViewById(R.id.tv_go_sign);
        mImgClose = findViewById(R.id.img_close);
        mRecyclerView = findViewById(com.xing.usercenter.R.id.recycler_view);
        setRecycler();
    }

    private void setRecycler() {
        // Seven columns, so every seven entries fill one row of the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 7);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SignAdapter(R.layout.item_sign, datas);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private SignAdapter mAdapter;

    private com.rey.material.widget.TextView mTvSignCount;
    private com.rey.material.widget.TextView mTvGoSign;

    /**
     * Each Boolean becomes one Sign numbered from 1. For example, [true, false, true] yields
     * Sign(1, true), Sign(2, false) and Sign(3, true). The count is shown as plain text, and the
     * adapter is notified only after the list has been rebuilt.
     */
    public void initData(List<Boolean> signList, int signCount) {
        mTvSignCount.setText(signCount + "");
        if (datas.size() != 0) {
            datas.clear();
        }
        for (int i = 0; i < signList.size(); i++) {
            datas.add(new Sign(i + 1, signList.get(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    private com.rey.material.widget.ImageView mImgClose;
    private RecyclerView mRecyclerView;

    private void addListeners() {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The sign button neither dismisses the dialog nor updates the data. The listener is
        // expected to do that, for example by calling initData.
        mTvGoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signListener != null) {
                    signListener.onSign();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    public interface SignListener {
        void onSign();
    }

}
