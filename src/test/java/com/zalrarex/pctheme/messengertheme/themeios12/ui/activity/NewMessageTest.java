/*
 * Drives the compose screen the way a user reaches it and checks what leaves it through the
 * shadowed SmsManager, the SMS content provider and the next activity the screen starts. Each test
 * starts a Host, makes the app the default SMS app, launches or follows into the screen, acts on
 * its views and calls Host.pump after each action before asserting. The delayed-send test then
 * advances the main looper's clock so that the stored message goes out.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import org.robolectric.shadows.ShadowToast;

/** NewActivity, reached as the user reaches it: the inbox's "new" button, a forward or a share. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    /**
     * Returns the body text of the most recent toast, read from the tv_body view inside its custom
     * layout rather than from the toast's own text; it assumes such a toast was shown, or the
     * chain fails with a NullPointerException.
     */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_body)).getText().toString();
    }

    @Test
    public void newButtonSendsToTheRecipientAndOpensTheNewConversation() throws Exception {
        Host host = Host.start(true);
        Host.makeDefaultSmsApp();
        InboxActivity inbox = host.launch(InboxActivity.class, new Intent(App.self(), InboxActivity.class));
        RecyclerView threads = inbox.findViewById(R.id.rListThread);
        // Records the thread count before the send, so the end of the test can expect exactly one
        // more row in the same adapter.
        int before = threads.getAdapter().getItemCount();
        inbox.findViewById(R.id.toolbar_new).performClick();
        // The new button makes the inbox start the compose screen, and host.follow turns that
        // started activity into the screen under test.
        NewActivity screen = (NewActivity) host.follow(inbox);
        SendView send = screen.findViewById(R.id.send_inside);
        RecipientEditTextView to = screen.findViewById(R.id.edtAddr);

        send.edt.setText("See you at eight");
        // A send with a body but no recipient must be refused with the missing-address error
        // toast.
        send.findViewById(R.id.send_send).performClick();
        Host.pump();
        assertEquals(App.self().getString(R.string.error_addr), toast());

        BaseRecipientAdapter suggestions = (BaseRecipientAdapter) to.getAdapter();
        // Filtering the recipient field's suggestion adapter with a three-letter prefix must leave
        // exactly one contact.
        suggestions.getFilter().filter("dav");
        Host.pump();
        assertEquals(1, suggestions.getCount());
        assertEquals("David Evans", suggestions.getItem(0).getDisplayName());
        // The trailing comma and space end the entry, so the field holds the suggestion's
        // destination as a recipient.
        to.setText(suggestions.getItem(0).getDestination() + ", ");
        send.findViewById(R.id.send_send).performClick();
        Host.pump();
        // The shadowed SmsManager keeps the parameters of the last multipart send; joining its
        // parts must give back the whole body.
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        assertEquals("+15550100004", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals("See you at eight", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        // After the send the screen opens the conversation and passes a Thread whose first address
        // is the recipient's number.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("+15550100004", ((Thread) opened.getSerializableExtra("thread")).address[0]);
        // The inbox adapter read at the start now counts one more thread.
        assertEquals(before + 1, threads.getAdapter().getItemCount());
    }

    @Test
    public void pickedContactsAreTheOnlyAddressesTheSendReaches() throws Exception {
        Host host = Host.start(true);
        Host.makeDefaultSmsApp();
        NewActivity screen = host.launch(NewActivity.class, new Intent(App.self(), NewActivity.class));
        // Picks contacts 2 and 3 in turn. Each tap on the pick button must start ACTION_PICK on
        // the contacts URI, and the test answers with that contact's URI.
        for (int contact : new int[]{2, 3}) {
            screen.findViewById(R.id.pick).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.contacts/contacts/" + contact)));
            Host.pump();
        }
        // The first chip carries the display name of contact 2, the first one picked.
        assertEquals("Ben Carter", ((RecipientEditTextView) screen.findViewById(R.id.edtAddr)).getRecipients()[0].getEntry().getDisplayName());
        ((SendView) screen.findViewById(R.id.send_inside)).edt.setText("Picked");
        screen.findViewById(R.id.send_send).performClick();
        Host.pump();
        Thread opened = (Thread) shadowOf(screen).getNextStartedActivity().getSerializableExtra("thread");
        // Sorting through a TreeSet makes the check independent of the order the addresses are
        // stored in: both picked numbers must be there and no other.
        assertEquals("[+15550100002, +15550100003]", new TreeSet<>(Arrays.asList(opened.address)).toString());
    }

    @Test
    public void sharedTextOrAForwardFillsTheMessageAndASharedPictureBecomesItsAttachment() throws Exception {
        Host host = Host.start(true);
        Host.makeDefaultSmsApp();
        // A plain-text share puts EXTRA_TEXT into the message field.
        NewActivity text = host.launch(NewActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this").setClass(App.self(), NewActivity.class));
        assertEquals("Look at this", ((SendView) text.findViewById(R.id.send_inside)).edt.getText().toString());
        MmsSms message = new MmsSms();
        message.body = "Meet at the station";
        // A forward starts a new compose screen carrying the message, and its body must fill the
        // field.
        NewActivity.startNewIntance(text, message);
        NewActivity forward = (NewActivity) host.follow(text);
        assertEquals("Meet at the station", ((SendView) forward.findViewById(R.id.send_inside)).edt.getText().toString());

        Uri picture = Uri.parse("content://media/external/images/media/1");
        // An image share keeps the stream Uri as the current attachment and shows the MMS frame;
        // sending it must go out as a multimedia message.
        NewActivity screen = host.launch(NewActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, picture).setClass(App.self(), NewActivity.class));
        SendView send = screen.findViewById(R.id.send_inside);
        assertEquals(picture, send.currentUri);
        assertEquals(View.VISIBLE, send.findViewById(R.id.frMms).getVisibility());
        ((RecipientEditTextView) screen.findViewById(R.id.edtAddr)).setText("+15550100004, ");
        send.findViewById(R.id.send_send).performClick();
        Host.pump();
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        assertTrue(sms.getLastSentMultimediaMessageParams() != null);
    }

    @Test
    public void aDelayedSendIsStoredAndGoesOutWhenItsMinutesHavePassed() throws Exception {
        Host host = Host.start(true);
        Host.makeDefaultSmsApp();
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        // Clears any earlier multipart send, so the null check after the delayed send reflects
        // only this test.
        sms.clearLastSentMultipartTextMessageParams();
        NewActivity screen = host.launch(NewActivity.class, new Intent(App.self(), NewActivity.class));
        SendView send = screen.findViewById(R.id.send_inside);
        // Moves the send view's pager to page 6, where the delay OK button and seek bar used next
        // are found; OK at progress 0 is refused with a toast.
        send.pagerFuntion.setCurrentItem(6);
        Host.pump();
        send.findViewById(R.id.delay_ok).performClick();
        Host.pump();
        assertEquals("Time delay can't set 0!", toast());
        ((SeekBar) send.findViewById(R.id.delay_seeckbar)).setProgress(5);
        send.findViewById(R.id.delay_ok).performClick();
        Host.pump();
        assertEquals("5 m", ((TextView) send.findViewById(R.id.time_set)).getText().toString());
        ((RecipientEditTextView) screen.findViewById(R.id.edtAddr)).setText("+15550100004, ");
        send.edt.setText("Later");
        send.findViewById(R.id.send_send).performClick();
        Host.pump();
        // Nothing is sent at once. Instead the body is stored in the SMS provider with status -6.
        assertEquals(null, sms.getLastSentMultipartTextMessageParams());
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), new String[]{"status"}, "body = ?", new String[]{"Later"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(-6, c.getInt(0));
        }
        // The conversation still opens straight after the delayed send.
        assertEquals(DetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Advancing the main looper by the five chosen minutes releases the stored message to the
        // recipient.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.pump();
        assertEquals("+15550100004", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
    }
}
