package com.zalrarex.pctheme.messengertheme.themeios12.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;

/**
 * RESPOND_VIA_MESSAGE: the quick reply the phone app offers for a declined call. The text is sent
 * as an SMS to the number of the smsto:/sms: Uri.
 */
public class RespondService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MmsSmsUltils.getIntance().initSettings(this);
        MmsSmsUltils.getIntance().sendSms(intent.getStringExtra(Intent.EXTRA_TEXT),
                new String[]{intent.getData().getSchemeSpecificPart()}, 0, 0);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
