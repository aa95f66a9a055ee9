/*
 * Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.VerticalTabLayout): a vertical
 * LinearLayout that holds tab views placed in it; the app only finds it by id.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalTabLayout extends LinearLayout {

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
