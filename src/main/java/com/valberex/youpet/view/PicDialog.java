/*
 * Bottom sheet dialog offering share, save and cancel. The constructor sizes and positions the
 * window and stores the callback. initView then binds the three text views and routes all their
 * clicks to onClick. There, share and save call the matching callback before closing.
 */
package com.valberex.youpet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valberex.youpet.R;
import com.brabevex.util.utils.ScreenUtils;

public class PicDialog extends Dialog implements View.OnClickListener {
    private onClickResult listener;

    public PicDialog(Context context, onClickResult result) {
        super(context, R.style.custom_dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_choose, null, false));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window is first set to match parent. The width is then overwritten with the screen
        // width from ScreenUtils, so the sheet spans the full screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        listener = result;
        initView();
    }

    private void initView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvShare = findViewById(R.id.tv_share);
        mTvShare.setOnClickListener(this);
        mTvSave = findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(this);
    }

    private com.rey.material.widget.TextView mTvCancel;
    private com.rey.material.widget.TextView mTvShare;
    private com.rey.material.widget.TextView mTvSave;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel always closes the dialog, even when no callback was given.
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_save) {
            // With a null listener the dialog stays open on save or share, because dismiss is
            // inside the null check.
            if (listener != null) {
                listener.onSave();
                this.dismiss();
            }
        } else if (id == R.id.tv_share) {
            if (listener != null) {
                listener.onShare();
                this.dismiss();
            }
        }
    }

    public interface onClickResult {
        void onShare();

        void onSave();
    }
}
