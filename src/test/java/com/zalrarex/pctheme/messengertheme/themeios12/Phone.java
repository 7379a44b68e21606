package com.zalrarex.pctheme.messengertheme.themeios12;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import device.ContactsProvider;
import device.MediaProvider;
import device.Seed;
import device.TelephonyProvider;

/**
 * The host's side of the phone: registers the stand-in providers with Robolectric and fills
 * them from stubs/device/seed.json (tests run from the project root), with a radio that has sent
 * nothing.
 */
public class Phone {

    public static void install() throws Exception {
        ProviderInfo telephony = new ProviderInfo();
        telephony.authority = "sms;mms;mms-sms";
        Robolectric.buildContentProvider(TelephonyProvider.class).create(telephony);
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Seed.load(RuntimeEnvironment.getApplication(), new File("stubs/device/seed.json"));
        // the radio has sent nothing yet (SmsManager's instance outlives a test)
        ShadowSmsManager radio = Shadow.extract(SmsManager.getDefault());
        radio.clearLastSentMultipartTextMessageParams();
        radio.clearLastSentMultimediaMessageParams();
    }

    /**
     * An SMS arriving from the network: the radio's 3GPP SMS-DELIVER PDU (GSM 7-bit text, sent
     * now) handed to the default SMS app in an SMS_DELIVER broadcast, as the system does.
     */
    public static void deliverSms(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.replace("+", "").length());
        pdu.write(PhoneNumberUtils.networkPortionToCalledPartyBCD(from));
        pdu.write(new byte[]{0x00, 0x00});
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        for (int field : new int[]{now.getYear() % 100, now.getMonthValue(), now.getDayOfMonth(), now.getHour(),
                now.getMinute(), now.getSecond(), 0}) {
            pdu.write((field % 10) << 4 | field / 10);
        }
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(body));
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", SmsMessage.FORMAT_3GPP);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
