/*
 * Subclass of SlidingUpPanelLayout that only forwards the three constructors, so it behaves like
 * the library panel and can be referenced under this name in layouts.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CustomSliding extends SlidingUpPanelLayout {
    public CustomSliding(Context context) {
        super(context);
    }

    public CustomSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSliding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
