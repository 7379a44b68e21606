/*
 * Mutable static fields shared across the whole process; any class may read or change them.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.cons;

public class ThemeCons {
    public static String currentPkg = "";
    public static boolean IS_THEME_CHANGE = false;
    public static boolean IS_APPLY = false;
}
