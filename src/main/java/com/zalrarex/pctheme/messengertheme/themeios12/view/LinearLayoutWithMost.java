/*
 * Subclass of LinearLayout that only forwards its three constructors and adds no behaviour, so it
 * lays out children exactly as a plain LinearLayout does.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithMost extends LinearLayout {

    public LinearLayoutWithMost(Context context) {
        super(context);
    }

    public LinearLayoutWithMost(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithMost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
