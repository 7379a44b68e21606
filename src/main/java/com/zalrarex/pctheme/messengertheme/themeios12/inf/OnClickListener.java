/*
 * Click and long-click callbacks that pass the touched view and an int position.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

import android.view.View;

public interface OnClickListener {
    void onClick(View v, int pos);

    void onLongClick(View v, int pos);

}
