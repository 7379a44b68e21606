/*
 * Event that tags a payload array with one of the TypeData kinds, covering loaded data, updates,
 * sending and list actions.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class DataMmsSms<T> {
    public TypeData  type;
    public T[] data;

    public DataMmsSms(TypeData type) {
        this.type = type;
    }

    /**
     * Varargs: new DataMmsSms(kind, a, b) stores a two-element array. When no data is passed, Java
     * picks the one-argument constructor, which leaves data null rather than empty.
     */
    public DataMmsSms(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }


    public enum TypeData {DATA_MMSSMS, INCOMING_SMS, UPDATE_DATA_MMS, DATA_UPDATE_NEW_MMS, UPDATE_SMS,
        DATA_SEND, UPDATE_STATUS_MMS, DATA_SMS_DELAY, ACTION_DEL, ACTION_CANCEL_DEL,ACTION_FORWARD,ACTION_COPY,ACTION_INFO,ACTION_SHOW_CONFIRM_DEL,
                            ACTION_SENDED_MMS,ACTION_PUT_ID,DATA_REPLY}
}
