/*
 * Click callback that passes the item of type T and which page kind it came from.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

public interface ViewPagerListener<T> {
    void onClick(TypeViewPager typeViewPager, T item);

    enum TypeViewPager {
        TEMPLATES, CONTACT, IMAGE, EMOJI, AUDIO, VIDEO, DELAY
    }
}
