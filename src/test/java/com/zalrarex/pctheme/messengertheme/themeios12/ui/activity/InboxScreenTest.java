/*
 * Tests that reach each of the inbox's jobs the way a user does: through the tutorial's skip
 * button, the set-default banner, the permission retry dialog, a row tap, the toolbar buttons and
 * the Back key. Each test starts from Host.start, passing true or false to launch with or without
 * the needed permissions, and then checks the screen, the activities started and, where a tap
 * changes stored data, the conversation's read column. Delayed UI work is reached by idling the
 * main looper for set durations, and the drawer is checked only after one frame has been drawn.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The inbox's jobs, each reached as the user reaches them: from the app's start, by taps. */
@RunWith(RobolectricTestRunner.class)
public class InboxScreenTest {

    private static InboxActivity inbox(Host host) {
        return host.launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
    }

    /**
     * Counts adapter items rather than attached children, so rows off screen still count.
     */
    private static int rows(InboxActivity inbox) {
        return ((RecyclerView) inbox.findViewById(R.id.rListThread)).getAdapter().getItemCount();
    }

    @Test
    public void firstRunOffersChooseAndSkipAndSkipOpensTheInbox() throws Exception {
        Host host = Host.start(true);
        Activity tutorial = host.launch(TutorialActivity.class, new Intent(App.self(), TutorialActivity.class));
        // On the first run the start frame is hidden and the choose button is shown instead.
        assertEquals(View.GONE, tutorial.findViewById(R.id.fr_start).getVisibility());
        assertTrue(tutorial.findViewById(R.id.choose).isShown());

        tutorial.findViewById(R.id.skip).performClick();

        // Host.follow returns the activity that the tutorial started; the tutorial itself must be
        // finishing and the inbox must show all 5 seeded threads.
        Activity next = host.follow(tutorial);
        assertTrue(next instanceof InboxActivity);
        assertTrue(tutorial.isFinishing());
        assertEquals(5, rows((InboxActivity) next));
    }

    @Test
    public void setDefaultBannerAsksForTheRoleAndHidesOnceAnswered() throws Exception {
        InboxActivity inbox = inbox(Host.start(true));
        View banner = inbox.findViewById(R.id.fr_set_default);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        // The banner asks for the default-SMS role through an activity started for a result.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT,
                shadowOf(inbox).peekNextStartedActivityForResult().intent.getAction());
        // Once the role request is answered, the banner hides.
        assertTrue(Host.answerRoleRequest(inbox));

        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void refusedPermissionsShowRetryWhichLoadsTheListOnceGranted() throws Exception {
        InboxActivity inbox = inbox(Host.start(false));
        // Without permissions, the inbox asks with request code 12 and loads no rows.
        assertEquals(12, shadowOf(inbox).getLastRequestedPermission().requestCode);
        assertEquals(0, rows(inbox));

        String[] asked = shadowOf(inbox).getLastRequestedPermission().requestedPermissions;
        // Denying every permission shows the retry dialog.
        inbox.onRequestPermissionsResult(12, asked, denied(asked.length));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());

        // Permissions are granted before the retry, so the refresh can load the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.GRANTED);
        retry.findViewById(R.id.btnRefresh).performClick();
        Host.pump();

        assertFalse(retry.isShowing());
        assertEquals(5, rows(inbox));
        // The loading frame hides once the rows are in.
        assertEquals(View.GONE, inbox.findViewById(R.id.fr_Main_load).getVisibility());
    }

    /**
     * One PERMISSION_DENIED entry for each requested permission, matching the length
     * onRequestPermissionsResult expects.
     */
    private static int[] denied(int n) {
        int[] results = new int[n];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    @Test
    public void tapOnRowOpensItsConversationAndMarksItRead() throws Exception {
        InboxActivity inbox = inbox(Host.start(true));
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        ThreadAdapter.ThreadHolder row = (ThreadAdapter.ThreadHolder) list.findViewHolderForAdapterPosition(0);
        int id = inbox.arrConversation.get(0).id;
        // Thread 0 starts unread (read = 0) in the conversations table.
        assertEquals(0, readOf(id));

        row.swipeLayout.getSurfaceView().performClick();
        Host.pump();

        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, ((Thread) opened.getSerializableExtra("thread")).id);
        // Opening a thread marks it read in storage, not only on screen.
        assertEquals(1, readOf(id));
    }

    /**
     * Reads a thread's read column; the test fails if the conversation row is missing.
     */
    private static int readOf(int threadId) {
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                new String[]{"read"}, "_id = ?", new String[]{String.valueOf(threadId)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    @Test
    public void toolbarOpensDrawerHidesGiftForAMinuteAndStartsNewMessage() throws Exception {
        InboxActivity inbox = inbox(Host.start(true));
        inbox.findViewById(R.id.toolbar_menu).performClick();
        // Idles the main looper a second, then draws a frame so the drawer actually opens before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(inbox);
        Host.pump();
        assertTrue(inbox.drLayout.isDrawerOpen(Gravity.START));

        View gift = inbox.findViewById(R.id.toolbar_ads);
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertNotNull(((ImageView) gift).getDrawable());
        gift.performClick();
        Host.pump();
        // The gift stays hidden through 59 seconds and shows again at 60, so it is hidden for one
        // minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Host.pump();
        assertEquals(View.GONE, gift.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.pump();
        assertEquals(View.VISIBLE, gift.getVisibility());

        inbox.findViewById(R.id.toolbar_new).performClick();
        Host.pump();
        assertEquals(NewActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    /** Draws the window once, as a frame does: DrawerLayout moves its drawer only while drawn. */
    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backClosesSelectionThenSearchThenLeavesTheInbox() throws Exception {
        InboxActivity inbox = inbox(Host.start(true));
        RecyclerView list = inbox.findViewById(R.id.rListThread);
        ((ThreadAdapter.ThreadHolder) list.findViewHolderForAdapterPosition(0)).swipeLayout.getSurfaceView().performLongClick();
        assertTrue(InboxActivity.START_CHECK_DELETE);
        inbox.findViewById(R.id.frMain_search).performClick();
        Host.pump();
        View search = inbox.findViewById(R.id.fr_Main);
        assertEquals(View.VISIBLE, search.getVisibility());

        inbox.onBackPressed();
        Host.pump();
        assertFalse(InboxActivity.START_CHECK_DELETE);
        // The first Back press ends selection mode only, and search stays open.
        assertEquals(View.VISIBLE, search.getVisibility());
        inbox.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(inbox.isFinishing());

        inbox.onBackPressed();
        // The third Back press, with neither selection nor search left open, finishes the inbox.
        assertTrue(inbox.isFinishing());
    }
}
