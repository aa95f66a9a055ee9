/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): shows a
 * DatePicker limited to the range, starting on the given date, in an AlertDialog; "确定" reports
 * the picked day, "取消" just closes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final Calendar mStart, mEnd, mDate;
    private final boolean mOutSideCancelable;
    private final int mSubmitColor, mCancelColor;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end, Calendar date,
                          boolean outSideCancelable, int submitColor, int cancelColor) {
        mContext = context;
        mListener = listener;
        mStart = start;
        mEnd = end;
        mDate = date;
        mOutSideCancelable = outSideCancelable;
        mSubmitColor = submitColor;
        mCancelColor = cancelColor;
    }

    public void show() {
        // Only year, month and day are picked here, with the platform DatePicker in an
        // AlertDialog, while the library shows scroll wheels that setType can extend to hours,
        // minutes and seconds.
        final DatePicker picker = new DatePicker(mContext);
        if (mStart != null) picker.setMinDate(mStart.getTimeInMillis());
        if (mEnd != null) picker.setMaxDate(mEnd.getTimeInMillis());
        Calendar date = mDate != null ? mDate : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    if (mListener != null) mListener.onTimeSelect(picked.getTime(), ((AlertDialog) d).getButton(which));
                })
                .create();
        dialog.setCanceledOnTouchOutside(mOutSideCancelable);
        dialog.show();
        colorButtons(dialog, mSubmitColor, mCancelColor);
    }

    static void colorButtons(AlertDialog dialog, int submitColor, int cancelColor) {
        if (submitColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
        if (cancelColor != 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
