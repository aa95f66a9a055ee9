/*
 * Stand-in for MultiStateView (com.kennyc.view.MultiStateView): a FrameLayout around the content;
 * the app only finds it by id, so no state switching is needed.
 */
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
