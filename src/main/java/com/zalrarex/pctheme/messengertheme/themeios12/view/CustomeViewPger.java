package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch interception can be switched off from outside.
 */
public class CustomeViewPger extends ViewPager {
    boolean disable = false;
    public CustomeViewPger(Context context) {
        super(context);
    }

    public CustomeViewPger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always returns the flag and never defers to the superclass: true grabs every touch from
        // children, false never intercepts, so pager swiping through children is lost either way.
        return disable;
    }
    public void disableScroll(Boolean b)
    {
           disable = b;
    }
}
