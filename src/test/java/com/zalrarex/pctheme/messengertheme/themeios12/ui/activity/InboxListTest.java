/*
 * Tests of what the inbox's conversation list holds: the rows as first drawn, later pages loaded
 * when the outer NestedScrollView is scrolled to its bottom, and how thread ids are assigned to
 * incoming messages. The list first shows 15 rows, and each scroll to the bottom asks for more.
 * Older conversations are added by inserting SMS through the content provider before the activity
 * is launched, each one older than every seeded thread, so they land after the seeds in
 * newest-first order. The static ServiceData.isThreadLoaded flag is set by hand to put the list
 * into the state where later pages are still loading, and it is set back before the test goes on.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.klinker.android.send_message.Utils;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.Phone;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The inbox's conversation list: rows as loaded, the next page on scroll, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class InboxListTest {

    /**
     * Takes the Host so callers can seed messages first and then launch.
     */
    private static InboxActivity inbox(Host host) {
        return host.launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
    }

    /** The inbox after `count` older conversations, +15550200010 onwards, joined the seed's. */
    private static InboxActivity inboxWithOlder(int count) throws Exception {
        Host host = Host.start(true);
        for (int i = 0; i < count; i++) {
            // Addresses count up from suffix 10, and each insert is one minute older than the one
            // before: i = 0 is 5000 minutes old and i = 1 is 5001. Newest first, the row at
            // position p (p >= 5) is therefore i = p - 5 with suffix p + 5; position 15 gives
            // suffix 20.
            receive("+155502000" + (10 + i), System.currentTimeMillis() - (5000 + i) * 60000L);
        }
        return inbox(host);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Inserts one SMS as a phone receives it (no thread_id) and answers the thread it joined. */
    private static long receive(String address, long date) {
        // No thread_id is set, so the provider has to assign one from the address, as it does for
        // a real incoming message.
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", "Hi from " + address);
        values.put("date", date);
        // Marked read so the seeded unread count, and the bold rows that depend on it, stay
        // unchanged.
        values.put("read", 1);
        Uri uri = App.self().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        try (Cursor c = App.self().getContentResolver().query(uri, new String[]{"thread_id"}, null, null, null)) {
            // Fails the test, rather than returning a stale id, if the inserted row cannot be read
            // back.
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    @Test
    public void rowsShowTitleSnippetTimeNewestFirstAndUnreadInBold() throws Exception {
        InboxActivity inbox = inbox(Host.start(true));
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        // The oldest seeded thread is older than a day, so its time shows as a dd/MM date computed
        // the same way here.
        String oldest = new SimpleDateFormat("dd/MM").format(new Date(System.currentTimeMillis() - 4000 * 60000L));
        String[][] rows = {
                {"Anna Berg", "I booked a table", "6 minutes ago"},
                {"Anna Berg, Chloe Diaz, +15550109999", "Great, I bring candles", "20 minutes ago"},
                {"Chloe Diaz", "Look at this view", "4 hours ago"},
                {"Ben Carter", "Sure, in ten minutes", "yesterday"},
                {"+15550104242", "Your parcel is on its way", oldest}};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(rows[i][0], text(row, R.id.thread_title));
            assertEquals(rows[i][1], text(row, R.id.thread_snippet));
            // startsWith, because the time text may carry more after the relative phrase.
            assertTrue(text(row, R.id.thread_time).startsWith(rows[i][2]));
            Typeface face = ((TextView) row.findViewById(R.id.thread_title)).getTypeface();
            // Only the first two threads have unread messages, so only their titles are bold.
            assertEquals(i < 2, face != null && face.getStyle() == Typeface.BOLD);
            assertEquals(View.GONE, row.findViewById(R.id.thread_chk).getVisibility());
        }
    }

    @Test
    public void scrollingToTheBottomShowsALoadingRowThenTheNextPage() throws Exception {
        InboxActivity inbox = inboxWithOlder(20);
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        // 20 inserted threads plus 5 seeded make 25, of which the first page shows 15.
        assertEquals(15, list.getAdapter().getItemCount());
        List<Integer> inserted = new ArrayList<>();
        // Records the view type at the start of each insertion, so a loading row that is later
        // replaced still leaves a trace.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(list.getAdapter().getItemViewType(start));
            }
        });

        // the user scrolls down while the service is still loading its later pages
        ServiceData.isThreadLoaded = false;
        NestedScrollView nested = inbox.findViewById(R.id.mNested);
        nested.scrollTo(0, nested.getChildAt(0).getHeight());
        Host.pump();
        ServiceData.isThreadLoaded = true;
        // Waits in real time, not with idleFor, before pumping so that work after the flag flips
        // can reach the list.
        java.lang.Thread.sleep(1100);
        Host.pump();

        // a load-more row (view type 1) was shown, and the next page took its place
        assertTrue(inserted.contains(1));
        // 15 + 10: the scroll brought in all the remaining inserted threads, and the loading row
        // is gone.
        assertEquals(25, list.getAdapter().getItemCount());
        for (int i = 15; i < 25; i++) {
            assertEquals(0, list.getAdapter().getItemViewType(i));
            // Position 15 is i = 10, so suffix 20.
            assertEquals("+155502000" + (i + 5), text(list.getLayoutManager().findViewByPosition(i), R.id.thread_title));
        }
    }

    @Test
    public void manyConversationsLoadedPageByPageListEveryOneNewestFirst() throws Exception {
        InboxActivity inbox = inboxWithOlder(60);
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        NestedScrollView nested = inbox.findViewById(R.id.mNested);
        while (!ServiceData.isThreadLoaded) java.lang.Thread.sleep(1);
        for (int page = 0; page < 4; page++) {
            nested.scrollTo(0, nested.getChildAt(0).getHeight());
            Host.pump();
        }
        // Four scrolls take the list from 15 rows to all 65 (60 inserted plus 5 seeded).
        assertEquals(65, list.getAdapter().getItemCount());
        // Starts at 5 because positions 0 to 4 are the seeded threads.
        for (int i = 5; i < 65; i++) {
            assertEquals("+155502000" + (i + 5), text(list.getLayoutManager().findViewByPosition(i), R.id.thread_title));
        }
    }

    @Test
    public void afterASwipeDeleteTheNextPagesListEveryOtherConversationOnce() throws Exception {
        InboxActivity inbox = inboxWithOlder(22);
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        // Swipe-deletes the newest thread before any paging, which shifts every later thread up
        // one place.
        InboxActionsTest.row(list, 0).itemView.findViewById(R.id.thread_del).performClick();
        Host.pump();
        NestedScrollView nested = inbox.findViewById(R.id.mNested);
        for (int page = 0; page < 2; page++) {
            nested.scrollTo(0, nested.getChildAt(0).getHeight());
            Host.pump();
        }

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.getLayoutManager().findViewByPosition(i), R.id.thread_title));
        }
        // 27 threads minus the deleted one: the set size being equal too shows that no thread was
        // shown twice and none was skipped after the shift.
        assertEquals(26, titles.size());
        assertEquals(26, new java.util.HashSet<>(titles).size());
        assertFalse(titles.contains("Anna Berg"));
    }

    @Test
    public void selectionAMessageAndReadAllWhileTheLoadingRowIsShown() throws Exception {
        InboxActivity inbox = inboxWithOlder(20);
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        ServiceData.isThreadLoaded = false;
        NestedScrollView nested = inbox.findViewById(R.id.mNested);
        nested.scrollTo(0, nested.getChildAt(0).getHeight());
        Host.pump();
        // Position 15 is the loading row (view type 1) while the flag stays false.
        assertEquals(1, list.getAdapter().getItemViewType(15));

        int first = inbox.arrConversation.get(0).id;
        InboxActionsTest.row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        Host.pump();
        // The long-press marks the thread in the adapter's listDiff as well as on screen.
        assertTrue(((ThreadAdapter) list.getAdapter()).listDiff.get(0).isCheck);
        inbox.findViewById(R.id.del_cancel).performClick();
        Host.pump();
        assertEquals(View.GONE, InboxActionsTest.row(list, 0).mainItem.chk.getVisibility());
        // Cancel has to clear the check both on the holder's checkbox and on the activity's own
        // list.
        assertFalse(inbox.arrConversation.get(0).isCheck);

        InboxActionsTest.row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        inbox.findViewById(R.id.del_bottom).findViewById(R.id.thread_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.pump();
        // A confirmed delete removes the selected thread even with the loading row still in the
        // list.
        assertNotEquals(first, inbox.arrConversation.get(0).id);

        // a message from a conversation not listed yet arrives, then all are marked read
        Phone.deliverSms("+15550200025", "Still there?");
        Host.pump();
        // The new address had no listed conversation, yet its thread appears at the top.
        assertEquals("+15550200025", text(list.getLayoutManager().findViewByPosition(0), R.id.thread_title));
        InboxActionsTest.row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        inbox.findViewById(R.id.thread_read_all).performClick();
        Host.pump();
        Typeface face = ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.thread_title)).getTypeface();
        assertFalse(face != null && face.getStyle() == Typeface.BOLD);
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), null, "read = 0", null, null)) {
            assertEquals(0, c.getCount());
        }
        // Restores the flag and lets the pending load finish before the test ends.
        ServiceData.isThreadLoaded = true;
        java.lang.Thread.sleep(1100);
        Host.pump();
    }

    @Test
    public void aMessageJoinsTheThreadOfItsAddressAndANewAddressGetsANewThread() throws Exception {
        Host.start(true);
        List<Long> ids = new ArrayList<>();
        // Stays 0 if the seed has no thread for this address, which makes the assertion that
        // follows fail.
        long ben = 0;
        for (Thread thread : MmsSmsData.getIntance().getListThread(0, 10)) {
            ids.add((long) thread.id);
            if (thread.address[0].equals("+15550100002")) ben = thread.id;
        }

        // A message from a known address joins that address's existing thread, and the library's
        // getOrCreateThreadId returns the same id.
        assertEquals(ben, receive("+15550100002", System.currentTimeMillis()));
        assertEquals(ben, Utils.getOrCreateThreadId(App.self(), Collections.singleton("+15550100002")));

        long stranger = receive("+15550100077", System.currentTimeMillis());
        assertFalse(ids.contains(stranger));
        // Five seeded threads plus the new address's thread.
        assertEquals(6, MmsSmsData.getIntance().getCountOfthread());
        assertEquals(stranger, Utils.getOrCreateThreadId(App.self(), Collections.singleton("+15550100077")));

        // Asking for a third address creates a thread whose id matches none seen so far.
        long created = Utils.getOrCreateThreadId(App.self(), Collections.singleton("+15550100088"));
        assertFalse(ids.contains(created) || created == stranger);
    }
}
