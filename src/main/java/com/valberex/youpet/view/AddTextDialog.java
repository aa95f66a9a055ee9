/*
 * Shows a bottom-anchored, full-width, non-cancelable text entry dialog that hands the trimmed
 * input to a ConfirmListener or reports cancellation. Callers prefill or clear the field with
 * initData, then call show, which re-enables and focuses the field and opens the keyboard. Both
 * buttons close the keyboard, notify the listener, lock the field and dismiss 200 ms later, so
 * show must run again before the field is editable. A TextWatcher keeps the confirm button
 * disabled and half transparent while the trimmed text is empty.
 */
package com.valberex.youpet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import cn.hzw.doodle.DoodleText;

import com.valberex.youpet.R;
import com.rey.material.widget.TextView;

import dev.utils.app.KeyBoardUtils;

import java.util.Objects;

public class AddTextDialog extends Dialog implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvOk;
    private EditText mEt;
    private Context mContext;
    private ConfirmListener confirmListener;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public AddTextDialog(Activity context, ConfirmListener confirmListener) {
        super(context, R.style.Dialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_add_text, null, false));
        initView();
        setCancelable(false);
        Window window = getWindow();
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, keeping the
        // bottom-anchored panel above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置出现位置
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth() * 1;

        this.confirmListener = confirmListener;

        window.setAttributes(layoutParams);
        addListeners();
    }

    /**
     * A null text clears the field; otherwise the trimmed text is loaded and the cursor is put at
     * its end, e.g. "  hi " becomes "hi" with the cursor at 2. Setting the text also fires the
     * TextWatcher, so the confirm button state follows.
     */
    public void initData(DoodleText text) {

        if (text == null) {
            mEt.setText("");
        } else {

            mEt.setText(text.getText().trim());

            mEt.setSelection(text.getText().trim().length());
        }
    }

    private void initView() {
        mTvOk = findViewById(R.id.tv_ok);
        mTvCancel = findViewById(R.id.tv_cancel);
        mEt = findViewById(R.id.et);
    }


    private void addListeners() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field stays disabled from the first tap until show, so a second tap before
                // the delayed dismiss is ignored.
                if (!mEt.isEnabled()) return;
                KeyBoardUtils.closeKeyboard(mEt);
                if (confirmListener != null)
                    confirmListener.onCancel();

                // Disabling and unfocusing the field before the delayed dismiss leaves show to
                // undo these steps the next time the dialog opens.
                mEt.setEnabled(false);
                mEt.setFocusable(false);
                mEt.setFocusableInTouchMode(false);
                mEt.clearFocus();
                mEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so "   " keeps confirm disabled.
                if (TextUtils.isEmpty((mEt.getText() + "").trim())) {
                    mTvOk.setEnabled(false);
                    mTvOk.setAlpha(0.5f);
                } else {
                    mTvOk.setEnabled(true);
                    mTvOk.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for cancel: a second tap before the delayed dismiss is ignored.
                if (!mEt.isEnabled()) return;
                KeyBoardUtils.closeKeyboard(mEt);
                if (confirmListener != null) {
                    // The tag and the callback get the same trimmed string; both are set only when
                    // a listener exists.
                    mTvOk.setTag(mEt.getText().toString().trim());
                    confirmListener.onConfirmClick(mEt.getText().toString().trim());

                }

                mEt.setEnabled(false);
                mEt.setFocusable(false);
                mEt.setFocusableInTouchMode(false);
                mEt.clearFocus();
                mEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void show() {

        // Restores the editable, focusable state that the button handlers removed, and focuses the
        // field before the keyboard is asked to open.
        mEt.setEnabled(true);
        mEt.setFocusable(true);
        mEt.setFocusableInTouchMode(true);
        mEt.requestFocus();

        KeyBoardUtils.openKeyboard(mEt);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    public interface ConfirmListener {
        public void onConfirmClick(String text);

        public void onCancel();
    }
}
