/*
 * Holds the built-in alert sounds and the dialog that picks one. SOUND_TYPE and SOUND_NAME are
 * parallel arrays of 25 entries, so an index chosen from the names plays the raw resource at the
 * same position. showChooseRing previews each tapped sound through one shared player. On the
 * positive button it stores the checked index in App.indexRingtone, persists the settings and
 * posts UPDATE_UI on EventBus; NotiUltils.pushNotif later plays SOUND_TYPE at that index.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;

import org.greenrobot.eventbus.EventBus;

public class RingtoneContans {
    /**
     * A new sound must go into both arrays at the same index, or names and sounds shift out of
     * step.
     */
    public static final int[] SOUND_TYPE = {
            R.raw.bird_bird,
            R.raw.blut,
            R.raw.chic_chic_chic_choet,
            R.raw.crank_sound,
            R.raw.discreet_tone_sound,
            R.raw.excelet_tone_sound,
            R.raw.fiyya_sound,
            R.raw.fly_fly_fly,
            R.raw.ice_cream_sound,
            R.raw.imessage_sound,
            R.raw.iphone_new_sound,
            R.raw.ken_sound,
            R.raw.message_sound,
            R.raw.messenger_sound,
            R.raw.number_one_sound,
            R.raw.old_nokia_sound,
            R.raw.one_piece_sound,
            R.raw.ping_ping_ping,
            R.raw.pop_pop_pop,
            R.raw.ring_sound,
            R.raw.samsung_tone_sound,
            R.raw.sound_sound,
            R.raw.spectrum_iphone_sound,
            R.raw.text_message_effect,
            R.raw.windows_sound,
    };
    public static final String[] SOUND_NAME = {
            "Bird",
            "Blut Blut",
            "Chic Chic Chic",
            "Crank",
            "Discreet tone",
            "Excelet tone",
            "Fiyya",
            "Fly Fly",
            "Ice Cream",
            "Imessage",
            "Iphone new",
            "Ken",
            "Message",
            "Messenger",
            "Number one",
            "Old Nokia",
            "One Piece",
            "Ping Ping",
            "Pop Pop",
            "Ring",
            "Samsung tone",
            "Sound",
            "Spectrum Iphone",
            "Text Message",
            "Windows",
    };

    /**
     * Static so that each tap can release the previous preview before starting the next.
     */
    private static MediaPlayer player;

    public static void showChooseRing(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choose_ring));
        // The saved index is checked in advance and must lie in 0..24.
        builder.setSingleChoiceItems(SOUND_NAME,App.self().indexRingtone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (player != null) {
                    player.release();
                    player = null;
                }
                player = MediaPlayer.create(context, SOUND_TYPE[which]);
                player.start();

            }
        });

        builder.setPositiveButton(context.getString(R.string.set_sound), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (player != null) {
                    player.release();
                    player = null;
                }
                // The checked position of the list is read because this listener's which is the
                // button constant, not a list position.
                ListView listView = ((AlertDialog) dialog).getListView();
                App.self().indexRingtone = listView.getCheckedItemPosition();
                App.self().overridSetting();
                // Subscribers to UPDATE_UI refresh their views to show the new sound.
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.UPDATE_UI));

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
