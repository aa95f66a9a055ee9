/*
 * Viewer index shown as a row of dots, the open page's dot white and the others grey.
 */
package com.valberex.youpet.view.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class CustomDotIndexProvider implements ImageWatcherHelper.IndexProvider {

    @Override
    public View initialView(Context context) {
        // The row starts empty; its dots are created in onPageChanged, once the page count is
        // known.
        return new LinearLayout(context);
    }

    @Override
    public void onPageChanged(View view, int position, int count) {
        LinearLayout dots = (LinearLayout) view;
        // A single image needs no index.
        dots.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // The dot size is 6 dp converted to pixels. At density 3 that is 18 px, with 9 px margins
        // on each side, so the dots sit 18 px apart.
        int size = (int) (6 * view.getResources().getDisplayMetrics().density);
        // Tops the row up to count dots. ImageWatcherHelper passes the same count for one viewer,
        // so the dots are created on the first call and reused after that.
        while (dots.getChildCount() < count) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dots.addView(new View(view.getContext()), lp);
        }
        // Each call puts a fresh oval background on every dot, which recolours all of them rather
        // than only the old and new page.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(dot);
        }
    }
}
