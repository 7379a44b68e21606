/*
 * Callback pair that receives a string value on a click or a long click.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

public interface AnymousInterface {
   void onClickFunction(String value);
   void onLongClickFunction(String value);
}
