/*
 * Keeps the app-wide theme and notification settings in public mutable fields of the one
 * Application instance, which other classes reach through self(). onCreate records that instance
 * and reads the stored do-not-disturb list. loadSave fills the remaining fields from ShareUltils,
 * with fallback colors equal to resetDefault's values. overridSetting writes them back, and
 * resetDefault restores the defaults and then persists them through overridSetting. self() returns
 * null until onCreate has run, so adapters that call App.self() need the application to be created
 * first.
 */
package com.zalrarex.pctheme.messengertheme.themeios12;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.TypefaceHelper;

public class App extends MultiDexApplication {

    /**
     * Assigned only in onCreate; until then self() returns null.
     */
    private static App mself;
    /**
     * Filled from "list_disturb" in onCreate and replaced as a whole by overridListDisturb, which
     * is the one method here that persists it.
     */
    public StringBuilder listDisturb = new StringBuilder();

    public Typeface typeface = null;
    public String pathOfBg = "";
    public int bubble_r = 0;
    public int bubble_l = 0;
    public int textColor_r = 0;
    public int textColor_l = 0;
    public int time_color = 0;

    /**
     * Starts at 0, and within this class only resetDefault sets it (to #444444); AppsAdapter reads
     * it at each bind as the app-name text color.
     */
    public int settingColor = 0;
    public int bgColor = Color.parseColor("#ffffff");

    public int indexRingtone = 0;
    /**
     * The value 15 is also the fallback in loadSave and the reset value in resetDefault.
     */
    public int blur = 15;
    public int error_mp3 = R.raw.error_sms;

    public boolean isSoundEnable = true;
    public boolean isEnableBubble = true;
    public boolean isVibartor = true;
    public boolean isEnableBackground = true;
    public boolean isEnableQuicReply = false;
    public StringBuilder appFillter = new StringBuilder();

    public int menu_phone = Color.parseColor("#292926");

    public static App self() {
        return mself;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        mself = this;
        this.listDisturb.append(ShareUltils.getIntance().getString("list_disturb"));

    }

    /**
     * settingColor, bgColor, isEnableBubble, error_mp3 and menu_phone are not read here and keep
     * their current values.
     */
    public void loadSave() {
        typeface = TypefaceHelper.create("font.ttf");
        appFillter.append(ShareUltils.getIntance().getString("app_fillter"));
        pathOfBg = ShareUltils.getIntance().getString("background");

        bubble_l = ShareUltils.getIntance().getInt("bb_l", Color.parseColor("#E6E5EB"));
        bubble_r = ShareUltils.getIntance().getInt("bb_r", Color.parseColor("#00CC44"));

        textColor_l = ShareUltils.getIntance().getInt("text_l", Color.parseColor("#1B1B1D"));
        textColor_r = ShareUltils.getIntance().getInt("text_r", Color.parseColor("#ffffff"));

        indexRingtone = ShareUltils.getIntance().getInt("indexringtone", 0);
        blur = ShareUltils.getIntance().getInt("blur", 15);
        time_color = ShareUltils.getIntance().getInt("time", Color.parseColor("#A5A5A9"));

        // Unset reads false, as after a reset: quick reply starts off until notification access is given.
        isEnableQuicReply = Boolean.parseBoolean(ShareUltils.getIntance().getString("enablequicreply"));
        // These three flags are read with getBoolean and no fallback argument, unlike the
        // quick-reply flag above, which is parsed from a string.
        isSoundEnable = ShareUltils.getIntance().getBoolean("enablesound");
        isEnableBackground = ShareUltils.getIntance().getBoolean("enablebackground");
        isVibartor = ShareUltils.getIntance().getBoolean("vibartor");


    }

    /**
     * Writes every persisted setting except list_disturb and app_fillter.
     */
    public void overridSetting() {
        ShareUltils.getIntance().putSetting("enablequicreply", isEnableQuicReply);
        ShareUltils.getIntance().putSetting("background", pathOfBg);
        ShareUltils.getIntance().putSetting("bb_l", bubble_l);
        ShareUltils.getIntance().putSetting("bb_r", bubble_r);
        ShareUltils.getIntance().putSetting("text_l", textColor_l);
        ShareUltils.getIntance().putSetting("text_r", textColor_r);
        ShareUltils.getIntance().putSetting("time", time_color);
        ShareUltils.getIntance().putSetting("indexringtone", indexRingtone);
        ShareUltils.getIntance().putSetting("enablesound", isSoundEnable);
        ShareUltils.getIntance().putSetting("vibartor", isVibartor);
        ShareUltils.getIntance().putSetting("enablebackground", isEnableBackground);
        ShareUltils.getIntance().putSetting("blur", blur);

    }

    /**
     * The builder is emptied before appending, so the field ends up equal to s, and that same text
     * is stored under "list_disturb".
     */
    public void overridListDisturb(String s) {
        listDisturb.setLength(0);
        listDisturb.append(s);
        ShareUltils.getIntance().putSetting("list_disturb", listDisturb.toString());
    }

    /**
     * settingColor, bgColor, isEnableBubble and error_mp3 change only in memory, because
     * overridSetting does not write them. list_disturb and app_fillter are left as they are.
     */
    public void resetDefault(Context context) {

        bubble_r = Color.parseColor("#00CC44");
        bubble_l = Color.parseColor("#E6E5EB");

        textColor_r = Color.parseColor("#ffffff");
        textColor_l = Color.parseColor("#1B1B1D");

        time_color = Color.parseColor("#A5A5A9");
        settingColor = Color.parseColor("#444444");
        bgColor = Color.parseColor("#ffffff");

        pathOfBg = "";
        isSoundEnable = true;
        isEnableBubble = true;
        isVibartor = true;
        isEnableBackground = true;
        isEnableQuicReply = false;
        indexRingtone = 0;
        blur = 15;
        error_mp3 = R.raw.error_sms;
        overridSetting();
    }
}
