/*
 * Text view that sets the app-wide typeface from TypefaceHelper in each of its constructors, so
 * every instance, from code or XML, uses that font when App holds one and the default font
 * otherwise.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalrarex.pctheme.messengertheme.themeios12.ultils.TypefaceHelper;

public class CustomText extends AppCompatTextView {

    public CustomText(Context context) {
        super(context);
        changeFont();
    }
    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }
    public CustomText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        changeFont();
    }

    private void changeFont() {
        TypefaceHelper.set(this);
    }


}
