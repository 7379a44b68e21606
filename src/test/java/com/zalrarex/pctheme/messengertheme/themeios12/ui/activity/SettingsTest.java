/*
 * Tests the settings screens as the inbox drawer opens them, and checks each choice in three
 * places: what the screen shows, what is stored under a key read through MenuDrawerTest.stored,
 * and what the inbox, a conversation or a posted notification then draws. open and openThroughRate
 * set the shared inbox field that background() and the bubble test read, so one of them must run
 * first in each test. The dialog helpers act on the latest shown dialog and pump after the button
 * that closes it.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalrarex.pctheme.messengertheme.themeios12.view.MenuDrawerTest.shown;
import static com.zalrarex.pctheme.messengertheme.themeios12.view.MenuDrawerTest.stored;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.service.NotifService;
import com.zalrarex.pctheme.messengertheme.themeios12.service.QuickReplyTest;
import com.zalrarex.pctheme.messengertheme.themeios12.view.MenuDrawerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The settings screens the drawer opens (SettingActivity), and what the other screens show of them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Holds the inbox the drawer was opened from. It is set by open and openThroughRate and is
     * null until one of them runs.
     */
    private InboxActivity inbox;

    /** From the app's start: the inbox, its drawer, the row, and the settings screen it opens. */
    private SettingActivity open(Host host, int row) throws Exception {
        // Launches the settings screen directly from the intent the tapped drawer row returns.
        inbox = MenuDrawerTest.drawer(host);
        return (SettingActivity) host.launch(SettingActivity.class, MenuDrawerTest.tap(inbox, row));
    }

    /** As open, for a locked row: the rate dialog's "rate" unlocks it and the screen opens. */
    private SettingActivity openThroughRate(Host host, int row) throws Exception {
        inbox = MenuDrawerTest.drawer(host);
        // A locked row shows a rate dialog instead of opening. Tapping its rate button makes the
        // inbox start the settings screen, whose intent is then taken from the inbox's shadow.
        MenuDrawerTest.tap(inbox, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        Host.pump();
        return (SettingActivity) host.launch(SettingActivity.class, shadowOf(inbox).getNextStartedActivity());
    }

    private Bitmap background() {
        // Returns null whenever the image view holds no BitmapDrawable; this is how a disabled or
        // reset background shows.
        ImageView image = inbox.findViewById(R.id.fr_Main_im);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The blur dialog: its preview is blurred, the seek bar sets the strength, OK keeps both. */
    private static void blurAndKeep(int strength) {
        // Moving the seek bar must replace the preview drawable with a new bitmap that is opaque
        // at pixel (20, 20) before OK keeps the picture and the strength.
        Dialog blur = ShadowDialog.getLatestDialog();
        ImageView preview = blur.findViewById(R.id.im_preview);
        Object before = preview.getDrawable();
        assertNotNull(before);
        ((SeekBar) blur.findViewById(R.id.blur_seeckbar)).setProgress(strength);
        assertNotSame(before, preview.getDrawable());
        assertEquals(255, Color.alpha(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(20, 20)));
        blur.findViewById(R.id.ok).performClick();
        Host.pump();
    }

    /** The system's picker returns the device's second picture as a media Uri. */
    private static void answerPicker(SettingActivity setting, String action) {
        ShadowActivity.IntentForResult asked;
        // Skips recorded starts with a negative request code until a real for-result request comes
        // up; the loop assumes such a request was made.
        do {
            asked = shadowOf(setting).getNextStartedActivityForResult();
        } while (asked.requestCode < 0);
        // A chooser wraps the real request in EXTRA_INTENT, so the action is checked on the inner
        // intent while the result is delivered against the outer intent that was actually started.
        Intent request = asked.intent.getAction().equals(Intent.ACTION_CHOOSER)
                ? asked.intent.getParcelableExtra(Intent.EXTRA_INTENT) : asked.intent;
        assertEquals(action, request.getAction());
        // The answer is media item 2 under the external images URI.
        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Host.pump();
    }

    @Test
    public void backgroundFromTheGridGalleryOrCameraIsBlurredBehindTheInboxAndCanBeDisabledOrReset() throws Exception {
        Host host = Host.start(true);
        SettingActivity setting = open(host, R.id.s_bg);
        RecyclerView grid = setting.findViewById(R.id.rList);
        // The grid offers two built-in pictures. Tapping the first opens the blur dialog, and
        // keeping strength 10 stores the picture's absolute file path and "10".
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        blurAndKeep(10);
        assertEquals(new java.io.File("stubs/device/pic.png").getAbsolutePath(), stored("background"));
        assertEquals("10", stored("blur"));
        Bitmap first = background();
        // The inbox now draws the blurred 500-pixel-wide picture.
        assertEquals(500, first.getWidth());
        // the picture is a gradient from top to bottom, which the blur keeps: its middle is opaque (160, 155, 129)
        int middle = first.getPixel(250, 250);
        assertEquals(255, Color.alpha(middle));
        // Shifts 0, 8 and 16 compare the blue, green and red bytes of the middle pixel with those
        // of 0xa09b81, each within a tolerance of 4.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(0xa09b81 >> shift & 255, middle >> shift & 255, 4);

        // The gallery answers an ACTION_PICK request and the camera an ACTION_IMAGE_CAPTURE one.
        // Each result goes through the blur dialog again and replaces the stored path, the
        // strength and the inbox bitmap.
        setting.findViewById(R.id.s_gallery).performClick();
        answerPicker(setting, Intent.ACTION_PICK);
        blurAndKeep(20);
        assertEquals(new java.io.File("stubs/device/photo.png").getAbsolutePath(), stored("background"));
        assertNotSame(first, background());
        setting.findViewById(R.id.s_camera).performClick();
        answerPicker(setting, MediaStore.ACTION_IMAGE_CAPTURE);
        blurAndKeep(5);
        assertEquals("5", stored("blur"));

        // The enable row toggles. The first tap stores "false", shows the off icon and removes the
        // inbox background; the second tap brings the background back.
        setting.findViewById(R.id.s_enable).performClick();
        Host.pump();
        assertEquals("false", stored("enablebackground"));
        assertEquals(R.drawable.st_off, shown(setting.findViewById(R.id.i_enable_bg)));
        assertNull(background());
        setting.findViewById(R.id.s_enable).performClick();
        Host.pump();
        assertNotNull(background());
        // Reset stores an empty path, and the inbox background disappears.
        setting.findViewById(R.id.s_reset).performClick();
        Host.pump();
        assertEquals("", stored("background"));
        assertNull(background());
    }

    /** The colour chooser for `row`: taps the swatch at `swatch` and chooses it; the colour is shown and stored. */
    private static int chooseColour(SettingActivity setting, int row, int swatch, int shownIn, String key) {
        // Opens the row's colour dialog and takes the first ColorPickerView found anywhere under
        // its decor view.
        setting.findViewById(row).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(chooser.getWindow().getDecorView(), ColorPickerView.class).get(0);
        // Swatches are laid out twelve to a child group. For example, swatch 40 is child 40 % 12 =
        // 4 of group 40 / 12 = 3.
        View chosen = ((ViewGroup) picker.getChildAt(swatch / 12)).getChildAt(swatch % 12);
        chosen.performClick();
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        // The chosen colour is read from the swatch's own background; it must then match both the
        // screen's indicator and the stored decimal string.
        int colour = ((ColorDrawable) chosen.getBackground()).getColor();
        assertEquals(colour, swatch(setting, shownIn));
        assertEquals(String.valueOf(colour), stored(key));
        return colour;
    }

    /**
     * Collects the view and all its descendants of the given type, depth first with the view
     * itself first; a view that is not a group contributes at most itself.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static int swatch(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void bubbleColoursAreChosenShownStoredUsedByTheConversationAndReset() throws Exception {
        Host host = Host.start(true);
        SettingActivity setting = open(host, R.id.s_bubble);
        // Picks the left bubble colour from swatch 5 (group 0) and its text colour from swatch 40;
        // choosing the text colour must leave the bubble key as it was.
        int bubble = chooseColour(setting, R.id.b_bbleft, 5, R.id.b_bbleft_color, "bb_l");
        int text = chooseColour(setting, R.id.b_bbleft_text, 40, R.id.b_bbleft_text_color, "text_l");
        assertEquals(String.valueOf(bubble), stored("bb_l"));

        // Opens the inbox's first thread row, then idles the main looper for two seconds so the
        // conversation's list is laid out before its bubbles are read.
        inbox.findViewById(R.id.rListThread).findViewById(R.id.mainItem).performClick();
        Host.pump();
        Activity conversation = host.follow(inbox);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.pump();
        Set<Integer> bubbles = new HashSet<>();
        Set<Integer> texts = new HashSet<>();
        // Walks every view under the message list, gathering sms_bb background colours and
        // sms_body text colours. The checks use contains because the sets may hold other colours
        // as well.
        for (View bb : find(conversation.findViewById(R.id.rSms), View.class)) {
            if (bb.getId() == R.id.sms_bb) bubbles.add(((GradientDrawable) bb.getBackground()).getColor().getDefaultColor());
            if (bb.getId() == R.id.sms_body) texts.add(((TextView) bb).getCurrentTextColor());
        }
        assertTrue(bubbles.contains(bubble));
        assertTrue(texts.contains(text));

        // Reset restores the left bubble swatch to #E6E5EB and stores #1B1B1D, in the decimal form
        // parseColor gives, as the left text colour.
        setting.findViewById(R.id.b_bbreset).performClick();
        assertEquals(Color.parseColor("#E6E5EB"), swatch(setting, R.id.b_bbleft_color));
        assertEquals(String.valueOf(Color.parseColor("#1B1B1D")), stored("text_l"));
    }

    @Test
    public void notificationColoursPassTheRateGateAndAreChosenStoredAndShown() throws Exception {
        // Notification settings sit behind the rate dialog. The defaults are a fully transparent
        // white background and white text.
        SettingActivity setting = openThroughRate(Host.start(true), R.id.s_notif);
        assertEquals("Notification", ((TextView) setting.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Color.parseColor("#00ffffff"), swatch(setting, R.id.noti_bg_color));
        assertEquals(Color.WHITE, swatch(setting, R.id.noti_text_color));

        // Swatches 7 and 30 sit in groups 0 and 2 of the picker.
        int background = chooseColour(setting, R.id.noti_bg, 7, R.id.noti_bg_color, "noti_bg");
        int text = chooseColour(setting, R.id.noti_text, 30, R.id.noti_text_color, "noti_text");
        assertEquals(background, swatch(setting, R.id.noti_bg_color));
        // a chosen app's message is posted again in these colours
        QuickReplyTest.post(Robolectric.buildService(NotifService.class).create().get(), "com.whatsapp", true);
        View posted = QuickReplyTest.posted();
        assertEquals(background, ((ColorDrawable) posted.getBackground()).getColor());
        assertEquals(text, ((TextView) posted.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(text, ((TextView) posted.findViewById(R.id.tv_body)).getCurrentTextColor());
    }

    private static void install(String pkg, String name) {
        // Registers the package with the shadow package manager, so the app's list of installed
        // apps can see it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = name;
        shadowOf(App.self().getPackageManager()).installPackage(info);
    }

    private static List<String> apps(SettingActivity setting) {
        List<String> shown = new ArrayList<>();
        RecyclerView list = setting.findViewById(R.id.rListApps);
        // Reads only the rows currently laid out, each as "name true" or "name false", true when
        // the row's switch shows the on icon. The local list named shown leaves the statically
        // imported shown method usable, because Java keeps method and variable names apart.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_name_app)).getText() + " "
                    + (shown(row.findViewById(R.id.imv_ss)) == R.drawable.st_on));
        }
        return shown;
    }

    @Test
    public void quickReplyListsTheSupportedAppsTogglesThemIntoTheFilterAndAsksForNotificationAccess() throws Exception {
        Host host = Host.start(true);
        install("com.whatsapp", "WhatsApp");
        install("org.telegram.messenger", "Telegram");
        install("com.example.game", "Game");
        SettingActivity setting = openThroughRate(host, R.id.s_quickreply);
        // Of the three installed packages, only the two messaging apps are listed, both off.
        assertEquals(Arrays.asList("WhatsApp false", "Telegram false"), apps(setting));

        RecyclerView list = setting.findViewById(R.id.rListApps);
        // Row 0 is tapped twice and row 1 once, so only the second app ends up on; the filter then
        // stores that app's package followed by a bar.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        Host.pump();
        assertEquals(Arrays.asList("WhatsApp false", "Telegram true"), apps(setting));
        assertEquals("org.telegram.messenger|", stored("app_fillter"));
        // A fresh screen launched with the same intent shows the same states, so the states are
        // read back from storage rather than held in the screen.
        assertEquals(Arrays.asList("WhatsApp false", "Telegram true"), apps((SettingActivity) host.launch(SettingActivity.class, setting.getIntent())));

        View prompt = setting.findViewById(R.id.llEnable_apps);
        // Enable opens the notification-listener settings for a result. The result is cancelled
        // both times, so the outcome depends only on whether NotifService exists by then: without
        // it the prompt stays and the flag is false, with it the prompt hides and "true" is
        // stored.
        setting.findViewById(R.id.enable_apps).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.intent.getAction());
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(App.self().isEnableQuicReply);

        setting.findViewById(R.id.enable_apps).performClick();
        asked = shadowOf(setting).getNextStartedActivityForResult();
        Robolectric.buildService(NotifService.class).create();
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("true", stored("enablequicreply"));
    }
}
