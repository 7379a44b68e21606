/*
 * Wraps one SharedPreferences file, "Messing", that holds the app's settings and one-time flags.
 * putSetting writes general settings as strings under "pref_" plus the key, and getBoolean, getInt
 * or getString read them back. Flags such as first open, lock and the tutorials are real booleans
 * that read true until their put method stores false. Every write commits at once through one
 * editor shared by all methods.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.pctheme.messengertheme.themeios12.App;

public class ShareUltils<T> {
    private static ShareUltils Intance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    /**
     * The instance is built on the first call, so App.self() must already exist by then.
     */
    public static ShareUltils getIntance() {
        if (Intance == null) Intance = new ShareUltils();
        return Intance;
    }


    public ShareUltils() {
        preferences = App.self().getSharedPreferences("Messing", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void putListTemplates(String s) {
        editor.putString("templates", s).commit();
    }

    /**
     * Templates are stored joined by "/". For example, "Hi/On my way" gives two entries, "a//"
     * gives just "a" because split drops trailing empty strings, and an empty store gives null.
     */
    public String[] getListTemplates() {
        String s = preferences.getString("templates", "");
        if (s.length() > 0) {
            return s.split("/");
        } else {
            return null;
        }

    }
    public boolean fristOpenApp(){
        return preferences.getBoolean("fristopen",true);
    }
    public void putFristOpen(){
        editor.putBoolean("fristopen",false).commit();
    }

    /**
     * The value goes through String.valueOf, so true is stored as "true" and 5 as "5", and each
     * getter parses that text.
     */
    public void putSetting(String key, T value) {
        String s = String.valueOf(value);
        editor.putString("pref_" + key, s).commit();
    }

    /**
     * A missing key reads as true; any text other than "true" (case ignored) reads as false.
     */
    public boolean getBoolean(String key) {
        String s = preferences.getString("pref_" + key, "");
        if (s.length() > 0) {
            return Boolean.valueOf(s);
        } else {
            return true;
        }
    }

    /**
     * A missing key parses as -1 and returns def, as does a stored -1. A stored value that isn't
     * an integer makes parseInt throw NumberFormatException.
     */
    public int getInt(String key, int def) {
        int i = Integer.parseInt(preferences.getString("pref_" + key, "-1"));
        if (i == -1) return def;
        else return i;
    }

    public String getString(String key) {
        return preferences.getString("pref_" + key, "");
    }

    public boolean getLock(){
        return preferences.getBoolean("is_lock",true);
    }

    public void unLock(){
        editor.putBoolean("is_lock",false).commit();
    }

    public boolean getInboxTutorial(){
        return preferences.getBoolean("is_inbox_tutorial",true);
    }
    public void putInboxTutorial(){
        editor.putBoolean("is_inbox_tutorial",false).commit();
    }

    public boolean getDetailTutorial(){
        return preferences.getBoolean("is_detail_tutorial",true);
    }
    public void putDetailTutorial(){
        editor.putBoolean("is_detail_tutorial",false).commit();
    }


}
