/*
 * Single no-argument click callback; unlike OnClickListener, it passes no view or position.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

public interface ToolbarClick {
    void onClick();

}
