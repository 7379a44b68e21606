/*
 * App entry with icon, name and package string; isOpen starts true for every new instance.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class ItemApps {
    public String icon;
    public String name;
    public boolean isOpen = true;
    public String pkg;

    public ItemApps(String icon, String name, String pkg) {
        this.icon = icon;
        this.name = name;
        this.pkg = pkg;
    }
}
