package com.zalrarex.pctheme.messengertheme.themeios12;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.GsmAlphabet;
import com.google.android.mms.pdu_alt.CharacterSets;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduBody;
import com.google.android.mms.pdu_alt.PduComposer;
import com.google.android.mms.pdu_alt.PduHeaders;
import com.google.android.mms.pdu_alt.PduPart;
import com.google.android.mms.pdu_alt.SendReq;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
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

    /**
     * An MMS arriving: the MMSC holds its m-retrieve-conf (a text and stubs/device/pic.png, sent now
     * to this phone's number) and the system hands the WAP push of its m-notification-ind to the
     * default SMS app in a WAP_PUSH_DELIVER broadcast.
     */
    public static void deliverMms(String from, String text) throws Exception {
        String me = "+15550100000", location = "http://mmsc.test/" + System.nanoTime();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(me);
        SendReq conf = new SendReq();
        conf.setFrom(new EncodedStringValue(from));
        conf.setTo(new EncodedStringValue[]{new EncodedStringValue(me)});
        conf.setDate(System.currentTimeMillis() / 1000);
        conf.setBody(new PduBody());
        String[] types = {"text/plain", "image/png"};
        byte[][] data = {text.getBytes(), Files.readAllBytes(new File("stubs/device/pic.png").toPath())};
        for (int i = 0; i < 2; i++) {
            PduPart part = new PduPart();
            part.setContentType(types[i].getBytes());
            part.setContentLocation(("part" + i).getBytes());
            part.setCharset(CharacterSets.UTF_8);
            part.setData(data[i]);
            conf.getBody().addPart(part);
        }
        // an m-send-req's headers and body, typed as the m-retrieve-conf the MMSC answers with
        byte[] pdu = new PduComposer(RuntimeEnvironment.getApplication(), conf).make();
        pdu[1] = (byte) PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF;
        PhoneSms.MMSC.put(location, pdu);
        // m-notification-ind: transaction id, MMS 1.2, from, personal, 16 kB, expiry in a week, location
        ByteArrayOutputStream push = new ByteArrayOutputStream();
        push.write(new byte[]{(byte) 0x8C, (byte) 0x82, (byte) 0x98, 'T', 0, (byte) 0x8D, (byte) 0x92,
                (byte) 0x89, (byte) (from.length() + 2), (byte) 0x80});
        push.write((from + "\0").getBytes());
        push.write(new byte[]{(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 0x02, 0x40, 0x00,
                (byte) 0x88, 0x05, (byte) 0x81, 0x03, 0x09, 0x3A, (byte) 0x80, (byte) 0x83});
        push.write((location + "\0").getBytes());
        Intent intent = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setType("application/vnd.wap.mms-message")
                .putExtra("data", push.toByteArray());
        // Robolectric joins the manifest's receivers by action alone; the phone matches the mime type too
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
