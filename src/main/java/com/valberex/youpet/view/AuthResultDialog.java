/*
 * Shows a centered, non-cancelable dialog that reports whether a pet authentication succeeded.
 * initData switches between a success state with a single OK button and a failure state with
 * cancel and retry buttons. All buttons dismiss, and retry first calls the AgainListener if one
 * was given. Callers should call initData before show, since otherwise the views keep their layout
 * defaults.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.valberex.youpet.R;
import com.rey.material.widget.TextView;

import java.util.Objects;

public class AuthResultDialog extends Dialog {

    private ImageView mImg;
    private android.widget.TextView mTvContent;
    private TextView mTvOk;
    private LinearLayout mLlFail;
    private TextView mTvCancel;
    private TextView mTvAgain;

    private Context mContext;
    private AgainListener againListener;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public AuthResultDialog(Activity context, AgainListener againListener) {
        super(context, R.style.Dialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_auth_result, null, false));
        initView();
        setCancelable(false);
        Window window = getWindow();
        //设置出现位置
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog takes 70% of the display width, e.g. 1080 px gives 756 px.
        layoutParams.width = (int) (display.getWidth() * 0.7);

        this.againListener = againListener;

        window.setAttributes(layoutParams);
        addListeners();
    }

    /**
     * One flag drives all the views: true selects the image, shows the success text and OK button
     * and hides the failure row; false does the reverse.
     */
    public void initData(boolean isSucc) {
        mImg.setSelected(isSucc);
        mTvContent.setText(isSucc ? "恭喜！您的宠物认证成功" : "很遗憾，您的宠物认证失败。\n请重新认证");
        mTvOk.setVisibility(isSucc ? View.VISIBLE : View.GONE);
        mLlFail.setVisibility(isSucc ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        mImg = findViewById(R.id.img);
        mTvContent = findViewById(R.id.tv_content);
        mTvOk = findViewById(R.id.tv_ok);
        mLlFail = findViewById(R.id.ll_fail);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvAgain = findViewById(R.id.tv_again);

    }

    private void addListeners() {

        mTvOk.setOnClickListener(view -> {
            dismiss();
        });

        mTvCancel.setOnClickListener(view -> {
            dismiss();
        });

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        mTvAgain.setOnClickListener(view -> {
            if (againListener != null) {
                againListener.onAgain();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }


    public interface AgainListener {
        public void onAgain();
    }
}
