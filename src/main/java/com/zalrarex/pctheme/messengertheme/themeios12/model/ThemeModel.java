/*
 * Serializable theme entry with package, name, icon strings, a path and flags; the no-argument
 * constructor leaves every field at its default.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {

    public String pkg;
    public String name;
    public String[] icon;
    public boolean isCheck;
    public boolean isInstall = false;
    /**
     * version and isGG start at -1, and cover starts as an empty string rather than null, so check
     * against these defaults to tell whether they were set.
     */
    public int version = -1;
    public String path ;
    public int isGG = -1;
    public String im_pre;
    public String cover ="";

    public ThemeModel() {

    }

    public ThemeModel(String name, String pkg, String[] icon) {
        this.pkg = pkg;
        this.name = name;
        this.icon = icon;
    }
}
