package com.zalrarex.pctheme.messengertheme.themeios12.receiver;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.klinker.android.send_message.MmsReceivedReceiver;

/**
 * The end of an incoming MMS: klinker's PushReceiver takes the WAP push and downloads the message,
 * its MmsReceivedReceiver stores it, and the stored message is then shown as an incoming SMS is.
 */
public class MmsReceiver extends MmsReceivedReceiver {

    @Override
    public void onMessageReceived(Context context, Uri messageUri) {
        SmsReceiver.showIncoming(context, messageUri);
    }

    @Override
    public void onError(Context context, String error) {
        Log.e("mms received", error);
    }
}
