package com.zalrarex.pctheme.messengertheme.themeios12.data;

import android.net.Uri;
import android.util.Log;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.SqliteUltils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazy singleton holding what lives for the session: the theme lists, and the emoji tabs. The
 * "char" and "emoji" tabs are the pictures in assets/char and assets/emoji, each named by the hex
 * code point it shows (263a.png is U+263A); "gifs" are the files in assets/gifs, sent as
 * pictures; "time" is the recent list in db.sqlite. Each item's path is a file:// copy of its asset.
 */
public class SessectionData {
    private static SessectionData Intance;
    public List<ThemeModel> listCover = new ArrayList<>();
    public List<ThemeModel> listTheme = new ArrayList<>();
    private SqliteUltils sqliteUltils;

    public static SessectionData getIntance() {
        if (Intance == null) {
            Intance = new SessectionData();
        }
        return Intance;
    }

    public ArrayList<ItemEmoji> getChar() {
        return loadAssets("char", true);
    }

    public ArrayList<ItemEmoji> getListEmoji() {
        return loadAssets("emoji", true);
    }

    public ArrayList<ItemEmoji> getListGift() {
        return loadAssets("gifs", false);
    }

    public ArrayList<ItemEmoji> getListTime() {
        return getSqlite().getTimeRecentEmoji();
    }

    /**
     * Puts the item first in the recent ("time") list.
     */
    public void addEmoji(ItemEmoji item) {
        getSqlite().addEmoji(item);
    }

    private SqliteUltils getSqlite() {
        if (sqliteUltils == null) sqliteUltils = new SqliteUltils();
        return sqliteUltils;
    }

    /**
     * With isText the file name gives the emoji text; otherwise the code is empty and a click
     * attaches the picture.
     */
    private ArrayList<ItemEmoji> loadAssets(String folder, boolean isText) {
        ArrayList<ItemEmoji> items = new ArrayList<>();
        try {
            for (String name : App.self().getAssets().list(folder)) {
                String code = "";
                if (isText) {
                    code = new String(Character.toChars(Integer.parseInt(name.substring(0, name.indexOf('.')), 16)));
                }
                items.add(new ItemEmoji(code, Uri.fromFile(copy(folder + "/" + name)).toString()));
            }
        } catch (IOException e) {
            Log.e("load assets", e.toString());
        }
        return items;
    }

    /**
     * The asset as a file of its own under filesDir, a path Glide and
     * ContentResolver.openInputStream both read (an android_asset path the latter can't).
     */
    private File copy(String asset) throws IOException {
        File file = new File(App.self().getFilesDir(), asset);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = App.self().getAssets().open(asset); FileOutputStream out = new FileOutputStream(file)) {
                out.write(Helper.getIntance().getBytes(in));
            }
        }
        return file;
    }
}
