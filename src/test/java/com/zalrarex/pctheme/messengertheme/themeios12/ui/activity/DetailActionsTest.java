/*
 * Covers the long-press actions on a conversation's messages (copy, info, forward, delete), drafts
 * saved when leaving a conversation, and the call button. Conversations are opened through
 * DetailReadTest's helpers by inbox position, messages are read from detail.arrMmsSms, and the
 * provider is queried directly to see what deletes and drafts left behind. longPressThen
 * long-presses a message, clicks an action button found on the activity, then pumps the host.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.Phone;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What a long press on a message offers, drafts kept across visits, and calling the thread. */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {

    static MmsSms row(DetailActivity detail, int position) {
        // Reads the activity's backing list rather than its views; position 0 is the newest
        // message.
        return detail.arrMmsSms.get(position);
    }

    private static void longPressThen(DetailActivity detail, int position, int action) {
        DetailReadTest.item(detail, position).performLongClick();
        detail.findViewById(action).performClick();
        Host.pump();
    }

    /**
     * Counts rows matching one selection argument; the try closes the cursor.
     */
    private static int count(String uri, String selection, String arg) {
        try (Cursor c = App.self().getContentResolver().query(Uri.parse(uri), null, selection, new String[]{arg}, null)) {
            return c.getCount();
        }
    }

    private static String inboxSnippet(int position) {
        // Reads the inbox held in DetailReadTest's static field, by adapter position.
        RecyclerView list = DetailReadTest.inbox.findViewById(R.id.rListThread);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thread_snippet)).getText().toString();
    }

    @Test
    public void longPressCopiesForwardsDescribesAndDeletesAfterConfirming() throws Exception {
        Host host = Host.start(true);
        DetailActivity detail = DetailReadTest.open(host, 0);
        longPressThen(detail, 1, R.id.a_copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Yes, see you at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The delete-selection flag is static on DetailActivity, so it carries across actions and
        // must stay off after a copy.
        assertFalse(DetailActivity.START_CHECK_DELETE_SMS);

        longPressThen(detail, 2, R.id.a_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("From: +15550100001", ((TextView) info.findViewById(R.id.sAddr)).getText().toString());
        assertEquals("Type: SMS", ((TextView) info.findViewById(R.id.sType)).getText().toString());
        // Leaving the info dialog must not switch delete selection on either.
        detail.onBackPressed();
        assertFalse(DetailActivity.START_CHECK_DELETE_SMS);

        longPressThen(detail, 0, R.id.a_forward);
        // follow launches the NewActivity that forward started, with the message body in its
        // editor.
        NewActivity forward = (NewActivity) host.follow(detail);
        assertEquals("I booked a table", ((EditText) forward.findViewById(R.id.send_edt)).getText().toString());

        longPressThen(detail, 0, R.id.a_del);
        // Cancelling keeps all three messages.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(3, detail.arrMmsSms.size());
        // The delete button is still there after cancelling, so clicking it again asks again
        // without a new long press.
        detail.findViewById(R.id.a_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.pump();
        assertEquals(2, detail.arrMmsSms.size());
        // The message is gone from the SMS provider, and the inbox snippet moves to the next
        // newest message.
        assertEquals(0, count("content://sms", "body = ?", "I booked a table"));
        assertEquals("Yes, see you at noon", inboxSnippet(0));
    }

    @Test
    public void aForwardedPictureMessageCrossesTheParcelThatStartingAScreenTakes() throws Exception {
        Host host = Host.start(true);
        // Inbox position 2 is Chloe Diaz's thread, whose newest message is the picture MMS.
        DetailActivity detail = DetailReadTest.open(host, 2);
        longPressThen(detail, 0, R.id.a_forward);
        Parcel parcel = Parcel.obtain();
        // The forward intent goes through a Parcel as a real activity start does, so only what
        // survives parcelling reaches NewActivity.
        shadowOf(detail).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewActivity forward = host.launch(NewActivity.class, Intent.CREATOR.createFromParcel(parcel));
        assertEquals("Look at this view", ((EditText) forward.findViewById(R.id.send_edt)).getText().toString());
    }

    @Test
    public void deletingTheLastMessageClosesTheThreadAndTheInboxDropsIt() throws Exception {
        DetailActivity detail = DetailReadTest.open(4);
        // Position 4 is the parcel service's thread, and its one message is deleted here.
        longPressThen(detail, 0, R.id.a_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.pump();
        assertTrue(detail.isFinishing());
        RecyclerView list = DetailReadTest.inbox.findViewById(R.id.rListThread);
        // Five threads become four.
        assertEquals(4, list.getAdapter().getItemCount());
        // The simple conversations view no longer holds that thread's snippet.
        assertEquals(0, count("content://mms-sms/conversations?simple=true", "snippet = ?", "Your parcel is on its way"));
    }

    @Test
    public void typedTextIsKeptAsTheDraftShownInTheInboxRestoredAndClearedWhenEmptied() throws Exception {
        Host host = Host.start(true);
        DetailActivity detail = DetailReadTest.open(host, 3);
        // meanwhile a message moves the parcel service's conversation to the top of the inbox
        Phone.deliverSms("+15550104242", "Delivered today");
        Host.pump();
        ((EditText) detail.findViewById(R.id.send_edt)).setText("Call you tonight");
        // Leaving with typed text stores it as a draft, and the inbox shows the draft as the
        // snippet.
        detail.onBackPressed();
        Host.pump();
        assertEquals(1, count("content://sms/draft", "body = ?", "Call you tonight"));
        assertEquals("Call you tonight", inboxSnippet(0));
        // Ben Carter's draft puts his thread above the parcel service's newer SMS.
        String[] order = {"Ben Carter", "+15550104242", "Anna Berg", "Anna Berg, Chloe Diaz, +15550109999", "Chloe Diaz"};
        RecyclerView list = DetailReadTest.inbox.findViewById(R.id.rListThread);
        assertEquals(order.length, list.getAdapter().getItemCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thread_title)).getText().toString());
        }

        // Position 0 is now Ben Carter's thread, and the draft comes back into the editor.
        detail = DetailReadTest.open(host, 0);
        EditText edit = detail.findViewById(R.id.send_edt);
        assertEquals("Call you tonight", edit.getText().toString());
        edit.setText("Call you tomorrow");
        // The toolbar back saves like the system back, replacing the draft instead of adding a
        // second.
        detail.findViewById(R.id.toolbar_back).performClick();
        Host.pump();
        assertEquals(0, count("content://sms/draft", "body = ?", "Call you tonight"));
        assertEquals(1, count("content://sms/draft", "body = ?", "Call you tomorrow"));

        detail = DetailReadTest.open(host, 0);
        ((EditText) detail.findViewById(R.id.send_edt)).setText("");
        detail.onBackPressed();
        Host.pump();
        assertEquals(0, count("content://sms/draft", "thread_id > ?", "0"));
    }

    @Test
    public void callDialsTheOneAddressOrOffersThePicker() throws Exception {
        // Granted so the call is placed directly with ACTION_CALL.
        shadowOf(App.self()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Position 3 is Ben Carter's thread, with one address.
        DetailActivity detail = DetailReadTest.open(3);
        detail.findViewById(R.id.toolbar_call).performClick();
        Intent call = shadowOf(App.self()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Compared after trim, so spaces around the number don't matter.
        assertEquals("+15550100002", call.getData().getSchemeSpecificPart().trim());

        // Position 1 is the group thread with three addresses, so a picker dialog lists them.
        detail = DetailReadTest.open(1);
        detail.findViewById(R.id.toolbar_call).performClick();
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.rListAddr);
        // The dialog's list is not laid out in the test, so measure and layout create the view
        // holders that findViewHolderForAdapterPosition needs.
        picker.measure(0, 0);
        picker.layout(0, 0, 1000, 1000);
        assertEquals(3, picker.getAdapter().getItemCount());
        // Row 1 is the second address, Chloe Diaz's number.
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("+15550100003", shadowOf(App.self()).getNextStartedActivity().getData().getSchemeSpecificPart().trim());
    }
}
