/*
 * Edit field that applies the app-wide typeface from TypefaceHelper in each constructor, so every
 * instance, whether created in code or inflated from XML, starts with that font when App has one
 * loaded.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zalrarex.pctheme.messengertheme.themeios12.ultils.TypefaceHelper;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
        changeFont();
    }
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }
    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        changeFont();
    }

    private void changeFont() {
        TypefaceHelper.set(this);
    }

    /**
     * Drawing is left exactly as in the base class.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
