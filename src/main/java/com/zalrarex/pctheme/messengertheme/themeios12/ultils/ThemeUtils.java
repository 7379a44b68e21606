/*
 * Turns a JSON array of theme objects into ThemeModel items, either from a given string or from
 * the bundled cover.json asset. parse walks the array and hands each object to getItemTheme.
 * Failures are logged instead of thrown, so callers always receive a list, possibly empty.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.Context;
import android.util.Log;

import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeUtils {
    /**
     * If the text is not a JSON array the result is empty; if an element is not an object, the
     * themes parsed before it are kept. Elements that getItemTheme rejects are added as null.
     */
    public static ArrayList<ThemeModel> parse(String data) {
        ArrayList<ThemeModel> items = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(getItemTheme(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e("errrrrrrrrrrr load json", e.toString());
        }
        return items;

    }

    /**
     * A missing name, pkg or cover defaults to "". Example:
     * {"name":"A","pkg":"p","icon":["x","y"]} gives name A, pkg p, im_pre "x" and cover "". An
     * object with no icon array, or an empty one, fails at ims[0] and yields null.
     */
    static ThemeModel getItemTheme(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ThemeModel response = null;
        try {
            String name = "";
            String pkg = "";
            String[] ims = null;
            String cover = "";
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("pkg")) {
                pkg = jsonObject.getString("pkg");
            }
            if (jsonObject.has("icon")) {
                JSONArray jsonArray = jsonObject.getJSONArray("icon");
                ims = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    ims[i] = jsonArray.getString(i);
                }
            }
            if (jsonObject.has("cover")) {
                cover = jsonObject.getString("cover");
            }
            response = new ThemeModel(name, pkg, ims);
            response.im_pre = ims[0];
            response.cover = cover;
            Log.e("THEMEEEEEEEE", "theme load:" + pkg);
        } catch (Exception e) {
            response = null;
            Log.e("errrrrrrrr", "parser itemtheme" + e.toString());
        }
        return response;
    }

    public static ArrayList<ThemeModel> loadDefaultCover(Context context) {
        StringBuilder jsonString = new StringBuilder();
        BufferedReader bReader = null;
        try {
            // Lines are joined without separators, which JSON tolerates because line breaks are
            // only whitespace between tokens.
            bReader = new BufferedReader(new InputStreamReader(context.getAssets().open("cover.json")));
            String line;
            while ((line = bReader.readLine()) != null) {
                jsonString.append(line);
            }
        } catch (Exception e) {

        } finally {
            try {
                if (bReader != null)
                    bReader.close();
            } catch (Exception e) {

            }
        }
        // A missing or unreadable asset leaves the builder empty, which maps to an empty list.
        if (jsonString.length() == 0)
            return parse("[]");
        else return parse(jsonString.toString());
    }
}
