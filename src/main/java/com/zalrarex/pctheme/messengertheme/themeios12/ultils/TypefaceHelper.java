/*
 * Applies the app-wide typeface held by App to text views, leaving the widget's default font when
 * none is loaded, and builds a typeface from the bundled font.ttf asset.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;

public class TypefaceHelper {
    public static void set(EditText editText) {
        if(App.self().typeface != null){
            editText.setTypeface(App.self().typeface);
        }
    }
    public static void set(TextView textView) {
        if(App.self().typeface != null){
            textView.setTypeface(App.self().typeface);
        }
    }
    public static Typeface create(String path) {
        return Typeface.createFromAsset(App.self().getAssets(), "font.ttf");
    }
}
