/*
 * Feeds theme JSON to the two readers: ThemeUtils.parse for a whole array, and Helper.getItemTheme
 * for one object. It also checks the bundled fallback covers. Both readers fill in missing text
 * fields with "", take the first icon as the preview, and give null for a theme without a usable
 * icon array. They differ on the cover, and Helper also marks themes whose app can be launched.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The theme lists' JSON as the cover slider (ThemeUtils) and the theme tabs (Helper) read it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void parseReadsEachThemeAndBrokenElementsGiveNullsOrStopTheList() {
        // Six elements: a full theme, one without a name, one without an icon, one with an empty
        // icon array, the number 5, and a last theme. The result has four entries, so the
        // non-object element stops the list and the last theme is dropped.
        ArrayList<ThemeModel> list = ThemeUtils.parse("[{\"name\":\"Ocean\",\"pkg\":\"p.ocean\",\"icon\":[\"a.png\",\"b.png\"],\"cover\":\"c.png\"},"
                + "{\"icon\":[\"d.png\"]}, {\"name\":\"No icon\"}, {\"name\":\"Empty\",\"icon\":[]}, 5, {\"name\":\"After\",\"icon\":[\"e.png\"]}]");
        assertEquals(4, list.size());
        ThemeModel ocean = list.get(0);
        assertEquals("Ocean", ocean.name);
        assertEquals("p.ocean", ocean.pkg);
        assertArrayEquals(new String[]{"a.png", "b.png"}, ocean.icon);
        // im_pre is the first entry of icon.
        assertEquals("a.png", ocean.im_pre);
        assertEquals("c.png", ocean.cover);
        // Missing name, pkg and cover read as "".
        assertEquals("", list.get(1).name);
        assertEquals("", list.get(1).pkg);
        assertEquals("", list.get(1).cover);
        // Entries 2 and 3 are null, for a missing icon and an empty icon array.
        assertNull(list.get(2));
        assertNull(list.get(3));

        // Malformed or empty input gives an empty list instead of throwing.
        assertTrue(ThemeUtils.parse("{not json").isEmpty());
        assertTrue(ThemeUtils.parse("").isEmpty());
    }

    @Test
    public void helperReadsATabsThemeAndMarksItInstalledWhenItsAppLaunches() throws Exception {
        // Registers an activity of p.forest with a MAIN/LAUNCHER filter, so that package has a
        // launchable app.
        ComponentName app = new ComponentName("p.forest", "p.forest.Main");
        shadowOf(App.self().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.self().getPackageManager()).addIntentFilterForActivity(app, launcher);
        Helper helper = Helper.getIntance();

        ThemeModel ocean = helper.getItemTheme(new JSONObject("{\"name\":\"Ocean\",\"pkg\":\"p.ocean\",\"icon\":[\"a.png\"],\"cover\":\"c.png\"}"));
        assertEquals("Ocean", ocean.name);
        assertEquals("a.png", ocean.im_pre);
        // Unlike parse, Helper leaves cover empty even when the JSON gives one.
        assertEquals("", ocean.cover);
        assertFalse(ocean.isInstall);
        // isInstall is true only for p.forest, the package given a launcher activity above.
        assertTrue(helper.getItemTheme(new JSONObject("{\"pkg\":\"p.forest\",\"icon\":[\"f.png\"]}")).isInstall);
        assertEquals("", helper.getItemTheme(new JSONObject("{\"icon\":[\"f.png\"]}")).name);

        assertNull(helper.getItemTheme(new JSONObject("{\"name\":\"No icon\"}")));
        assertNull(helper.getItemTheme(new JSONObject("{\"name\":\"Empty\",\"icon\":[]}")));
        // An icon given as a string instead of an array, or a null object, also gives null.
        assertNull(helper.getItemTheme(new JSONObject("{\"name\":\"Bad\",\"icon\":\"a.png\"}")));
        assertNull(helper.getItemTheme(null));
    }

    @Test
    public void theBundledCoversAreTheFallback() {
        // The bundled list has three covers, with Blue first and Dark last.
        ArrayList<ThemeModel> covers = ThemeUtils.loadDefaultCover(App.self());
        assertEquals(3, covers.size());
        assertEquals("Blue", covers.get(0).name);
        assertEquals("https://covers.example/blue/cover.png", covers.get(0).cover);
        assertEquals("Dark", covers.get(2).name);
    }
}
