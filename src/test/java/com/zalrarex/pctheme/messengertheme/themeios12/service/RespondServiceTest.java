/*
 * Checks that RespondService handles the phone app's respond-via-message intent: the intent must
 * resolve to this service through the package manager, and starting the service with an smsto:
 * number and EXTRA_TEXT must send that text to the number, read back from the SmsManager shadow's
 * last multipart send.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

/** The phone app's "respond via message" to a declined call. */
@RunWith(RobolectricTestRunner.class)
public class RespondServiceTest {

    @Test
    public void respondViaMessageSendsTheTextToTheCaller() throws Exception {
        Host.start(true);
        Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:+15550100002"))
                .putExtra(Intent.EXTRA_TEXT, "Can't talk now, call you later");
        // Resolving through the package manager checks the manifest's intent filter, not only the
        // class.
        assertEquals(RespondService.class.getName(), App.self().getPackageManager().resolveService(respond, 0).serviceInfo.name);
        Robolectric.buildService(RespondService.class, respond).create().startCommand(0, 1);
        Host.pump();

        ShadowSmsManager.TextMultipartParams sent = ((ShadowSmsManager) Shadow.extract(SmsManager.getDefault()))
                .getLastSentMultipartTextMessageParams();
        assertEquals("+15550100002", sent.getDestinationAddress());
        // The text may be split into parts; joined, they must give back the original text.
        assertEquals("Can't talk now, call you later", String.join("", sent.getParts()));
    }
}
