/*
 * Non-cancelable dialog showing a numeric download progress bar and a cancel button. The
 * constructor inflates the layout, stores the callback, binds the views, then attaches the cancel
 * click handler. Callers push progress through downloading.
 */
package com.valberex.youpet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valberex.youpet.R;
import com.azhon.appupdate.dialog.NumberProgressBar;

public class ProgressDiaog extends Dialog {

    public ProgressDiaog(Context context, OnClickResult listener) {
        super(context, R.style.custom_dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null));
        setCancelable(false);
        this.listener = listener;
        // initView must run before addListeners, because addListeners uses mTvCancel, which
        // initView looks up.
        initView();
        addListeners();
        bandData();
    }

    private void addListeners() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the callback. It does not dismiss the dialog, so closing it
                // is up to the listener.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private void initView() {
        progressBar = findViewById(R.id.number_progress_bar);
        mTvCancel = findViewById(R.id.tv_cancel);
    }

    /**
     * Both the max and the current value are set on every call. A caller can therefore pass the
     * total bytes and the bytes received each time, for example 2048 and 512.
     */
    public void downloading(int max, int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }


    private void bandData() {

    }

    private NumberProgressBar progressBar;
    private com.rey.material.widget.TextView mTvCancel;

    @Override
    public void show() {
        super.show();
    }

    private OnClickResult listener;

    public interface OnClickResult {
        void onCancel();
    }
}
