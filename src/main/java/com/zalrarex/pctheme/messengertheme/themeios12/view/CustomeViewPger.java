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
        // Off, the pager takes swipes over its children as any pager does; disabled, it takes none.
        return !disable && super.onInterceptTouchEvent(ev);
    }
    public void disableScroll(Boolean isDisabled)
    {
           disable = isDisabled;
    }
}
