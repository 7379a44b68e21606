/*
 * Exercises NotifService as a notification listener: post() builds another app's notification,
 * optionally with a wearable reply action carrying a RemoteInput, adds it to the shadow listener's
 * active set and hands it to onNotificationPosted. For a chosen package with a reply action, the
 * tests expect the source notification removed and this app's own notification posted with sound
 * and vibration; tapping it opens a reply sheet whose send button fires the source app's action
 * with the typed text. Overlay permission is set per test, and without it the tap leads to
 * PermissionActivity instead of the sheet.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.PermissionActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Quick reply over other messengers' notifications, as the system binds NotifService and other apps post. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {
    /**
     * The reply action's broadcast; fired replies are found by this action among the app's
     * broadcast intents.
     */
    private static final String REPLY = "com.whatsapp.REPLY";

    private NotifService service;
    /**
     * Every MediaPlayer created during a test, gathered by the create listener so the alert's
     * playback can be checked.
     */
    private final List<MediaPlayer> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start(true);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        App.self().loadSave();
        // Only onCreate runs; notifications reach the service through post() calling
        // onNotificationPosted directly.
        service = Robolectric.buildService(NotifService.class).create().get();
    }

    /** Another app posts a message notification, with a wearable reply action when `reply`. */
    public static void post(NotifService service, String pkg, boolean reply) {
        // The default title and text that the reply tests compare against.
        post(service, pkg, reply, "Anna", "Lunch today?");
    }

    private static void post(NotifService service, String pkg, boolean reply, CharSequence title, CharSequence text) {
        // The phone plays any sound file the app hands it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The channel id "chats" belongs to the posting app; this app's handling reads only title,
        // text and actions.
        Notification.Builder builder = new Notification.Builder(App.self(), "chats")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text);
        // The reply action goes in a WearableExtender, and its PendingIntent is mutable so the
        // RemoteInput result can be filled in when it is sent.
        if (reply) {
            PendingIntent intent = PendingIntent.getBroadcast(App.self(), 0, new Intent(REPLY), PendingIntent.FLAG_MUTABLE);
            builder.extend(new Notification.WearableExtender().addAction(new Notification.Action.Builder(0, "Reply", intent)
                    .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build()));
        }
        ShadowNotificationListenerService listener = Shadow.extract(service);
        // Notification id 7; the returned key is how it is fetched back as a
        // StatusBarNotification.
        String key = listener.addActiveNotification(pkg, 7, builder.build());
        service.onNotificationPosted(service.getActiveNotifications(new String[]{key})[0]);
        Host.pump();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) App.self().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** This app's notification, as the status bar shows it. */
    public static View posted() {
        // contentView is a RemoteViews; apply inflates it so its TextViews can be read, and index
        // 0 relies on this app posting a single notification.
        return notifications().getAllNotifications().get(0).contentView.apply(App.self(), null);
    }

    /** The user taps this app's notification. */
    private static void tap() throws Exception {
        // Sending the content intent stands in for the user's tap.
        notifications().getAllNotifications().get(0).contentIntent.send();
        Host.pump();
    }

    @Test
    public void aChosenAppsReplyNotificationIsPostedAgainWithSoundAndVibration() {
        // app_fillter lists chosen packages each ending with "|"; only they get the quick reply.
        ShareUltils.getIntance().putSetting("app_fillter", "com.whatsapp|");
        post(service, "com.whatsapp", true);

        // The source app's notification was removed from the listener's active set.
        assertEquals(0, service.getActiveNotifications().length);
        View shown = posted();
        assertEquals("Anna", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Color.BLACK, ((TextView) shown.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals("Lunch today?", ((TextView) shown.findViewById(R.id.tv_body)).getText().toString());
        assertTrue(shadowOf(played.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        // The vibration lasts 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) App.self().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void appsNotChosenOrWithoutAReplyActionAreLeftAlone() {
        ShareUltils.getIntance().putSetting("app_fillter", "com.whatsapp|");
        // Not a chosen package; the next post is chosen but has no reply action, so both
        // notifications stay and this app posts nothing.
        post(service, "org.telegram.messenger", true);
        post(service, "com.whatsapp", false);
        assertEquals(2, service.getActiveNotifications().length);
        assertEquals(0, notifications().size());
    }

    @Test
    public void aReplyFiresTheSourceAppsActionWithTheText() throws Exception {
        // Overlay permission granted, so the tap shows the reply sheet as a Dialog.
        ShadowSettings.setCanDrawOverlays(true);
        ShareUltils.getIntance().putSetting("app_fillter", "com.whatsapp|");
        post(service, "com.whatsapp", true);
        tap();

        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.reply_edt)).setText("See you at noon");
        sheet.findViewById(R.id.reply_im_send).performClick();
        Host.pump();

        // The reply broadcast carries the RemoteInput results under "reply_text".
        Intent fired = shadowOf(App.self()).getBroadcastIntents().stream()
                .filter(i -> REPLY.equals(i.getAction())).findFirst().get();
        assertEquals("See you at noon", RemoteInput.getResultsFromIntent(fired).getCharSequence("reply_text").toString());
        // After a successful send this app's notification is cancelled and the sheet closed.
        assertEquals(0, notifications().size());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void styledTextShowsWithTodaysTimeAndAReplyTheSourceAppCancelledIsNotTakenAsSent() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // No app_fillter is set in this test, yet a notification for com.whatsapp is still
        // expected; title and text are styled, and the checks compare only their characters.
        post(service, "com.whatsapp", true, Html.fromHtml("<b>Anna</b>"), Html.fromHtml("Lunch <i>today</i>?"));
        View shown = posted();
        assertEquals("Anna", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lunch today?", ((TextView) shown.findViewById(R.id.tv_body)).getText().toString());
        // The time field must read as hours:minutes, whatever the current time.
        assertTrue(((TextView) shown.findViewById(R.id.when)).getText().toString().matches("\\d+:\\d+"));

        // Same request code and intent as in post(), so this cancels the PendingIntent the reply
        // action holds and its send must fail.
        PendingIntent.getBroadcast(App.self(), 0, new Intent(REPLY), PendingIntent.FLAG_MUTABLE).cancel();
        tap();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Anna", ((TextView) sheet.findViewById(R.id.reply_tv_title)).getText().toString());
        ((EditText) sheet.findViewById(R.id.reply_edt)).setText("See you at noon");
        sheet.findViewById(R.id.reply_im_send).performClick();
        Host.pump();
        // A failed send shows a toast, keeps this app's notification and leaves the sheet open for
        // another try.
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, notifications().size());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void anEmptyReplyShowsTheErrorAndSendsNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        post(service, "com.whatsapp", true);
        tap();

        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.reply_edt)).setText("   ");
        sheet.findViewById(R.id.reply_im_send).performClick();

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.reply_tv_err_empty).getVisibility());
        assertTrue(sheet.isShowing());
        // No reply broadcast was sent at all.
        assertFalse(shadowOf(App.self()).getBroadcastIntents().stream().anyMatch(i -> REPLY.equals(i.getAction())));
    }

    @Test
    public void withoutTheDrawPermissionPermissionActivityAsksForItThenCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        post(service, "com.whatsapp", true);
        tap();

        // Without the permission no sheet is shown; a toast explains and PermissionActivity is
        // started.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Permission denied, you want allow permission if use reply!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(App.self()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity up to resumed; it then asks for the overlay setting with
        // startActivityForResult.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // An OK result from the settings screen finishes the activity.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
