package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.view.MenuDrawerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens the drawer opens (SettingActivity), and what the other screens show of them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private InboxActivity inbox;

    /** From the app's start: the inbox, its drawer, the row, and the settings screen it opens. */
    private SettingActivity open(Host host, int row) throws Exception {
        inbox = MenuDrawerTest.drawer(host);
        return (SettingActivity) host.launch(SettingActivity.class, MenuDrawerTest.tap(inbox, row));
    }

    private static String stored(String key) {
        return App.self().getSharedPreferences("Messing", Context.MODE_PRIVATE).getString("pref_" + key, null);
    }

    private Bitmap background() {
        ImageView image = inbox.findViewById(R.id.fr_Main_im);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The blur dialog: its preview is blurred, the seek bar sets the strength, OK keeps both. */
    private static void blurAndKeep(int strength) {
        Dialog blur = ShadowDialog.getLatestDialog();
        ImageView preview = blur.findViewById(R.id.im_preview);
        Object before = preview.getDrawable();
        assertNotNull(before);
        ((SeekBar) blur.findViewById(R.id.blur_seeckbar)).setProgress(strength);
        assertNotSame(before, preview.getDrawable());
        blur.findViewById(R.id.ok).performClick();
        Host.pump();
    }

    /** The system's picker returns the device's second picture as a media Uri. */
    private static void answerPicker(SettingActivity setting, String action) {
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        Intent request = asked.intent.getAction().equals(Intent.ACTION_CHOOSER)
                ? asked.intent.getParcelableExtra(Intent.EXTRA_INTENT) : asked.intent;
        assertEquals(action, request.getAction());
        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Host.pump();
    }

    @Test
    public void backgroundFromTheGridGalleryOrCameraIsBlurredBehindTheInboxAndCanBeDisabledOrReset() throws Exception {
        Host host = Host.start(true);
        SettingActivity setting = open(host, R.id.s_bg);
        RecyclerView grid = setting.findViewById(R.id.rList);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        blurAndKeep(10);
        assertEquals(new java.io.File("stubs/device/pic.png").getAbsolutePath(), stored("background"));
        assertEquals("10", stored("blur"));
        Bitmap first = background();
        assertEquals(500, first.getWidth());

        setting.findViewById(R.id.s_gallery).performClick();
        answerPicker(setting, Intent.ACTION_PICK);
        blurAndKeep(20);
        assertEquals(new java.io.File("stubs/device/photo.png").getAbsolutePath(), stored("background"));
        assertNotSame(first, background());
        setting.findViewById(R.id.s_camera).performClick();
        answerPicker(setting, MediaStore.ACTION_IMAGE_CAPTURE);
        blurAndKeep(5);
        assertEquals("5", stored("blur"));

        setting.findViewById(R.id.s_enable).performClick();
        Host.pump();
        assertEquals("false", stored("enablebackground"));
        assertEquals(R.drawable.st_off, shadowOf(((ImageView) setting.findViewById(R.id.i_enable_bg)).getDrawable()).getCreatedFromResId());
        assertNull(background());
        setting.findViewById(R.id.s_enable).performClick();
        Host.pump();
        assertNotNull(background());
        setting.findViewById(R.id.s_reset).performClick();
        Host.pump();
        assertEquals("", stored("background"));
        assertNull(background());
    }
}
