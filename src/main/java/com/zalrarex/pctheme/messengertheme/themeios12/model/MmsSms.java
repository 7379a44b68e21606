package com.zalrarex.pctheme.messengertheme.themeios12.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Message row; isSms separates SMS from MMS, and typeMMs and dataUri describe MMS content. A Uri is
 * not Serializable, so dataUri is transient: a serialized row (a forward) carries no part.
 */
public class MmsSms extends BaseInfo implements Serializable {
    public int threadId;
    public String body;
    public int status;
    public boolean isSms;
    public transient Uri dataUri;
    public TypeMMs typeMMs;
    public int lock;
    public long date_send;

    public enum TypeMMs {
        TYPE_IMG,
        TYPE_AUDIO,
        TYPE_VIDEO
    };
}
