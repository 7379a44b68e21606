/*
 * Emoji entry holding an id, a code and a path string. The constructors without an id leave it 0,
 * and the path-only one also leaves code null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

public class ItemEmoji {
    public int id ;
    public String code ;
    public String path ;
    public ItemEmoji(String code, String path) {
        this.code = code;
        this.path = path;
    }

    public ItemEmoji(int id, String code, String path) {
        this.id = id;
        this.code = code;
        this.path = path;
    }

    public ItemEmoji(String path) {
        this.path = path;
    }
}
