/*
 * Draft text for a thread; the constructor sets id, thread_id and body, but date stays 0 until it
 * is assigned.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class DraftModel {
    public int id ;
    public int thread_id ;
    public String body;
    public long date;

    public DraftModel(int id, int thread_id, String body) {
        this.id = id;
        this.thread_id = thread_id;
        this.body = body;
    }

}
