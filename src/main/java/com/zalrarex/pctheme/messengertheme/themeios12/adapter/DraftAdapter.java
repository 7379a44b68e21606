/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

public class DraftAdapter {
}
