/*
 * Tab entry pairing a drawable int with a title string.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class TabModle {
    public int drawable;
    public String title;

    public TabModle(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }
}
