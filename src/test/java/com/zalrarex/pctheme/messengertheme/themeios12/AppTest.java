/*
 * Checks under Robolectric that settings saved by overridSetting come back through loadSave. Each
 * field gets a distinct value and is saved. It is then set to another value, so only a real load
 * can bring back the asserted values.
 */
package com.zalrarex.pctheme.messengertheme.themeios12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void overriddenSettingsComeBackThroughLoadSave() {
        App app = App.self();
        app.bubble_l = 0xff112233;
        app.textColor_r = 0xff445566;
        app.indexRingtone = 7;
        app.isSoundEnable = false;
        app.pathOfBg = "/sdcard/bg.png";
        app.overridSetting();

        app.bubble_l = 0;
        app.textColor_r = 0;
        app.indexRingtone = 0;
        app.isSoundEnable = true;
        app.pathOfBg = "";
        app.loadSave();

        assertEquals(0xff112233, app.bubble_l);
        assertEquals(0xff445566, app.textColor_r);
        assertEquals(7, app.indexRingtone);
        assertFalse(app.isSoundEnable);
        assertEquals("/sdcard/bg.png", app.pathOfBg);
        // The typeface is only required to be set after loading.
        assertNotNull(app.typeface);
    }
}
