/*
 * A LinearLayoutManager with the default vertical, non-reversed layout, adding no behaviour of its
 * own.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearManager extends LinearLayoutManager {

    public CustomLinearManager(Context context) {
        super(context);
    }
}
