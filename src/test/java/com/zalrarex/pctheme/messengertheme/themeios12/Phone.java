package com.zalrarex.pctheme.messengertheme.themeios12;

import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import device.ContactsProvider;
import device.MediaProvider;
import device.Seed;
import device.TelephonyProvider;

/**
 * The host's side of the phone: registers the stand-in providers with Robolectric and fills
 * them from stubs/device/seed.json (tests run from the project root).
 */
public class Phone {

    public static void install() throws Exception {
        ProviderInfo telephony = new ProviderInfo();
        telephony.authority = "sms;mms;mms-sms";
        Robolectric.buildContentProvider(TelephonyProvider.class).create(telephony);
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Seed.load(RuntimeEnvironment.getApplication(), new File("stubs/device/seed.json"));
    }
}
