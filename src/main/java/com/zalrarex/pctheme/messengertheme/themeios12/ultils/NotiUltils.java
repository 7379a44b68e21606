/*
 * Mirrors messages that other apps post as notifications and lets the user answer them in place.
 * getItem copies a StatusBarNotification into an ItemNoti and takes the reply action that
 * getRemoteAction finds. pushNotif then posts this app's own notification, built by createRemote,
 * with optional sound and vibration. Both the notification body and its reply button broadcast
 * "action.apps.reply" with keycode set to the hash of the source notification's key. That same
 * hash is the posted notification's id and the entry in the service's listNotif, so pushReply can
 * drop and cancel exactly that entry once startSend has fired the source app's reply intent.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemNoti;
import com.zalrarex.pctheme.messengertheme.themeios12.service.NotifService;

public class NotiUltils {
    /**
     * The owning service. pushReply edits its listNotif, and it is the Context for every system
     * service, dialog and PendingIntent in this class.
     */
    private NotifService context;
    private NotificationManager notificationManager;
    private Vibrator vibrate;
    /**
     * These extras keys match the platform's Notification.EXTRA_TITLE, EXTRA_TEXT, EXTRA_SUB_TEXT
     * and EXTRA_INFO_TEXT, and getItem reads them through getString.
     */
    private final String TITLE = "android.title";
    public final String TEXT = "android.text";
    private final String SUBTEXT = "android.subText";
    private final String TEXTINFO = "android.infoText";
    /**
     * pushNotif releases this player before it creates the next one, so at most one alert sound
     * per instance holds a player.
     */
    private MediaPlayer player;

    /**
     * Nine package names joined by '|'; the same nine also appear as the single-name constants
     * below.
     */
    public static final String AppSupport = "com.whatsapp|jp.naver.line.android|" +
            "com.google.android.talk|" +
            "com.google.android.apps.messaging|" +
            "com.google.android.gm|" +
            "com.facebook.orca|" +
            "org.telegram.messenger|" +
            "com.viber.voip|" +
            "com.skype.raider";

    /**
     * getSmallIconFromPkg maps seven of these to an icon; GG_TALK and TELEGRAM have no case there.
     */
    public static final String FB = "com.facebook.orca";
    public static final String WHATAPP = "com.whatsapp";
    public static final String LINE = "jp.naver.line.android";
    public static final String GG_TALK = "com.google.android.talk";
    public static final String GG_MESSAGING = "com.google.android.apps.messaging";
    public static final String GG_GM = "com.google.android.gm";
    public static final String TELEGRAM = "org.telegram.messenger";
    public static final String VIBER = "com.viber.voip";
    public static final String SKYPE = "com.skype.raider";


    /**
     * Both managers come from the service's getSystemService, so this needs a live service.
     */
    public NotiUltils(NotifService context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        vibrate = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    /**
     * Shows a bottom-sheet reply box over whatever app is in front. It fills the box from
     * itemNoti, and on send it replies, removes and cancels the matching notification, then closes
     * the box. A reply the source app no longer takes leaves the box and the notification and
     * says so.
     */
    public void pushReply(final ItemNoti itemNoti, final boolean appendStoreLink) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_reply);
        TextView tvTitle = dialog.findViewById(R.id.reply_tv_title);
        TextView tvAddr = dialog.findViewById(R.id.reply_tv_addr);
        TextView tvWhen = dialog.findViewById(R.id.reply_tv_when);
        TextView tvTxt = dialog.findViewById(R.id.reply_tv_text);
        final TextView tv_error = dialog.findViewById(R.id.reply_tv_err_empty);
        ImageView im_pick = dialog.findViewById(R.id.reply_im_pick);
        ImageView im_send = dialog.findViewById(R.id.reply_im_send);
        final EditText edt = dialog.findViewById(R.id.reply_edt);
        LinearLayout lg_ctn = dialog.findViewById(R.id.reply_lg);
        ImageView im_icon = dialog.findViewById(R.id.reply_im_ic);
        // The icon comes from getSmallIconFromPkg, which gives 0 for a package it has no case for.
        im_icon.setImageResource(itemNoti.icon);
        lg_ctn.setVisibility(View.VISIBLE);
        tvTitle.setText(itemNoti.title);
        tvAddr.setVisibility(View.GONE);
        tvTxt.setText(itemNoti.text);
        tvWhen.setText(itemNoti.timePost);

        //event
        im_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        im_send.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so the error line shows
                // instead of a send.
                String contentSend = edt.getText().toString().trim();
                if (contentSend.isEmpty()) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    // The store link is appended after the empty check, so it is never sent on its
                    // own.
                    if (appendStoreLink)
                        contentSend += "\n\nhttp://play.google.com/apps/details?id="
                                + context.getPackageName();
                    if (!startSend(itemNoti.action, contentSend)) {
                        Toast.makeText(context, "Failed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The hash is boxed to Integer so that it is matched as a stored value; a bare
                    // int would select a by-position remove on a list.
                    context.listNotif.remove((Integer) itemNoti.key.hashCode());
                    // pushNotif posted under this same hash, so this cancels this app's copy.
                    // NotificationManager can cancel only this app's own notifications, so the
                    // source app's notification is left alone.
                    notificationManager.cancel(itemNoti.key.hashCode());
                    dialog.dismiss();
                    Toast.makeText(context, "Success!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A service has no activity window for the dialog to attach to, so the dialog needs a
        // system window type to appear over other apps.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /**
     * Fills every RemoteInput of the action with the same text, then fires the action's
     * PendingIntent as if the user had replied from the source app's own notification. If the
     * action has no remote inputs, nothing is sent. Returns whether the reply was sent.
     */
    public boolean startSend(NotificationCompat.Action action, String contentString) {
        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = action.getRemoteInputs();
            PendingIntent pendingIntent = action.actionIntent;
            // The new Intent only carries the reply results. PendingIntent.send merges it into the
            // intent the source app built, and that intent still supplies the target.
            Intent replyIntent = new Intent();
            replyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            for (RemoteInput remoteInput : remoteInputs) {
                extras.putCharSequence(remoteInput.getResultKey(), contentString);
            }
            // addResultsToIntent attaches the bundle in the form the receiving app reads back with
            // RemoteInput.getResultsFromIntent.
            RemoteInput.addResultsToIntent(remoteInputs, replyIntent, extras);
            try {
                Log.e("Notifstart send reply", contentString);
                // If the source app has already cancelled its intent, send throws
                // CanceledException, and the reply counts as not sent.
                pendingIntent.send(context, 0, replyIntent);
                return true;
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posts this app's version of a source notification under the hash of its key, after playing
     * the chosen sound and vibrating for 1000 ms if those settings are on.
     */
    public void pushNotif(ItemNoti itemNoti) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContent(createRemote(itemNoti));
        builder.setSmallIcon(R.drawable.icon);
        if (App.self().isSoundEnable) {
            // The previous player, still playing or finished, is released before it is replaced.
            if (player != null) {
                player.release();
                player = null;
            }
            // indexRingtone indexes RingtoneContans.SOUND_TYPE, so it must lie in 0..24.
            player = MediaPlayer.create(App.self(), RingtoneContans.SOUND_TYPE[App.self().indexRingtone]);
            player.start();
        }
        if (App.self().isVibartor)
            vibrate.vibrate(1000);
        Intent intent = new Intent("action.apps.reply");
        intent.putExtra("keycode", itemNoti.key.hashCode());
        // The hash as request code gives each source key its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the keycode extra when the same key comes again.
        builder.setContentIntent(PendingIntent.getBroadcast(context, itemNoti.key.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // PRIORITY_MAX asks for heads-up display on platform versions that rank by priority rather
        // than by channel.
        builder.setPriority(Notification.PRIORITY_MAX);
        // The id is the key hash, so a second message under the same key replaces the first
        // instead of stacking.
        notificationManager.notify(itemNoti.key.hashCode(), builder.build());

    }

    /**
     * Builds the collapsed notification view. The large icon falls back to this app's icon
     * (appIcon) when the source notification gave none. The background and the title and body
     * text take the colours chosen in the notification settings; none chosen (0) keeps the layout's.
     */
    public RemoteViews createRemote(ItemNoti item) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        // Both colours are stored as strings under "pref_noti_bg" and "pref_noti_text". getInt
        // returns the default 0 both when a key is missing and when the stored value is -1.
        int bg = ShareUltils.getIntance().getInt("noti_bg", 0), text = ShareUltils.getIntance().getInt("noti_text", 0);
        if (bg != 0) remoteViews.setInt(R.id.noti_root, "setBackgroundColor", bg);
        if (text != 0) {
            remoteViews.setTextColor(R.id.tv_title, text);
            remoteViews.setTextColor(R.id.tv_body, text);
        }
        remoteViews.setTextViewText(R.id.tv_title, item.title);
        remoteViews.setTextViewText(R.id.tv_body, item.text);
        remoteViews.setTextViewText(R.id.when, item.timePost);
        if (item.larngIcon != null)
            remoteViews.setImageViewBitmap(R.id.im_largicon, item.larngIcon);
        else remoteViews.setImageViewBitmap(R.id.im_largicon, item.appIcon);
        Intent intent = new Intent("action.apps.reply");
        intent.putExtra("keycode", item.key.hashCode());
        Log.e("key put", item.key.hashCode() + "");
        // This matches pushNotif's content intent in action and request code, and extras don't
        // count when PendingIntents are matched, so both resolve to one PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.btn_reply, PendingIntent.getBroadcast(context, item.key.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return remoteViews;
    }


    /**
     * timePost is the moment this runs, formatted by Helper, not the source's post time. action is
     * stored exactly as passed, null included.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ItemNoti getItem(StatusBarNotification statusBarNotification, NotificationCompat.Action action) {
        Log.e("user id", statusBarNotification.getUserId() + "");
        ItemNoti item = new ItemNoti();
        Notification notification = statusBarNotification.getNotification();
        Bundle extras = notification.extras;
        // notification.number is the source's own message count, which is 0 when the source never
        // set it.
        item.count = notification.number;
        item.title = getString(extras, TITLE);
        item.text = getString(extras, TEXT);
        item.subtext = getString(extras, SUBTEXT);
        item.textinfo = getString(extras, TEXTINFO);
        item.action = action;
        item.id = statusBarNotification.getId();
        item.key = statusBarNotification.getKey();
        item.timePost = Helper.getIntance().fomatDate(System.currentTimeMillis(), 0);
        item.pkg = statusBarNotification.getPackageName();
        item.pendingIntent = notification.contentIntent;
        item.icon = getSmallIconFromPkg(item.pkg);
        item.bgColorNoti = notification.color;
        // From M on, the car extender's large icon is tried first. When it yields nothing, the
        // legacy largeIcon field is used, and getCircleBitmap turns a null there into null. Before
        // M, only a non-null largeIcon is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getLarge(notification) != null) {
                Bitmap bitmap = getLarge(notification);
                if (bitmap != null) {
                    item.larngIcon = getCircleBitmap(bitmap);
                }
            } else item.larngIcon = getCircleBitmap(notification.largeIcon);
        } else if (notification.largeIcon != null)
            item.larngIcon = getCircleBitmap(notification.largeIcon);
        // appIcon is always set, so createRemote always has a bitmap to show.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon);
        // The BitmapDrawable cast requires R.drawable.icon to be a bitmap resource; a drawable of
        // another kind would throw ClassCastException.
        item.appIcon = bitmapDrawable.getBitmap();

        return item;
    }

    /**
     * Searches only the wearable extender's actions, not notification.actions, and returns the
     * first one that accepts remote input. With none it returns null, so callers must check before
     * handing the action to startSend.
     */
    public NotificationCompat.Action getRemoteAction(Notification notification) {
        android.support.v4.app.NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(notification);
        NotificationCompat.Action action = null;
        if (wearableExtender != null) {
            for (NotificationCompat.Action action1 : wearableExtender.getActions()) {
                if (action1 != null && action1.getRemoteInputs() != null) {
                    if (action1.title.toString() != null) ;
                    {
                        if (action1.getRemoteInputs() != null) {
                            return action1;
                        }
                    }
                }
            }
        }
        return action;
    }


    /**
     * The result is already cropped, and getItem passes it through getCircleBitmap a second time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Bitmap getLarge(Notification notification) {
        Notification.CarExtender carExtender = new Notification.CarExtender(notification);
        if (carExtender != null) {
            return getCircleBitmap(carExtender.getLargeIcon());
        } else return null;
    }

    /**
     * Crops to the oval inscribed in the icon's own bounds: a 100×100 icon becomes a circle, while
     * a 100×60 icon becomes a 100×60 ellipse. A null icon gives null.
     */
    private Bitmap getCircleBitmap(Bitmap icon) {
        if (icon == null) return null;
        Bitmap output = Bitmap.createBitmap(icon.getWidth(),
                icon.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the oval stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the oval's opaque alpha matters. SRC_IN then draws the icon's colours only where
        // the oval was painted, so the red never shows.
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect serves as source and destination, so the icon is copied 1:1 with no
        // scaling.
        canvas.drawBitmap(icon, rect, rect, paint);
        return output;
    }

    /**
     * Any package without a case, GG_TALK and TELEGRAM included, returns 0.
     */
    private int getSmallIconFromPkg(String pkg) {
        int icon = 0;
        switch (pkg) {
            case NotiUltils.FB:
                icon = R.drawable.messenger;
                break;
            case NotiUltils.WHATAPP:
                icon = R.drawable.whatsapp;
                break;
            case NotiUltils.LINE:
                icon = R.drawable.line;
                break;
            case NotiUltils.GG_MESSAGING:
                icon = R.drawable.hangouts;
                break;
            case NotiUltils.GG_GM:
                icon = R.drawable.gmail;
                break;
            case NotiUltils.VIBER:
                icon = R.drawable.viber;
                break;
            case NotiUltils.SKYPE:
                icon = R.drawable.skype;
                break;
        }
        return icon;
    }

    /**
     * The value as plain text, whether it was stored as a String or as styled text such as a
     * SpannedString. A missing value returns "".
     */
    public String getString(Bundle bundle, String key) {
        if (bundle.getCharSequence(key) != null) {
            Log.e("txt get" + key, bundle.getCharSequence(key).toString());
            return bundle.getCharSequence(key).toString();
        } else {
            Log.e("key" + key, "nnull");
            return "";
        }
    }


}
