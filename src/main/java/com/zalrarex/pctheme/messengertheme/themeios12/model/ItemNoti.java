/*
 * Holds what is shown for one posted notification: ids, icons, texts, a count, the app name,
 * intents to open it or mark it read, a reply action, and flags for lock screen, waking, chat
 * heads and heads-up display.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import java.io.Serializable;

public class ItemNoti implements Serializable {
    public int bgColorNoti ;
    public int id ;
    public String pkg ;
    public int icon ;
    /**
     * The field name larngIcon is used as spelled; it is a separate Bitmap from appIcon.
     */
    public Bitmap larngIcon ;
    public Bitmap appIcon ;
    public String title ;
    public String text ;
    public String subtext ;
    public int count ;
    public String textNotif ;
    public String textinfo ;
    public String nameApps ;
    /**
     * pendingIntent and readIntent are separate, so each can be null on its own.
     */
    public PendingIntent pendingIntent ;
    public PendingIntent readIntent ;
    public NotificationCompat.Action action;
    public String actionList ;
    public boolean isShowLock ;
    public boolean isWake ;
    public String timePost ;
    public String key ;
    public boolean isChatHeads ;
    public boolean isHeadsUp;

}
