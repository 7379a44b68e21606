package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The inbox's search, row swipe actions and selection mode, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class InboxActionsTest {

    /**
     * Host.start(true) is the variant under which the list loads at launch; InboxScreenTest shows
     * that start(false) leaves the inbox asking for permissions with no rows.
     */
    private static InboxActivity inbox() throws Exception {
        return Host.start(true).launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
    }

    /**
     * Package-private so InboxListTest can reuse it. RecyclerView answers null for a position that
     * has no laid-out holder, so callers only ask for rows that are on screen.
     */
    static ThreadAdapter.ThreadHolder row(RecyclerView list, int position) {
        return (ThreadAdapter.ThreadHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads only the attached child views, in layout order, so a result that has scrolled off
     * screen is not counted here, unlike getItemCount.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.thread_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Counts provider rows for a selection with exactly one '?' argument; try-with-resources
     * closes the cursor on every path.
     */
    private static int count(String uri, String selection, String arg) {
        try (Cursor c = App.self().getContentResolver().query(Uri.parse(uri), null, selection, new String[]{arg}, null)) {
            return c.getCount();
        }
    }

    /**
     * Unread SMS rows of one thread, used to see whether a "read" action reached storage.
     */
    private static int unreadSms(int threadId) {
        return count("content://sms", "thread_id = ? AND read = 0", String.valueOf(threadId));
    }

    /**
     * setText fires the search field's text watchers; the pump lets the filtered list bind before
     * the caller reads it.
     */
    private static void type(EditText edit, String text) {
        edit.setText(text);
        Host.pump();
    }

    @Test
    public void searchListsMatchesByNameAddressOrSnippetOpensOneAndBackClosesIt() throws Exception {
        InboxActivity inbox = inbox();
        inbox.findViewById(R.id.frMain_search).performClick();
        Host.pump();
        View search = inbox.findViewById(R.id.fr_Main);
        assertEquals(View.VISIBLE, search.getVisibility());
        EditText edit = search.findViewById(R.id.search_edt);
        RecyclerView results = search.findViewById(R.id.rListSearch);

        // A lower-case query matches the capitalised name, and the group thread matches too
        // because one of its members does, which gives two results.
        type(edit, "chloe");
        assertEquals(2, results.getAdapter().getItemCount());
        assertTrue(titles(results).contains("Chloe Diaz"));
        assertTrue(titles(results).contains("Anna Berg, Chloe Diaz, +15550109999"));
        // A run of digits finds threads by address, even where the title shows a contact name
        // instead.
        type(edit, "0100001");
        assertEquals(2, results.getAdapter().getItemCount());
        assertTrue(titles(results).contains("Anna Berg"));
        // Upper-case text matches a snippet, so the snippet search also ignores case.
        type(edit, "BOOKED A");
        assertEquals(Collections.singletonList("Anna Berg"), titles(results));

        type(edit, "parcel");
        // Rows open through the swipe layout's surface view, not the holder's itemView.
        row(results, 0).swipeLayout.getSurfaceView().performClick();
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Your parcel is on its way", ((Thread) opened.getSerializableExtra("thread")).snippet);

        // With search open, Back closes only the search panel and leaves the activity running.
        inbox.onBackPressed();
        Host.pump();
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void swipeActionsMarkTheConversationReadAndDeleteIt() throws Exception {
        InboxActivity inbox = inbox();
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        // Position 0 is the newest thread; it starts with two unread SMS.
        int unread = inbox.arrConversation.get(0).id;
        assertEquals(2, unreadSms(unread));

        // The thread_read swipe button has to clear unread flags both on the SMS rows and on the
        // conversation's own read column.
        row(list, 0).itemView.findViewById(R.id.thread_read).performClick();
        Host.pump();
        assertEquals(0, unreadSms(unread));
        assertEquals(1, count("content://mms-sms/conversations?simple=true", "_id = ? AND read = 1", String.valueOf(unread)));

        // a read row stays read when the list is drawn again (a tap on another row redraws it)
        row(list, 3).swipeLayout.getSurfaceView().performClick();
        Host.pump();
        // Consumes the DetailActivity intent from this tap so the later getNextStartedActivity
        // call sees only the later tap's intent.
        shadowOf(inbox).getNextStartedActivity();
        Typeface face = ((TextView) row(list, 0).itemView.findViewById(R.id.thread_title)).getTypeface();
        assertFalse(face != null && face.getStyle() == Typeface.BOLD);

        int gone = inbox.arrConversation.get(1).id;
        int next = inbox.arrConversation.get(2).id;
        // a second tap while the row slides out finds no row left to delete
        View del = row(list, 1).itemView.findViewById(R.id.thread_del);
        del.performClick();
        del.performClick();
        Host.pump();
        // Five seeded threads minus the one deleted: the double tap removed exactly one row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(titles(list).contains("Anna Berg, Chloe Diaz, +15550109999"));
        assertEquals(0, count("content://mms-sms/conversations?simple=true", "_id = ?", String.valueOf(gone)));
        assertEquals(0, count("content://sms", "thread_id = ?", String.valueOf(gone)));

        // After the delete, position 1 holds what was position 2, so the opened thread must carry
        // that thread's id.
        row(list, 1).swipeLayout.getSurfaceView().performClick();
        Host.pump();
        assertEquals(next, ((Thread) shadowOf(inbox).getNextStartedActivity().getSerializableExtra("thread")).id);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void longPressSelectsRowsToDeleteOrReadAllAndBackLeavesItFirst() throws Exception {
        InboxActivity inbox = inbox();
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        TextView selected = inbox.findViewById(R.id.del_count);
        int first = inbox.arrConversation.get(0).id;

        // The long-pressed row itself counts as the first selected row.
        row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        Host.pump();
        assertTrue(InboxActivity.START_CHECK_DELETE);
        assertTrue(inbox.findViewById(R.id.del_top).isShown());
        assertTrue(inbox.findViewById(R.id.del_bottom).isShown());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("row " + i, View.VISIBLE, row(list, i).mainItem.chk.getVisibility());
        }
        assertEquals("Select: 1", selected.getText().toString());
        row(list, 2).swipeLayout.getSurfaceView().performClick();
        // The counter text switches between singular and plural labels, so two selected rows read
        // "Selects: 2".
        assertEquals("Selects: 2", selected.getText().toString());
        row(list, 2).swipeLayout.getSurfaceView().performClick();
        assertEquals("Select: 1", selected.getText().toString());

        inbox.findViewById(R.id.del_bottom).findViewById(R.id.thread_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        Host.pump();
        // Idles the main looper a further second so delayed work posted by the delete runs before
        // selection mode is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(InboxActivity.START_CHECK_DELETE);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, count("content://sms", "thread_id = ?", String.valueOf(first)));

        row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        // A tap on the only selected row unselects it, leaving zero selected while still in
        // selection mode.
        row(list, 0).swipeLayout.getSurfaceView().performClick();
        assertEquals("Select: 0", selected.getText().toString());
        inbox.findViewById(R.id.thread_read_all).performClick();
        Host.pump();
        assertFalse(InboxActivity.START_CHECK_DELETE);
        // With nothing selected, read-all still leaves no unread SMS anywhere in the store.
        assertEquals(0, count("content://sms", "read = ?", "0"));

        row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        inbox.findViewById(R.id.del_cancel).performClick();
        Host.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(InboxActivity.START_CHECK_DELETE);
        assertFalse(inbox.findViewById(R.id.del_top).isShown());
        assertEquals(View.GONE, row(list, 0).mainItem.chk.getVisibility());

        row(list, 0).swipeLayout.getSurfaceView().performLongClick();
        inbox.findViewById(R.id.frMain_search).performClick();
        Host.pump();
        // Back unwinds in order: the first press ends selection mode, the second closes search,
        // and only the third finishes the activity.
        inbox.onBackPressed();
        assertFalse(InboxActivity.START_CHECK_DELETE);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.fr_Main).getVisibility());
        inbox.onBackPressed();
        assertEquals(View.GONE, inbox.findViewById(R.id.fr_Main).getVisibility());
        assertFalse(inbox.isFinishing());
        inbox.onBackPressed();
        assertTrue(inbox.isFinishing());
    }
}
