// Stand-in for the aakira ExpandableLayout library, which can't be had here: the app only declares
// a field of this type, so it is a plain RelativeLayout.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that does not expand or collapse. */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
