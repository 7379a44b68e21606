package com.zalrarex.pctheme.messengertheme.themeios12;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's part: the phone's SMS service, which Robolectric lacks. Robolectric's ShadowSmsManager
 * records what is sent; this adds the subscription the radio would report, so the framework's
 * own divideMessage and send calls run instead of failing with "Sms is not supported".
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(SmsManager.class)
public class PhoneSms extends ShadowSmsManager {

    @Implementation
    protected int getSubscriptionId() {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}
