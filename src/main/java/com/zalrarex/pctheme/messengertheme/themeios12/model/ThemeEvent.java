/*
 * Theme event with a Type and a payload array; only the varargs constructor sets data, otherwise
 * it stays null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class ThemeEvent<T> {


    public ThemeEvent(Type type,T... data)
    {
        this.type=type;
        this.data=data;
    }
    public ThemeEvent(Type type)
    {
        this.type=type;
    }

    public enum Type{RELOAD_THEME,RELOAD_BACKGROUND,DATA_THEME,UNLOCK}
    public Type type;
    public T[] data;
}
