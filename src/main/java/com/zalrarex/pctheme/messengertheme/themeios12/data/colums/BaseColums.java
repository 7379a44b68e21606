/*
 * Names the columns shared by message and thread rows as string constants; interface fields are
 * implicitly public static final, so any type can read them without an instance.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.data.colums;

public interface BaseColums {
    public static final String ID = "_id";
    public static final String TYPE = "type";
    public static final String READ = "read";
    public static final String DATE = "date";
}
