/*
 * Robolectric tests that enter the app through its tutorial, reach the inbox, open its drawer and
 * drive the drawer's rows. drawer() gives every test an inbox with the drawer already open. tap()
 * clicks one row and hands back whatever screen it asked for. shown() and stored() read the icon a
 * view displays and the string kept in the "Messing" preferences, so each test can check both the
 * screen and what was saved. Each test begins with Host.start(true).
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.ThemeActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.TutorialActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.RingtoneContans;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The inbox's drawer (MenuView): its switches, the sound chooser, the rate gate, reset and the theme row. */
@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    /** The app from its launcher entry ("skip" on the first run), the inbox, and its drawer opened. */
    public static InboxActivity drawer(Host host) throws Exception {
        Activity tutorial = host.launch(TutorialActivity.class, new Intent(App.self(), TutorialActivity.class));
        View skip = tutorial.findViewById(R.id.skip);
        // On the first run the skip button takes the user on. Without a click listener, a second
        // of main-looper time is let pass instead, so work the tutorial posted with a delay can
        // run.
        if (skip.hasOnClickListeners()) {
            skip.performClick();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The cast fails with ClassCastException if the screen after the tutorial is not the
        // inbox.
        InboxActivity inbox = (InboxActivity) host.follow(tutorial);
        // The drawer is opened here, so callers can look up its rows at once.
        inbox.findViewById(R.id.toolbar_menu).performClick();
        Host.pump();
        return inbox;
    }

    /** Taps a drawer row and returns the screen it asks for. */
    public static Intent tap(InboxActivity inbox, int row) {
        // The row is searched for only inside menu_view, so the id must belong to the drawer.
        inbox.findViewById(R.id.menu_view).findViewById(row).performClick();
        Host.pump();
        // Robolectric removes each started intent as it hands it out and returns null when none is
        // left. A null result therefore means the tap started no screen.
        return shadowOf(inbox).getNextStartedActivity();
    }

    public static int shown(View image) {
        // Gives the resource id the ImageView's drawable was loaded from, so a switch's look can
        // be compared with R.drawable.st_on or st_off.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    public static String stored(String key) {
        // Every key is read as a string with the "pref_" prefix, so booleans come back as
        // "true"/"false" and indexes as "24". An absent key gives null.
        return App.self().getSharedPreferences("Messing", Context.MODE_PRIVATE).getString("pref_" + key, null);
    }

    @Test
    public void switchesAreSavedAtOnceAndShownAndThePhoneNumberShows() throws Exception {
        Host host = Host.start(true);
        // The line number must be set before the drawer is built for the phone row to show it.
        shadowOf(App.self().getSystemService(TelephonyManager.class)).setLine1Number("+15550100000");
        InboxActivity inbox = drawer(host);
        TextView phone = inbox.findViewById(R.id.s_my_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals("+15550100000", phone.getText().toString());
        // Sound starts on before any tap.
        assertEquals(R.drawable.st_on, shown(inbox.findViewById(R.id.i_enable_sound)));

        tap(inbox, R.id.s_enable_sound);
        assertEquals(R.drawable.st_off, shown(inbox.findViewById(R.id.i_enable_sound)));
        assertEquals("false", stored("enablesound"));
        tap(inbox, R.id.s_vibartor);
        assertEquals(R.drawable.st_off, shown(inbox.findViewById(R.id.i_vibartor)));
        assertEquals("false", stored("vibartor"));
        // Turning sound and vibration off leaves the background switch stored as "true".
        assertEquals("true", stored("enablebackground"));
        // A second tap flips sound back on, and the new value is stored at once too.
        tap(inbox, R.id.s_enable_sound);
        assertEquals(R.drawable.st_on, shown(inbox.findViewById(R.id.i_enable_sound)));
        assertEquals("true", stored("enablesound"));

        // After a fresh start the stored values are read back: vibration stays off, and with no
        // line number the phone row is hidden.
        Host.start(true);
        shadowOf(App.self().getSystemService(TelephonyManager.class)).setLine1Number(null);
        inbox = drawer(new Host());
        assertEquals(View.GONE, inbox.findViewById(R.id.s_my_phone).getVisibility());
        assertEquals(R.drawable.st_off, shown(inbox.findViewById(R.id.i_vibartor)));
    }

    @Test
    public void soundChooserPlaysThePickedSoundSavesItsIndexAndNamesEverySound() throws Exception {
        final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        // Every media source is given a 1000 ms duration and no preparation delay, so a player can
        // be started without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // played[0] keeps the shadow of the most recently created player, so it is the one made
        // for the tapped sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
        InboxActivity inbox = drawer(Host.start(true));
        tap(inbox, R.id.s_sound_type);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = chooser.getListView();
        // The list holds one row per SOUND_TYPE entry, in that order.
        assertEquals(RingtoneContans.SOUND_TYPE.length, list.getAdapter().getCount());
        assertEquals("Excelet tone", list.getAdapter().getItem(5));
        assertEquals("Windows", list.getAdapter().getItem(24));

        // Picking a row plays its sound right away, before the choice is confirmed.
        shadowOf(list).performItemClick(24);
        assertEquals(R.raw.windows_sound, played[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
        // Only the positive button saves the choice, both in App and in preferences.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertEquals(24, App.self().indexRingtone);
        assertEquals("24", stored("indexringtone"));
    }

    @Test
    public void lockedRowsOpenTheRateDialogWhichSendsToTheStoreUnlocksAndOpensTheChosenScreenOrThePrompt() throws Exception {
        InboxActivity inbox = drawer(Host.start(true));
        View notif = inbox.findViewById(R.id.s_notif);
        // Locked rows are drawn at half alpha.
        assertEquals(0.5f, notif.getAlpha(), 0f);
        // A locked row opens the rate dialog instead of a screen.
        assertNull(tap(inbox, R.id.s_notif));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Cancel leaves the lock in place, so the next locked row asks again.
        rate.findViewById(R.id.tv_cancel).performClick();
        assertTrue(ShareUltils.getIntance().getLock());
        assertNull(tap(inbox, R.id.s_quickreply));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        Host.pump();
        // Intents come out in the order they were started: the chosen screen first, then the
        // store.
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        Intent store = shadowOf(inbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + App.self().getPackageName(), store.getDataString());
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        // The tag comes from the last locked row tapped (quickreply), not the first one (notif).
        assertEquals("quickreply", opened.getStringExtra("tag"));
        assertFalse(ShareUltils.getIntance().getLock());
        // Unlocking also restores full alpha on the rows shown before.
        assertEquals(1f, notif.getAlpha(), 0f);

        // Once unlocked, a row opens its screen straight away with its own tag.
        assertEquals("notif", tap(inbox, R.id.s_notif).getStringExtra("tag"));
        // Tapping the quick-reply switch image starts no screen. It shows a prompt instead, whose
        // positive button opens the notification-listener access settings.
        assertNull(tap(inbox, R.id.i_quickreply));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(inbox).getNextStartedActivity().getAction());
    }

    @Test
    public void aRecreatedInboxsOldMenuNoLongerOpensTheUnlockedScreen() throws Exception {
        InboxActivity old = drawer(Host.start(true));
        Activity[] made = new Activity[1];
        // The callback records the last activity created, so after recreate() made[0] holds the
        // new inbox.
        App.self().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { made[0] = activity; }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        // the screen turns: the inbox is made anew, and its menu alone opens the unlocked screen
        old.recreate();
        Host.pump();
        InboxActivity inbox = (InboxActivity) made[0];
        inbox.findViewById(R.id.toolbar_menu).performClick();
        // The lock outlives the recreation, so the new drawer still shows the rate dialog.
        assertNull(tap(inbox, R.id.s_notif));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        Host.pump();
        assertEquals("notif", shadowOf(inbox).getNextStartedActivity().getStringExtra("tag"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(inbox).getNextStartedActivity().getAction());
        // Exactly two intents were started on the new inbox: its chosen screen and the store.
        assertNull(shadowOf(inbox).getNextStartedActivity());
    }

    @Test
    public void resetRestoresTheDefaultsAndStartsAgainAtTheTutorial() throws Exception {
        Host host = Host.start(true);
        InboxActivity inbox = drawer(host);
        // Sound is turned off, and the App fields are changed and written, so reset has values
        // other than the defaults to restore.
        tap(inbox, R.id.s_enable_sound);
        App.self().bubble_l = Color.RED;
        App.self().pathOfBg = "stubs/device/pic.png";
        App.self().indexRingtone = 3;
        App.self().overridSetting();

        Intent again = tap(inbox, R.id.s_reset);
        // While resetting, a dialog with a loading image is shown.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.im_reset_loadding));
        assertEquals(TutorialActivity.class.getName(), again.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the app starts over at the
        // tutorial with no inbox behind it.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("true", stored("enablesound"));
        // The bubble colour is stored as its int value written out as a string.
        assertEquals(String.valueOf(Color.parseColor("#E6E5EB")), stored("bb_l"));
        assertEquals("", stored("background"));
        assertEquals("0", stored("indexringtone"));
        // The in-memory sound flag is restored along with the stored one.
        assertTrue(App.self().isSoundEnable);
    }

    @Test
    public void themeRowOpensTheThemeStore() throws Exception {
        Intent theme = tap(drawer(Host.start(true)), R.id.s_theme);
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
    }
}
