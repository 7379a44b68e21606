/*
 * Abstract serializable base for message and thread rows, holding the id, type, date, read flag,
 * addresses, error and a selection flag.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable {
    public int id;
    public int type;
    public long date;
    public int read;
    public String[] address;
    public int error;
    public boolean isCheck=false;
}
