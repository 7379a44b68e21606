/*
 * Delivers an SMS or MMS while the inbox, and in two tests Ben Carter's conversation, are on
 * screen, then checks the inbox's top row, the open conversation's list and the notification this
 * app posts. The helpers start the host and launch the inbox, open Ben's thread by clicking its
 * inbox row and following the started activity, read a row's text by position, and pump the host
 * until a condition holds, which the MMS tests use to wait for the download. Do-not-disturb and
 * the sound and vibration switches are changed between deliveries to check what gets notified.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.Phone;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.RingtoneContans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** An SMS or an MMS delivered as the system delivers it to the default SMS app. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {
    /**
     * Ben Carter's number in the starting contacts, so deliveries from it land in his existing
     * thread.
     */
    private static final String BEN = "+15550100002";

    /**
     * Set by inbox() and used by openBen to follow the started activity, so inbox() must run
     * first.
     */
    private Host host;
    /**
     * Thread id read from the intent that opened Ben's conversation; notifications are looked up
     * by it, so openBen must run before getNotification(ben).
     */
    private int ben;

    private InboxActivity inbox() throws Exception {
        host = Host.start(true);
        return host.launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) App.self().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewByPosition only returns rows that are laid out; position 0 is the newest row.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Ben's conversation (thread id ben), opened from its inbox row. */
    private DetailActivity openBen(InboxActivity inbox) throws Exception {
        RecyclerView threads = inbox.findViewById(R.id.rListThread);
        ((ThreadAdapter.ThreadHolder) threads.findViewHolderForAdapterPosition(3)).swipeLayout.getSurfaceView().performClick();
        // Read from the pending start before follow launches it.
        ben = ((Thread) shadowOf(inbox).peekNextStartedActivity().getSerializableExtra("thread")).id;
        DetailActivity detail = (DetailActivity) host.follow(inbox);
        // Moves the main looper on one second of fake time so delayed posts in the conversation
        // run before its rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.pump();
        return detail;
    }

    /** Pumps until done holds: an MMS is downloaded and stored on the library's threads. */
    private static void until(BooleanSupplier done) {
        // At most 100 pumps, stopping early once done holds; one more pump follows either way, so
        // a timeout shows up only as a failing assertion afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Host.pump();
        Host.pump();
    }

    @Test
    public void smsGoesToTheTopOfTheInboxIntoItsOpenConversationAndIsNotified() throws Exception {
        InboxActivity inbox = inbox();
        RecyclerView threads = inbox.findViewById(R.id.rListThread);
        DetailActivity detail = openBen(inbox);
        RecyclerView messages = detail.findViewById(R.id.rSms);
        // Counted before delivery so the new message must add exactly one row.
        int shown = messages.getAdapter().getItemCount();

        Phone.deliverSms(BEN, "Running late, start without me");
        Host.pump();
        assertEquals("Ben Carter", text(threads, 0, R.id.thread_title));
        assertEquals("Running late, start without me", text(threads, 0, R.id.thread_snippet));
        assertEquals(shown + 1, messages.getAdapter().getItemCount());
        // The open conversation shows the new SMS at position 0, newest first.
        assertEquals("Running late, start without me", text(messages, 0, R.id.sms_body));

        Notification notification = notifications().getNotification(ben);
        assertEquals("Ben Carter", notification.extras.getString(Notification.EXTRA_TITLE));
        // The expected sound is the app's raw resource named by the first SOUND_TYPE entry.
        assertEquals(Uri.parse("android.resource://" + App.self().getPackageName() + "/" + RingtoneContans.SOUND_TYPE[0]),
                notification.sound);
        assertTrue(notification.vibrate.length > 0);
        // getSavedIntent gives the intent the PendingIntent wraps, which must open Ben's thread in
        // DetailActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ben, ((Thread) open.getSerializableExtra("thread")).id);
    }

    @Test
    public void doNotDisturbAndSoundOffFollowTheSettings() throws Exception {
        InboxActivity inbox = inbox();
        // The do-not-disturb list is a string of numbers each ending with "/"; with Ben in it the
        // inbox still updates but nothing is notified.
        App.self().overridListDisturb(BEN + "/");
        Phone.deliverSms(BEN, "Quiet please");
        Host.pump();
        assertEquals("Quiet please", text(inbox.<RecyclerView>findViewById(R.id.rListThread), 0, R.id.thread_snippet));
        assertEquals(0, notifications().size());

        // Both switches turned off, so a sender not on the list gets a notification with neither
        // sound nor vibration.
        inbox.findViewById(R.id.s_enable_sound).performClick();
        inbox.findViewById(R.id.s_vibartor).performClick();
        Phone.deliverSms("+15550100003", "Loud enough?");
        Host.pump();
        Notification notification = notifications().getAllNotifications().get(0);
        assertNull(notification.sound);
        assertNull(notification.vibrate);
    }

    @Test
    public void mmsFromItsPushIsDownloadedIntoTheInboxItsOpenConversationAndNotified() throws Exception {
        InboxActivity inbox = inbox();
        DetailActivity detail = openBen(inbox);
        RecyclerView messages = detail.findViewById(R.id.rSms);
        int shown = messages.getAdapter().getItemCount();

        Phone.deliverMms(BEN, "Photo from the lake");
        // The notification is the signal that the MMS was downloaded and stored.
        until(() -> notifications().size() > 0);
        RecyclerView threads = inbox.findViewById(R.id.rListThread);
        assertEquals("Ben Carter", text(threads, 0, R.id.thread_title));
        assertEquals("Photo from the lake", text(threads, 0, R.id.thread_snippet));
        assertEquals(shown + 1, messages.getAdapter().getItemCount());
        assertEquals("Photo from the lake", text(messages, 0, R.id.sms_body));
        assertEquals(View.VISIBLE, messages.getLayoutManager().findViewByPosition(0).findViewById(R.id.sms_img).getVisibility());
        Notification notification = notifications().getNotification(ben);
        assertEquals("Photo from the lake", notification.extras.getString(Notification.EXTRA_TEXT));

        App.self().overridListDisturb(BEN + "/");
        ((NotificationManager) App.self().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Phone.deliverMms(BEN, "Quiet please");
        // With no notification to wait for, waits instead for the conversation to grow by two
        // rows.
        until(() -> messages.getAdapter().getItemCount() == shown + 2);
        assertEquals(0, notifications().size());
    }
}
