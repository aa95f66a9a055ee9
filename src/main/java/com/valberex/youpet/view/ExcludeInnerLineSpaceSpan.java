/*
 * Line-height span that changes the font metrics of each line so that descent minus ascent equals
 * the stored height. Descent is scaled by the same ratio, which keeps the baseline at the same
 * proportion of the line.
 */
package com.valberex.youpet.view;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {

    // 固定行距
    private int mHeight;

    public ExcludeInnerLineSpaceSpan(int height) {
        mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartv,
                             int lineHeight, Paint.FontMetricsInt fm) {
        int originHeight = fm.descent - fm.ascent;
        // If original height is not positive, do nothing.
        if (originHeight <= 0) {
            return;
        }
        // Example: mHeight 42 with ascent -40 and descent 10 gives originHeight 50 and ratio 0.84.
        // Descent becomes round(8.4) = 8 and ascent becomes 8 - 42 = -34, so the line is exactly
        // 42 pixels tall.
        float radio = mHeight * 1.0f / originHeight;
        fm.descent = Math.round(fm.descent * radio);
        fm.ascent = fm.descent - mHeight;
    }
}
