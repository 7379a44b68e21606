/*
 * Event for content to send, tagged by TypeData. Passing values stores them in order as data,
 * while the type-only constructor leaves data null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class SendEvent<T> {
    public SendEvent(TypeData type)
    {
        this.type=type;
    }
    public SendEvent(TypeData type,T... data)
    {
        this.type=type;
        this.data=data;
    }
    public TypeData type;
    public T[] data;
    public enum TypeData {DATA_DELAY,DATA_EMOJI,DATA_LOCATION,DATA_IMG,
        DATA_AUDIO,DATA_VIDEO,DATA_TEMPLATES,DATA_LINK_YOUTUBE,DATA_CONTACT,ACTION_PICK_CONTACT}
}
