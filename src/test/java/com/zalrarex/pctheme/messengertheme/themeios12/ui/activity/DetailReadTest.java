/*
 * Holds helpers shared by the other Detail tests, plus one read test. open launches the inbox once
 * per host, taps a thread row, follows the started activity and lets it settle. item scrolls a
 * message row into view and returns its view, and body reads that row's text. receiveMms writes an
 * MMS with one address and one part into the provider. The test seeds an audio MMS and a video MMS
 * into a thread, opens it, and checks the title, the row count, the attachment icons and the
 * picture, audio and video dialogs.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.time.Duration;

/** A conversation opened from its inbox row: its messages, title and MMS attachments. */
@RunWith(RobolectricTestRunner.class)
public class DetailReadTest {

    /** The inbox the last conversation was opened from, and its host. */
    static InboxActivity inbox;
    /**
     * open compares this by identity, so a new host brings a newly launched inbox.
     */
    private static Host inboxHost;

    /** The inbox row's conversation, as a tap opens it; rows are newest first. */
    static DetailActivity open(Host host, int row) throws Exception {
        // The inbox is launched only for a new host; repeated opens on one host reuse it, so a
        // thread's changes show without a relaunch.
        if (host != inboxHost) {
            inbox = host.launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
            inboxHost = host;
        }
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        ((ThreadAdapter.ThreadHolder) list.findViewHolderForAdapterPosition(row)).swipeLayout.getSurfaceView().performClick();
        // follow turns the inbox's started intent into the running DetailActivity.
        DetailActivity detail = (DetailActivity) host.follow(inbox);
        // 300 ms of looper time plus a pump let the screen finish loading its messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.pump();
        // Each call removes one recorded start, so the empty loop drains them all and a test's
        // later getNextStartedActivity sees only its own starts.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the map page's location permission request, left unanswered
        }
        return detail;
    }

    /**
     * Each call makes a fresh host, so the inbox is launched again.
     */
    static DetailActivity open(int row) throws Exception {
        return open(Host.start(true), row);
    }

    /** The row at position, scrolled into view. */
    static View item(DetailActivity detail, int position) {
        RecyclerView list = detail.findViewById(R.id.rSms);
        // Idling 100 ms lets the scroll lay out; findViewHolderForAdapterPosition returns null for
        // a row that is not laid out, and the line after it then throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String body(DetailActivity detail, int position) {
        return ((TextView) item(detail, position).findViewById(R.id.sms_body)).getText().toString();
    }

    /** An MMS the phone received into the thread, with one attachment part. */
    private static void receiveMms(int thread, int minutesAgo, String type) throws Exception {
        ContentResolver resolver = App.self().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("msg_box", 1);
        // This date is in seconds, not in the milliseconds the SMS rows use: the current time
        // divided by 1000, less minutesAgo times 60.
        values.put("date", System.currentTimeMillis() / 1000 - minutesAgo * 60);
        Uri mms = resolver.insert(Uri.parse("content://mms"), values);
        values = new ContentValues();
        values.put("address", "+15550100003");
        values.put("type", 137);
        // The address row goes under the message's /addr sub-URI, and the part under /part.
        resolver.insert(Uri.parse(mms + "/addr"), values);
        values = new ContentValues();
        values.put("ct", type);
        try (OutputStream out = resolver.openOutputStream(resolver.insert(Uri.parse(mms + "/part"), values))) {
            // The part's content is 64 zero bytes under the given content type.
            out.write(new byte[64]);
        }
    }

    @Test
    public void threadShowsItsMessagesNewestAtTheBottomAndOpensEachAttachment() throws Exception {
        Host host = Host.start(true);
        // The audio, at 280 minutes, is older than the video at 260, so the video sits at position
        // 1 and the audio at 2, below the picture message at 0.
        receiveMms(3, 280, "audio/wav");
        receiveMms(3, 260, "video/3gp");
        DetailActivity detail = open(host, 2);
        assertEquals("Chloe Diaz", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.rSms);
        // The thread's two messages plus the two MMS make four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Look at this view", body(detail, 0));
        assertEquals("How was the trip?", body(detail, 3));
        assertEquals(View.GONE, item(detail, 3).findViewById(R.id.sms_img).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, item(detail, i).findViewById(R.id.sms_img).getVisibility());
        }

        item(detail, 0).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals("Chloe Diaz", ((TextView) picture.findViewById(R.id.d_tv_title)).getText().toString());
        picture.findViewById(R.id.d_ll_back).performClick();
        // the phone's player knows the recording: 3 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, detail.arrMmsSms.get(2).dataUri),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        item(detail, 2).performClick();
        SeekBarCompat bar = ShadowDialog.getLatestDialog().findViewById(R.id.audio_seeckbar);
        assertEquals(3000, bar.getMax());
        // it plays to its end, and the bar with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A real sleep is added to the looper time; the bar reaches its end only after both and
        // the pump that follows.
        java.lang.Thread.sleep(1100);
        Host.pump();
        assertEquals(3000, bar.getProgress());
        // played again and tapped once more while it plays: the newest dialog's bar follows it to the end
        item(detail, 2).performClick();
        item(detail, 2).performClick();
        bar = ShadowDialog.getLatestDialog().findViewById(R.id.audio_seeckbar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        java.lang.Thread.sleep(1100);
        Host.pump();
        assertEquals(3000, bar.getProgress());
        item(detail, 1).performClick();
        VideoView video = ShadowDialog.getLatestDialog().findViewById(R.id.vv);
        // The video dialog plays the part's own URI.
        assertEquals(detail.arrMmsSms.get(1).dataUri.toString(), shadowOf(video).getVideoURIString());
    }
}
