package com.zalrarex.pctheme.messengertheme.themeios12.view.thread;

/**
 * Shared by all rows of one ThreadAdapter and handed to MainItem.setData; it holds no members.
 */
public class ThreadHelper {
}
