/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): shows the
 * options as a single-choice AlertDialog; "确定" reports the checked index, "取消" just closes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final int mSubmitColor, mCancelColor;
    private List<T> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int submitColor, int cancelColor) {
        mContext = context;
        mListener = listener;
        mSubmitColor = submitColor;
        mCancelColor = cancelColor;
    }

    public void setPicker(List<T> items) {
        mItems = items;
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        // Labels always come from String.valueOf here, while the library shows getPickerViewText()
        // for items that implement IPickerViewData.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(mItems.get(i));
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(labels, mSelected, (d, which) -> mSelected = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (mListener != null && mSelected >= 0 && mSelected < mItems.size()) {
                        mListener.onOptionsSelect(mSelected, 0, 0, ((AlertDialog) d).getButton(which));
                    }
                })
                .show();
        TimePickerView.colorButtons(dialog, mSubmitColor, mCancelColor);
    }
}
