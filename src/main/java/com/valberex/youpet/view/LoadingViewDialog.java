/*
 * Modal loading dialog that shows a caption passed to the constructor under the custom_dialog
 * style. It cannot be dismissed with the back key.
 */
package com.valberex.youpet.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valberex.youpet.R;

public class LoadingViewDialog extends Dialog {
    public LoadingViewDialog(Context context, String title) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.loading_view_layout_dialog);
        setCancelable(false);
        TextView mTvText = findViewById(R.id.tv_text);
        mTvText.setText(title);
    }
}
