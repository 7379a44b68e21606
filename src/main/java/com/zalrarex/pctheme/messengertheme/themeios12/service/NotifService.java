/*
 * Intercepts notifications posted by other apps and re-posts some of them so that they can be
 * answered from this app. A notification is taken only if it is not ongoing, its package appears
 * in a stored filter string and notiUltils finds a remote action on it. The original is then
 * cancelled, rebuilt as an ItemNoti, re-posted through notiUltils and kept in listNotif. An
 * "action.apps.reply" broadcast carrying a "keycode" extra looks that item up again, checks the
 * draw-over-apps permission, closes the status bar and has notiUltils show the reply.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemNoti;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.PermissionActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.NotiUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;

import java.util.HashMap;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifService extends NotificationListenerService {

    /**
     * Set in onCreate and cleared in onDestroy; it is static so other code can check it without
     * binding to the service.
     */
    public static boolean IS_RUNNING = false;

    /**
     * Keyed by the hashCode of the item's key, the same int the reply broadcast sends as
     * "keycode"; a repeated key overwrites the earlier item.
     */
    public HashMap<Integer, ItemNoti> listNotif = new HashMap<>();
    private NotiUltils notiUltils;
    private PermissionManager permissionManager;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        IS_RUNNING = true;
        // The "notif" preferences hold per-key reply counts and the "isUse" flag read in
        // onTaskRemoved.
        preferences = getSharedPreferences("notif", MODE_PRIVATE);
        editor = preferences.edit();
        notiUltils = new NotiUltils(this);
        permissionManager = new PermissionManager();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.apps.reply");
        registerReceiver(receiver, filter);
    }

    /**
     * The count is stored under the key's decimal string, e.g. key 42 under "42", and starts from
     * 0 when absent; commit writes synchronously.
     */
    private void saveCountKey(int key) {
        int count = preferences.getInt(key + "", 0);
        count++;
        editor.putInt(key + "", count).commit();
    }

    /**
     * Holds only when exactly 3 is stored, so with saveCountKey called after each check, replies 1
     * to 3 see 0, 1 and 2 (false), the fourth sees 3 (true), and the fifth sees 4 (false again).
     */
    private boolean checkCountSave(int key) {
        int count = preferences.getInt(key + "", 0);
        return count == 3;
    }

    private void showToastPermission() {
        Intent intent = new Intent(this, PermissionActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Toast.makeText(this, "Permission denied, you want allow permission if use reply!", Toast.LENGTH_SHORT).show();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action.apps.reply":
                    // There are two separate gates: a MIUI-specific draw check, then
                    // Settings.canDrawOverlays on API 23 and above; failing either opens the
                    // permission screen and drops the reply.
                    if (permissionManager.isMIUI() && !permissionManager.isAccessDraw()) {
                        showToastPermission();
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(NotifService.this)) {
                        showToastPermission();
                        return;
                    }

                    // A missing extra yields 0, and an unknown key gives null, so the broadcast is
                    // ignored.
                    int keycode = intent.getIntExtra("keycode", 0);
                    ItemNoti item = listNotif.get(keycode);
                    if (item != null) {
                        colseStatusbar();

                        // The count is read before it is incremented, so the flag reflects only
                        // earlier replies for this key.
                        notiUltils.pushReply(item, checkCountSave(item.key.hashCode()));
                        saveCountKey(item.key.hashCode());
                    }
                    break;
            }
        }
    };

    public void colseStatusbar() {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarts only when "isUse" was stored as true; the default is false.
        boolean isUse = preferences.getBoolean("isUse", false);
        if (isUse) {
            startService(new Intent(this, NotifService.class));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        super.onNotificationPosted(notification);

        // Skipping its own package keeps the notifications this service re-posts from being
        // intercepted again.
        if (notification.getPackageName().equalsIgnoreCase(this.getPackageName())) {
            return;
        }

        if (notification.isOngoing()) {
            return;
        }

        // The filter is one "|"-joined string checked with contains, so any package name that is a
        // substring of that string also passes.
        if (!getSharedPreferences("Messing", MODE_PRIVATE).getString("pref_app_fillter",
                "com.whatsapp|jp.naver.line.android|com.google.android.talk|com.google.android.apps.messaging|com.google.android.gm|com.facebook.orca|org.telegram.messenger|com.viber.voip|com.skype.raider")
                .contains(notification.getPackageName())) {
            return;
        }

        NotificationCompat.Action action = notiUltils.getRemoteAction(notification.getNotification());
        // Notifications without a remote action are left as they are.
        if (action == null) {
            return;
        }

        cancelNotification(notification.getKey());
        ItemNoti item = notiUltils.getItem(notification, action);

        notiUltils.pushNotif(item);
        listNotif.put(item.key.hashCode(), item);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        super.onNotificationRemoved(notification);
        // Only removals of this app's own notifications clear entries, using the notification id
        // as the map key.
        if (notification.getPackageName().equals(this.getPackageName())) {
            int keycode = notification.getId();
            listNotif.remove(keycode);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
        IS_RUNNING = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
