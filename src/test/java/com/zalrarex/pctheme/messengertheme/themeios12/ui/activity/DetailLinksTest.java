/*
 * Seeds the SMS provider with messages holding a web link, a phone number and a mail address,
 * opens their thread, and taps each link where its text is drawn by feeding touch events to the
 * body's movement method. Native graphics give the text layout real positions for those taps. The
 * intents each tap starts are read from the activity's shadow. Web links are also fetched from the
 * server named by the app.server property and must show a preview. The second test points a
 * preview at a closed port, starts a server there and checks the retry, then scrolls a thread of
 * failed sends down and back to check that recycled rows keep their own preview and status.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import server.DataServer;


/**
 * Links in messages: a tap opens, dials or mails them; a web link gets a preview of its page.
 * Native graphics, so a tap lands on the text where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailLinksTest {

    /**
     * Every message received this way comes from the same number, so all of them land in one
     * thread.
     */
    private static void receive(String body, int minutesAgo) {
        sms("+15550100003", body, minutesAgo, 1, -1);
    }

    /** A message in the thread of `address`, received (type 1) or sent (2) with the status its radio left. */
    private static void sms(String address, String body, int minutesAgo, int type, int status) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        // The 60000L literal keeps the product a long; in int arithmetic it would overflow past
        // about 35,791 minutes.
        values.put("date", System.currentTimeMillis() - minutesAgo * 60000L);
        values.put("type", type);
        values.put("status", status);
        App.self().getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** The row at position once its link's preview has come, or given up. */
    private static View loaded(DetailActivity detail, int position) {
        View row = DetailReadTest.item(detail, position);
        // This pumps up to 100 times and stops as soon as the preview shows; after a failed fetch
        // the row comes back with the preview still hidden.
        for (int i = 0; i < 100 && shown(row, R.id.sms_previewlink) != View.VISIBLE; i++) {
            Host.pump();
        }
        return row;
    }

    /** A tap on the body's text at the start of `part`, as the finger would land there. */
    private static void tap(TextView text, String part) {
        Layout layout = text.getLayout();
        // The offset is one character past the start of part, so the touch falls inside the link's
        // span rather than on its edge. A part that is absent gives indexOf -1 and so offset 0.
        int offset = text.getText().toString().indexOf(part) + 1;
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        // One pixel below the line's top, shifted by the top padding, keeps y on that line.
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1 + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one point form a tap. Both go straight to the body's movement
        // method, which needs the text to be a Spannable.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    @Test
    public void webLinkOpensWithAPreviewPhoneNumberDialsAndEmailComposes() throws Exception {
        Host host = Host.start(true);
        String page = System.getProperty("app.server") + "/page.html";
        // These are received 235, 234 and 233 minutes ago, so the web link is oldest and sits at
        // position 2, the call at 1 and the mail at 0.
        receive("Read " + page, 235);
        receive("Call +15550100002 to book", 234);
        receive("Write to anna@example.com today", 233);
        DetailActivity detail = DetailReadTest.open(host, 2);

        View web = DetailReadTest.item(detail, 2);
        tap(web.findViewById(R.id.sms_body), "http");
        // The tap alone opens the page, before any preview has loaded.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());
        loaded(detail, 2);
        View preview = web.findViewById(R.id.sms_previewlink);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The title and description are taken from the served page.
        assertEquals("Harbour walk", ((TextView) preview.findViewById(R.id.youtube_title)).getText().toString());
        assertEquals("Photos of the old harbour", ((TextView) preview.findViewById(R.id.youtube_des)).getText().toString());
        // A tap on the preview opens the same page as the link.
        preview.performClick();
        assertEquals(page, shadowOf(detail).getNextStartedActivity().getDataString());

        tap(DetailReadTest.item(detail, 1).findViewById(R.id.sms_body), "+1555");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100002", dial.getDataString());

        tap(DetailReadTest.item(detail, 0).findViewById(R.id.sms_body), "anna");
        // The started intent carries the mail under EXTRA_INTENT, and that inner send intent holds
        // the address.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("anna@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // a phone with no dialer and no browser says so
        // (a second apart, so no tap is taken for the second half of a double tap)
        shadowOf(App.self()).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(DetailReadTest.item(detail, 1).findViewById(R.id.sms_body), "+1555");
        assertEquals("No apps make calls!", NewMessageTest.toast());
        tap(DetailReadTest.item(detail, 2).findViewById(R.id.sms_body), "http");
        assertEquals("No apps open links!", NewMessageTest.toast());
    }

    @Test
    public void aFailedPreviewIsTriedAgainAndRecycledRowsShowOnlyTheirOwnPreviewAndStatus() throws Exception {
        Host host = Host.start(true);
        // Nothing listens on this port, so the first preview fetch fails.
        int port = Host.closedPort();
        sms("+15550100077", "See http://127.0.0.1:" + port + "/page.html", 5000, 1, -1);
        // failed sends (4, the resend icon) and failed delivery reports (64) between received notes
        for (int i = 0; i < 12; i++) {
            // For example, i=0 is received with status 4, i=1 is sent with 64, i=2 is sent with 4
            // and i=3 is received with 64; the twelve notes are 250 to 261 minutes old.
            sms("+15550100003", "Note " + i, 250 + i, i % 3 == 0 ? 1 : 2, i % 2 == 0 ? 4 : 64);
        }
        // At 270 minutes, this link is older than every note in the same thread.
        receive("Read " + System.getProperty("app.server") + "/page.html", 270);

        // the page's server is down, then back: the row drawn again (selection) tries again
        DetailActivity detail = DetailReadTest.open(host, 5);
        View row = DetailReadTest.item(detail, 0);
        Host.pump();
        // After the failed fetch the preview stays hidden.
        assertEquals(View.GONE, shown(row, R.id.sms_previewlink));
        // The stub pages are now served on the port that was closed.
        new DataServer(new File("stubs/server")).start(port);
        // The long click selects the row and so rebinds it, which starts a new fetch.
        DetailReadTest.item(detail, 0).performLongClick();
        assertEquals(View.VISIBLE, shown(loaded(detail, 0), R.id.sms_previewlink));
        detail.onBackPressed();
        // Back leaves selection mode and clears the static flag.
        assertFalse(DetailActivity.START_CHECK_DELETE_SMS);

        detail = DetailReadTest.open(host, 2);
        int count = ((RecyclerView) detail.findViewById(R.id.rSms)).getAdapter().getItemCount();
        // The first count steps go down the list. After that, 2 * count - 1 - step walks back from
        // count - 1 to 0; with 13 rows, step 13 gives 12.
        for (int step = 0; step < 2 * count; step++) {
            int position = step < count ? step : 2 * count - 1 - step;
            MmsSms sms = detail.arrMmsSms.get(position);
            // Only rows with a link wait for their preview.
            row = sms.body.contains("http") ? loaded(detail, position) : DetailReadTest.item(detail, position);
            assertEquals(sms.body, sms.body.contains("http") ? View.VISIBLE : View.GONE, shown(row, R.id.sms_previewlink));
            // Sent rows with status 64 must show neither the resend icon nor the status text.
            if (sms.type == 2 && sms.status == 64) {
                assertEquals(sms.body, View.GONE, shown(row, R.id.sms_resend));
                assertEquals(sms.body, View.GONE, shown(row, R.id.sms_retrive));
            }
        }
    }
}
