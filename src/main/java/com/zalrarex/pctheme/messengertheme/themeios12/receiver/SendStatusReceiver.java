package com.zalrarex.pctheme.messengertheme.themeios12.receiver;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.klinker.android.send_message.DeliveredReceiver;
import com.klinker.android.send_message.MmsSentReceiver;
import com.klinker.android.send_message.SentReceiver;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's receivers for the send results the klinker library broadcasts with the actions set in
 * MmsSmsUltils.initSettings (com.z.send, com.z.deliver, com.z.mms). The library's base classes
 * update the stored message; these then tell an open DetailActivity which row it was.
 */
public class SendStatusReceiver {

    /**
     * A sent SMS: the placeholder row takes the stored id and status -1 ("Sended"), or 4 on a
     * failure, which shows the resend button and is stored so a reload shows it too.
     */
    public static class Sms extends SentReceiver {
        @Override
        public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
            Uri uri = Uri.parse(intent.getStringExtra("message_uri"));
            int status = resultCode == Activity.RESULT_OK ? -1 : 4;
            if (status != -1) {
                ContentValues values = new ContentValues();
                values.put("status", status);
                context.getContentResolver().update(uri, values, null, null);
            }
            EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.UPDATE_SMS,
                    new int[]{Integer.parseInt(uri.getLastPathSegment()), status}));
            EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_PUT_ID, (Object) new Uri[]{uri}));
        }
    }

    /**
     * A delivery report: the base class stores status 0 (delivered) or 64 (failed).
     */
    public static class Delivered extends DeliveredReceiver {
        @Override
        public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
        }
    }

    /**
     * A sent MMS: the placeholder row takes the stored attachment part, then the stored id.
     */
    public static class Mms extends MmsSentReceiver {
        @Override
        public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
            Uri uri = Uri.parse(intent.getStringExtra(EXTRA_CONTENT_URI));
            MmsSms mms = new MmsSms();
            mms.id = Integer.parseInt(uri.getLastPathSegment());
            MmsSmsData.getIntance().readParts(mms);
            EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_SENDED_MMS,
                    new MmsSmsData.Result(mms.typeMMs, mms.dataUri)));
            EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_PUT_ID, (Object) new Uri[]{uri}));
        }
    }
}
