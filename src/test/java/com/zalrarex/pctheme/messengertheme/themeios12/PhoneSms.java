package com.zalrarex.pctheme.messengertheme.themeios12;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part: the phone's SMS service, which Robolectric lacks. Robolectric's ShadowSmsManager
 * records what is sent; this adds the subscription the radio would report, so the framework's
 * own divideMessage and send calls run instead of failing with "Sms is not supported", and the
 * system's MMS service downloads from the MMSC (an m-retrieve-conf by its location).
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(SmsManager.class)
public class PhoneSms extends ShadowSmsManager {
    public static final Map<String, byte[]> MMSC = new HashMap<>();

    @Implementation
    protected int getSubscriptionId() {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    /** As the MMS service does: the message is written to contentUri, then downloadedIntent fired. */
    @Implementation
    protected void downloadMultimediaMessage(Context context, String locationUrl, Uri contentUri,
            Bundle configOverrides, PendingIntent downloadedIntent) {
        super.downloadMultimediaMessage(context, locationUrl, contentUri, configOverrides, downloadedIntent);
        try (OutputStream out = context.getContentResolver().openOutputStream(contentUri)) {
            out.write(MMSC.get(locationUrl));
            downloadedIntent.send(context, Activity.RESULT_OK, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
