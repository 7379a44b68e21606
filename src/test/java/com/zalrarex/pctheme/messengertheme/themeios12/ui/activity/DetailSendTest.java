/*
 * Tests the compose bar's sends against Robolectric's shadow SmsManager, which records each send's
 * parameters and pending intents without a radio. Helpers type and send a text, fire the last
 * send's sent intent with a chosen result code, and read the newest stored SMS back. With them,
 * each test follows a message from its first stored state to its answered one and matches the
 * shown row's id to the stored row. The tests cover sent and failed answers, two pending sends
 * answered in order, a resend that replaces its failed copy, a picture sent as MMS, delayed sends
 * including one deleted before its time, and a delayed send to a group.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Sending from the conversation's compose bar, and the radio's answers reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class DetailSendTest {

    /**
     * This is the shadow of the default manager, holding the last multipart text send and the last
     * multimedia send; every helper reads this one instance.
     */
    static ShadowSmsManager radio() {
        return Shadow.extract(SmsManager.getDefault());
    }

    /**
     * The text is set straight on the edit box, then the send button is clicked and the looper
     * pumped so that both the row and the send land.
     */
    static void send(DetailActivity detail, String text) {
        ((TextView) detail.findViewById(R.id.send_edt)).setText(text);
        detail.findViewById(R.id.send_send).performClick();
        Host.pump();
    }

    /** type and status of the newest stored SMS. */
    static int[] newestSms() {
        // Sorting by _id descending makes the first row the newest insert; with no stored SMS,
        // moveToFirst fails and the reads below throw.
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), null, null, null, "_id DESC")) {
            c.moveToFirst();
            // The array holds _id, type and status, in that order.
            return new int[]{c.getInt(c.getColumnIndex("_id")), c.getInt(c.getColumnIndex("type")),
                    c.getInt(c.getColumnIndex("status"))};
        }
    }

    static void radioAnswers(int result) throws Exception {
        // Only the first part's sent intent is fired, and every text sent here goes out as one
        // part.
        PendingIntent sent = radio().getLastSentMultipartTextMessageParams().getSentIntents().get(0);
        // The result code passed here is what the app reads as the radio's answer.
        sent.send(App.self(), result, null);
        Host.pump();
    }

    static TextView status(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sms_retrive);
    }

    @Test
    public void smsAppearsAtOnceReachesTheRadioAndTakesItsSentOrFailedResult() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        RecyclerView list = detail.findViewById(R.id.rSms);
        send(detail, "Hello there");
        // The thread at inbox row 2 has two messages, so the new one makes three and sits at
        // position 0.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hello there", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_body)).getText().toString());
        assertEquals("Sending..", status(list, 0).getText().toString());
        ShadowSmsManager.TextMultipartParams sent = radio().getLastSentMultipartTextMessageParams();
        assertEquals("+15550100003", sent.getDestinationAddress());
        assertEquals("[Hello there]", sent.getParts().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.send_edt)).getText().toString());
        int[] stored = newestSms();
        // While it waits on the radio, the message is stored with type 4.
        assertEquals(4, stored[1]);

        radioAnswers(Activity.RESULT_OK);
        // An OK answer moves the stored row to type 2 and the shown status to "Sended".
        assertEquals(2, newestSms()[1]);
        assertEquals("Sended", status(list, 0).getText().toString());
        // The shown row keeps the stored row's id through the update.
        assertEquals(stored[0], DetailActionsTest.row(detail, 0).id);

        send(detail, "Second try");
        // With the radio off, the stored row becomes type 5 with status 4, and the row shows its
        // resend icon.
        radioAnswers(SmsManager.RESULT_ERROR_RADIO_OFF);
        stored = newestSms();
        assertEquals(5, stored[1]);
        assertEquals(4, stored[2]);
        View resend = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(stored[0], DetailActionsTest.row(detail, 0).id);
        assertEquals("Sended", status(list, 1).getText().toString());
        // The two inserts are consecutive, so the earlier message's id is one less.
        assertEquals(stored[0] - 1, DetailActionsTest.row(detail, 1).id);
    }

    @Test
    public void twoWaitingSendsTakeTheirOwnResultsInSendingOrder() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        RecyclerView list = detail.findViewById(R.id.rSms);
        send(detail, "zq first reply: on my way");
        // The first send's intent is kept before the second send replaces the shadow's last
        // parameters.
        PendingIntent first = radio().getLastSentMultipartTextMessageParams().getSentIntents().get(0);
        send(detail, "zq second: running 10 min late");
        // The older send is answered first and must update the older row at position 1, not the
        // newest row.
        first.send(App.self(), Activity.RESULT_OK, null);
        Host.pump();
        // radioAnswers now fires the second send's intent, which fails it.
        radioAnswers(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals("Sended", status(list, 1).getText().toString());
        View resend = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        Host.pump();
        // Resend sends the failed row's own text again.
        assertEquals("[zq second: running 10 min late]", radio().getLastSentMultipartTextMessageParams().getParts().toString());
    }

    @Test
    public void aFailedMessageIsResentAndItsOldCopyDropped() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        RecyclerView list = detail.findViewById(R.id.rSms);
        send(detail, "Try me");
        radioAnswers(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_resend).performClick();
        Host.pump();
        // There are still three rows, because the failed copy is replaced rather than kept beside
        // the new one.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sending..", status(list, 0).getText().toString());
        assertEquals("[Try me]", radio().getLastSentMultipartTextMessageParams().getParts().toString());
        int[] stored = newestSms();
        assertEquals(4, stored[1]);
        // Only one stored row has this body.
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), null, "body = ?", new String[]{"Try me"}, null)) {
            assertEquals(1, c.getCount());
        }
        radioAnswers(Activity.RESULT_OK);
        assertEquals("Sended", status(list, 0).getText().toString());
        // The shown row takes the id of the new stored copy.
        assertEquals(stored[0], detail.arrMmsSms.get(0).id);
    }

    @Test
    public void anAttachedPictureIsSentAsMmsAndTakesItsStoredPart() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        RecyclerView list = detail.findViewById(R.id.rSms);
        // Posting on the default EventBus attaches the picture to the compose bar, so the next
        // send goes out as an MMS along with the text.
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_IMG, Uri.parse("content://media/external/images/media/1")));
        send(detail, "See this");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, DetailReadTest.item(detail, 0).findViewById(R.id.sms_img).getVisibility());
        PendingIntent sent = radio().getLastSentMultimediaMessageParams().getSentIntent();
        assertNotNull(sent);
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://mms"), null, null, null, "_id DESC")) {
            c.moveToFirst();
            // The MMS is stored with msg_box 4 while it waits, and with 2 after an OK answer.
            assertEquals(4, c.getInt(c.getColumnIndex("msg_box")));
        }
        sent.send(App.self(), Activity.RESULT_OK, null);
        Host.pump();
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://mms"), null, null, null, "_id DESC")) {
            c.moveToFirst();
            assertEquals(2, c.getInt(c.getColumnIndex("msg_box")));
            assertEquals(c.getInt(c.getColumnIndex("_id")), detail.arrMmsSms.get(0).id);
        }
        // After the answer, the row points at the part stored in the MMS provider rather than at
        // the picked media URI.
        assertTrue(detail.arrMmsSms.get(0).dataUri.toString().startsWith("content://mms/part/"));
    }

    @Test
    public void aDelayedMessageIsStoredSentWhenItsTimeComesAndCancelledByDeletingIt() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        RecyclerView list = detail.findViewById(R.id.rSms);
        // This is the last text send before the delay, possibly null; assertSame later shows that
        // nothing new went out.
        Object before = radio().getLastSentMultipartTextMessageParams();
        delay(detail, 2);
        send(detail, "Later");
        assertEquals("Wait Delay...", status(list, 0).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.send_edt)).getText().toString());
        // The chosen delay resets to 0 once it has been used by one send.
        assertEquals(0, detail.sendView.currentDelay);
        // The waiting row is stored with status -6.
        assertEquals(-6, newestSms()[2]);
        assertSame(before, radio().getLastSentMultipartTextMessageParams());
        // Two minutes of looper time reach the send time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Host.pump();
        assertEquals("[Later]", radio().getLastSentMultipartTextMessageParams().getParts().toString());
        assertEquals("Sending..", status(list, 0).getText().toString());
        radioAnswers(Activity.RESULT_OK);
        assertEquals(newestSms()[0], detail.arrMmsSms.get(0).id);

        // A five-minute delay, for a message that is deleted before its time comes.
        delay(detail, 5);
        send(detail, "Never");
        DetailReadTest.item(detail, 0).performLongClick();
        detail.findViewById(R.id.a_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.pump();
        // Six minutes, past the five-minute delay, so a send still scheduled would have fired by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Host.pump();
        // The radio's last text is still "Later", so deleting the message cancelled its send.
        assertEquals("[Later]", radio().getLastSentMultipartTextMessageParams().getParts().toString());
        assertEquals("Later", DetailReadTest.body(detail, 0));
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), null, "body = ?", new String[]{"Never"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aDelayedMessageToAGroupGetsOneRowPerRecipientWithItsStoredId() throws Exception {
        // The thread at inbox row 1 is a group, so one sent text is stored as one row per
        // recipient.
        DetailActivity detail = DetailReadTest.open(1);
        RecyclerView list = detail.findViewById(R.id.rSms);
        int before = list.getAdapter().getItemCount();
        delay(detail, 2);
        send(detail, "Later, all of you");
        Set<Integer> stored = new HashSet<>(), shown = new HashSet<>();
        try (Cursor c = App.self().getContentResolver().query(Uri.parse("content://sms"), null, "body = ?", new String[]{"Later, all of you"}, null)) {
            while (c.moveToNext()) stored.add(c.getInt(c.getColumnIndex("_id")));
        }
        // The group yields three new rows, each of them waiting.
        assertEquals(before + 3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            shown.add(DetailActionsTest.row(detail, i).id);
            assertEquals("Wait Delay...", status(list, i).getText().toString());
        }
        assertEquals(3, stored.size());
        // The ids shown in the top three rows must equal the stored ids; comparing sets ignores
        // their order.
        assertEquals(stored, shown);
    }

    /** The delay page of the compose bar's feature panel. */
    private static void delay(DetailActivity detail, int minutes) {
        detail.findViewById(R.id.send_add).performClick();
        // Page 6 of the feature pager holds the delay controls, and the seek bar's progress is the
        // delay in minutes.
        detail.sendView.pagerFuntion.setCurrentItem(6);
        Host.pump();
        ((SeekBarCompat) detail.findViewById(R.id.delay_seeckbar)).setProgress(minutes);
        detail.findViewById(R.id.delay_ok).performClick();
        Host.pump();
    }
}
