/*
 * Shared constants: three thread drawing styles and four string tags.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

public class Contans {

    public enum TYPE_THREAD {FILL, POINT, LINE}

    public static final String
            TAG_EMOJI = "emoji",
            TAG_GIFS = "gifs",
            TAG_TIME = "time",
            TAG_CHAR = "char";
}
