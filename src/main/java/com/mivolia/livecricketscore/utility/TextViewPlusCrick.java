package com.mivolia.livecricketscore.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, inflated from layouts; it behaves as a plain TextView.
 */
public class TextViewPlusCrick extends AppCompatTextView {

    /**
     * Only the XML-inflation constructor exists, so this view cannot be built in code from a
     * Context alone.
     */
    public TextViewPlusCrick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
