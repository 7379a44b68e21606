/*
 * Event like DataMmsSms with only two kinds; the type-only constructor leaves data null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class DataNew<T> {
    public TypeData type;
    public T[] data;

    public DataNew(TypeData type) {
        this.type = type;
    }
    public DataNew(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }
    public enum TypeData {DATA_SEND,DATA_FORWORD};
}
