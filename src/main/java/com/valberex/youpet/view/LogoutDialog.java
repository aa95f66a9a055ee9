/*
 * Centred confirm dialog with a title and 取消/确定 buttons. Cancel dismisses it; confirm calls ok,
 * which the caller implements (and dismisses there if it wants to).
 */
package com.valberex.youpet.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valberex.youpet.R;

public abstract class LogoutDialog extends Dialog {

    private final TextView mTvTitle;

    public LogoutDialog(Context context, String title) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_logout);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(title);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> ok());
    }

    public abstract void ok();

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
