/*
 * Column-name constants for message rows, inheriting ID, TYPE, READ and DATE from BaseColums. Some
 * constant names differ from their text: DATE_SEND holds date_sent, LOCK holds locked and
 * MESSAGE_BOX holds msg_box, so search by the string value.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.data.colums;

public interface MmsSmsColums extends BaseColums {
    public static final String ADDRESS = "address";
    public static final String BODY = "body";
    public static final String THREAD_ID = "thread_id";
    public static final String DATE_SEND = "date_sent";
    public static final String MESSAGE_BOX = "msg_box";
    public static final String STATUS = "status";
    public static final String TRANSPORT_TYPE = "transport_type";
    public static final String LOCK = "locked";
    public static final String SIM_ID = "sim_id";
}
