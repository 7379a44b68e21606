package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;



/**
 * Links in messages: a tap opens, dials or mails them; a web link gets a preview of its page.
 * Native graphics, so a tap lands on the text where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailLinksTest {

    private static void receive(String body, int minutesAgo) {
        ContentValues values = new ContentValues();
        values.put("thread_id", 3);
        values.put("address", "+15550100003");
        values.put("body", body);
        values.put("date", System.currentTimeMillis() - minutesAgo * 60000L);
        App.self().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    /** A tap on the body's text at the start of `part`, as the finger would land there. */
    private static void tap(TextView text, String part) {
        Layout layout = text.getLayout();
        int offset = text.getText().toString().indexOf(part) + 1;
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1 + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    @Test
    public void webLinkOpensWithAPreviewPhoneNumberDialsAndEmailComposes() throws Exception {
        Host host = Host.start(true);
        String page = System.getProperty("app.server") + "/page.html";
        receive("Read " + page, 235);
        receive("Call +15550100002 to book", 234);
        receive("Write to anna@example.com today", 233);
        DetailActivity detail = DetailReadTest.open(host, 2);

        View web = DetailReadTest.item(detail, 2);
        tap(web.findViewById(R.id.sms_body), "http");
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());
        for (int i = 0; i < 100 && web.findViewById(R.id.sms_previewlink).getVisibility() != View.VISIBLE; i++) {
            Host.pump();
        }
        View preview = web.findViewById(R.id.sms_previewlink);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("Harbour walk", ((TextView) preview.findViewById(R.id.youtube_title)).getText().toString());
        assertEquals("Photos of the old harbour", ((TextView) preview.findViewById(R.id.youtube_des)).getText().toString());
        preview.performClick();
        assertEquals(page, shadowOf(detail).getNextStartedActivity().getDataString());

        tap(DetailReadTest.item(detail, 1).findViewById(R.id.sms_body), "+1555");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100002", dial.getDataString());

        tap(DetailReadTest.item(detail, 0).findViewById(R.id.sms_body), "anna");
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("anna@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
