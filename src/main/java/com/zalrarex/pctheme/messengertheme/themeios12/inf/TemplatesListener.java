/*
 * Adds a delete callback to the click pair; like the others, it takes a view and a position.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

import android.view.View;

public interface TemplatesListener extends OnClickListener {
    void onDel(View v, int pos);
}
