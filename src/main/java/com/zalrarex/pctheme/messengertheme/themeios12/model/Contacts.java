/*
 * Plain holder of one contact's id, name, address and photo string; all are set by the constructor
 * and stay publicly mutable.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class Contacts {
    public int id;
    public String name;
    public String addr;
    public String photo;

    public Contacts(int id, String name, String addr, String photo) {
        this.id = id;
        this.name = name;
        this.addr = addr;
        this.photo = photo;
    }
}
