/*
 * Adds a no-argument load-more callback to the position-based click and long-click pair.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

public interface LoadmoreListener extends OnClickListener {
    void onLoadMore();
}
