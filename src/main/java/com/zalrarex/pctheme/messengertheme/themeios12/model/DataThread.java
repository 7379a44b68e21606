/*
 * Event that tags a payload array with one of the TypeData kinds for thread lists, covering
 * loading, updates, deletion, search, theme and drafts.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class DataThread<T> {
    public TypeData type;
    public T[] data;

    public DataThread(TypeData typeData) {
        this.type = typeData;
    }
    /**
     * Passing values stores them in order as data; the typeData-only constructor leaves data null,
     * so readers must check for null before indexing.
     */
    public DataThread(TypeData typeData, T... data) {
        this.type = typeData;
        this.data = data;
    }
    public enum TypeData{DATA_THREAD, UPDATE_THREAD, INCOMING_SMS, DATA_IMG, ACTION_DEL,
        ACTION_SEARCH_DONE, ACTION_CANCEL_DEL, ACTION_READ_ALL,
        ACTION_CLEAR_PAINT,DATA_THEME,RELOAD_BACKGROUND,REMOVE_THREAD,
        UPDATE_UI,DATA_DRAFT,SWIPE_DEL,DATA_REPLY,DATA_NEW}
}
