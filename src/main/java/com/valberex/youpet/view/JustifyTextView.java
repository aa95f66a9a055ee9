/*
 * TextView that justifies its text: every line except a paragraph's last is drawn character by
 * character with the spare width shared out between the characters, so both edges line up. Line
 * breaking stays with the normal Layout. A tab is drawn as half a character of indent.
 */
package com.valberex.youpet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            boolean paragraphEnd = i == layout.getLineCount() - 1 || text.charAt(end - 1) == '\n';
            // Trailing line breaks and spaces take no part in the spreading.
            while (end > start && Character.isWhitespace(text.charAt(end - 1)) && text.charAt(end - 1) != '\t') {
                end--;
            }
            float used = 0;
            for (int j = start; j < end; j++) {
                used += advance(text, j, paint);
            }
            float gap = paragraphEnd || end - start < 2 ? 0 : Math.max(0, (width - used) / (end - start - 1));
            float x = getPaddingLeft();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            for (int j = start; j < end; j++) {
                if (text.charAt(j) != '\t') {
                    canvas.drawText(text, j, j + 1, x, y, paint);
                }
                x += advance(text, j, paint) + gap;
            }
        }
    }

    private float advance(CharSequence text, int index, TextPaint paint) {
        return text.charAt(index) == '\t' ? getTextSize() / 2 : paint.measureText(text, index, index + 1);
    }
}
