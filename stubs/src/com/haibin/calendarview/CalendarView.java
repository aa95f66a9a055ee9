/*
 * Stand-in for CalendarView (com.haibin.calendarview.CalendarView): a FrameLayout showing one
 * month as a grid of day TextViews under a "yyyy年M月" header and a week-day row. It starts on the
 * current month, which scrollToCurrent shows again (clamped to the range set by setRange); days
 * given to putMultiSelect are drawn selected (white on a filled circle).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class CalendarView extends FrameLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFFFF8A65;

    private final LinearLayout mMonth;
    private final Set<Calendar> mSelected = new HashSet<>();
    private int mMinYm = Integer.MIN_VALUE, mMaxYm = Integer.MAX_VALUE;
    private int mShowYear, mShowMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonth = new LinearLayout(context);
        mMonth.setOrientation(LinearLayout.VERTICAL);
        addView(mMonth, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mShowYear = getCurYear();
        mShowMonth = getCurMonth();
        showMonth();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Only the months from the first date's to the second date's can be shown. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinYm = minYear * 12 + minYearMonth - 1;
        mMaxYm = maxYear * 12 + maxYearMonth - 1;
    }

    public void scrollToCurrent() {
        int ym = Math.max(mMinYm, Math.min(mMaxYm, getCurYear() * 12 + getCurMonth() - 1));
        mShowYear = ym / 12;
        mShowMonth = ym % 12 + 1;
        showMonth();
    }

    public void putMultiSelect(Calendar... calendars) {
        for (Calendar c : calendars) mSelected.add(c);
        showMonth();
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        mMonth.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void showMonth() {
        mMonth.removeAllViews();
        TextView header = cell(mShowYear + "年" + mShowMonth + "月");
        mMonth.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = row();
        for (String w : WEEK) row.addView(cell(w), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShowYear, mShowMonth - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        Calendar day = new Calendar();
        day.setYear(mShowYear);
        day.setMonth(mShowMonth);
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) row = row();
            TextView tv = cell(i < lead ? "" : String.valueOf(i - lead + 1));
            if (i >= lead) {
                day.setDay(i - lead + 1);
                boolean selected = mSelected.contains(day);
                tv.setSelected(selected);
                if (selected) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(SELECTED_COLOR);
                    tv.setBackground(circle);
                    tv.setTextColor(Color.WHITE);
                }
            }
            row.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        while (row.getChildCount() < 7) row.addView(cell(""), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
