/*
 * Checks the preference store's typed getters, first on a fresh store and then after writes, and
 * App's round trip of its settings fields. overridSetting writes App's fields to the store,
 * resetDefault writes the defaults, and loadSave reads the store back into the fields, so the
 * order of these calls decides what the fields end up holding.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' typed store (ShareUltils) and what App reads back from it, saved or reset. */
@RunWith(RobolectricTestRunner.class)
public class ShareUltilsTest {

    @Test
    public void typedSettingsReadBackAsStoredOrAsTheirDefaults() throws Exception {
        Host.start(true);
        ShareUltils store = ShareUltils.getIntance();
        // On a fresh store, enablesound reads true, a missing int gives the default passed in,
        // background is empty and the lock is set.
        assertTrue(store.getBoolean("enablesound"));
        assertEquals(7, store.getInt("time", 7));
        assertEquals("", store.getString("background"));
        assertTrue(store.getLock());

        store.putSetting("enablesound", false);
        store.putSetting("time", Color.BLUE);
        // Storing -1 for blur reads back as the passed default, 15, not as -1.
        store.putSetting("blur", -1);
        store.putSetting("background", "/sdcard/a.png");
        assertFalse(store.getBoolean("enablesound"));
        assertEquals(Color.BLUE, store.getInt("time", 7));
        assertEquals(15, store.getInt("blur", 15));
        assertEquals("/sdcard/a.png", store.getString("background"));
        store.unLock();
        assertFalse(ShareUltils.getIntance().getLock());
    }

    @Test
    public void savedSettingsAndTheResetDefaultsAreWhatTheAppReadsBack() throws Exception {
        Host.start(true);
        App app = App.self();
        app.bubble_l = Color.RED;
        app.textColor_r = Color.BLUE;
        app.indexRingtone = 24;
        app.blur = 5;
        app.pathOfBg = "/sdcard/a.png";
        app.isVibartor = false;
        app.isEnableQuicReply = true;
        // The fields are saved, then reset, then loaded, so the reset defaults win over the values
        // just saved.
        app.overridSetting();
        app.resetDefault(app);
        app.loadSave();
        assertEquals(Color.parseColor("#E6E5EB"), app.bubble_l);
        assertEquals(Color.WHITE, app.textColor_r);
        assertEquals(0, app.indexRingtone);
        assertEquals(15, app.blur);
        assertEquals("", app.pathOfBg);
        assertTrue(app.isVibartor);
        assertFalse(app.isEnableQuicReply);

        // The reverse order: values saved and then changed in memory are replaced by the saved
        // ones on loadSave.
        app.blur = 5;
        app.isSoundEnable = false;
        app.overridSetting();
        app.blur = 15;
        app.isSoundEnable = true;
        app.loadSave();
        assertEquals(5, app.blur);
        assertFalse(app.isSoundEnable);
    }
}
