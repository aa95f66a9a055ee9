/*
 * Displays text with every line forced to the same height as the current text size. setCustomText
 * wraps the text in an ExcludeInnerLineSpaceSpan that covers the whole string, then hands it to
 * setText.
 */
package com.valberex.youpet.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ETextView extends AppCompatTextView {
    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence charSequence) {
        // Null input is ignored, so the previous text stays on screen.
        if (charSequence == null) {
            return;
        }
        // The text size in pixels, truncated toward zero (42.7f becomes 42), is the fixed line
        // height the span applies.
        int heightSpan = (int) getTextSize();

        SpannableStringBuilder builder;
        // A SpannableStringBuilder passed in gets the span added to it directly rather than to a
        // copy, so the caller's object is changed.
        if (charSequence instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) charSequence;
            builder.setSpan(new ExcludeInnerLineSpaceSpan(heightSpan), 0, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(charSequence);
            builder.setSpan(new ExcludeInnerLineSpaceSpan(heightSpan), 0, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
