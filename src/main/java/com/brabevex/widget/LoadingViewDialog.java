/*
 * Non-cancelable loading dialog whose message sits in the layout's text view, set at construction
 * and replaceable later.
 */
package com.brabevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brabevex.R;

public class LoadingViewDialog extends Dialog{

    private final TextView mTvText;

    public LoadingViewDialog(Context context,String msg) {

        super(context, R.style.custom_dialog);

        setContentView(R.layout.loading_view_layout_dialog);

        setCancelable(false);

        mTvText = findViewById(R.id.tv_text);

        mTvText.setText(msg);
    }
    /**
     * Replaces the message text, not the dialog window's title.
     */
    public void setTitle(String title){
        mTvText.setText(title);
    }
}
