/*
 * Reads mmsc_url, mms_proxy and mms_port from the default shared preferences into one cached
 * instance on the first get. Later calls return that instance unchanged until a call with
 * forceReload builds a fresh one. A missing key reads as an empty string.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The MMS APN values that klinker's ApnUtils.initDefaultApns stores in the default shared
 * preferences. One instance is kept; forceReload reads the preferences again.
 */
public class Settings {
    private static Settings Intance;
    private String mmsc, mmsProxy, mmsPort;

    public static Settings get(Context context) {
        return get(context, false);
    }

    public static Settings get(Context context, boolean forceReload) {
        if (Intance == null || forceReload) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            Settings settings = new Settings();
            settings.mmsc = sp.getString("mmsc_url", "");
            settings.mmsProxy = sp.getString("mms_proxy", "");
            settings.mmsPort = sp.getString("mms_port", "");
            // Replacing the instance leaves any Settings a caller already holds with the old
            // values.
            Intance = settings;
        }
        return Intance;
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }
}
