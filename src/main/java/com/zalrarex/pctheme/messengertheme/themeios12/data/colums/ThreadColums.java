/*
 * Column-name constants for thread rows, on top of the base ones. ISMMS holds has_attachment and
 * ISDRAFT holds has_draft, so the names do not match the column text.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.data.colums;

public interface ThreadColums extends BaseColums {
    public static final String COUNT = "message_count";
    public static final String SNIPPET = "snippet";
    public static final String ERROR = "error";
    public static final String ISMMS = "has_attachment";
    public static final String ISDRAFT = "has_draft";
    public static final String LAST_SIM = "last_sim_id";
}
