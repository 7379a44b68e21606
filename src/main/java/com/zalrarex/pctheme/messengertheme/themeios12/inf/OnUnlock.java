/*
 * Carries one public type string, set by the constructor and mutable afterwards.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

public class OnUnlock {
    public String type;
    public OnUnlock(String type){
        this.type=type;
    }
}
