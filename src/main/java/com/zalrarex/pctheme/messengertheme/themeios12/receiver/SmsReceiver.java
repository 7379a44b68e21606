package com.zalrarex.pctheme.messengertheme.themeios12.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.RingtoneContans;

import org.greenrobot.eventbus.EventBus;

/**
 * SMS_DELIVER, which Android sends only to the default SMS app: the app stores the message in the
 * inbox itself, then tells the screens and shows it.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) body.append(part.getDisplayMessageBody());
        ContentValues values = new ContentValues();
        values.put("address", parts[0].getDisplayOriginatingAddress());
        values.put("body", body.toString());
        values.put("date", System.currentTimeMillis());
        values.put("date_sent", parts[0].getTimestampMillis());
        values.put("read", 0);
        showIncoming(context, context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values));
    }

    /**
     * Posts both INCOMING_SMS events for the stored message at uri and its thread, and a
     * notification with the thread's id (which opening the thread cancels), unless the sender is in
     * do-not-disturb; sound and vibration follow the settings.
     */
    public static void showIncoming(Context context, Uri uri) {
        MmsSms message = MmsSmsData.getIntance().getMessage(uri);
        Thread thread = MmsSmsData.getIntance().getThreadById(message.threadId);
        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.INCOMING_SMS, thread));
        EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.INCOMING_SMS, message));
        // An entry counts only whole, as DetailContactFragment stores and tests it.
        if (("/" + App.self().listDisturb).contains("/" + message.address[0] + "/")) return;

        Intent open = new Intent(context, DetailActivity.class).putExtra("thread", thread)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(MmsSmsUltils.getIntance().getThreadTitle(thread))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(PendingIntent.getActivity(context, thread.id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (App.self().isSoundEnable)
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"
                    + RingtoneContans.SOUND_TYPE[App.self().indexRingtone]));
        if (App.self().isVibartor)
            builder.setVibrate(new long[]{0, 1000});
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(thread.id, builder.build());
    }
}
