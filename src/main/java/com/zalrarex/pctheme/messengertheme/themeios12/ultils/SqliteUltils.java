/*
 * Keeps a list of recently used emoji in a SQLite table named TIME. The table ships as an asset
 * database, which the constructor copies into the app's databases folder once. Each public call
 * opens the database, works on it and closes it again, so the connection in sqLiteDatabase lives
 * only for the length of one call. addEmoji removes any row with the same path before inserting,
 * so a path appears at most once. getTimeRecentEmoji reads back up to 50 rows, newest time_id
 * first.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SqliteUltils {
    /**
     * Folder the asset copy is written to, built from the data directory and the package name.
     */
    final String PATH = Environment.getDataDirectory().getPath() + "/data/" + App.self().getPackageName() + "/databases/";
    final String DB = "db.sqlite";
    SQLiteDatabase sqLiteDatabase;
    final String TAB_TIME = "TIME";
    final String time_id = "time_id";
    final String time_path = "time_path";
    final String time_code = "time_code";

    /**
     * Copying here means the file exists before any later open() could create an empty database
     * under the same name.
     */
    public SqliteUltils() {
        copyToFoler();
    }


    //copy file db to folder database data
    private void copyToFoler() {
        File dbFile = new File(PATH + DB);
        // An existing file is left untouched, so data saved in earlier runs survives; a failed
        // copy is only logged and may leave a partial file.
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            try {
                InputStream inputStream = App.self().getAssets().open(DB);
                OutputStream outputStream = new FileOutputStream(dbFile);
                byte[] buffer = new byte[1024];
                int length = inputStream.read(buffer);
                while (length != -1) {
                    outputStream.write(buffer, 0, length);
                    length = inputStream.read(buffer);
                }
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                Log.e("CopyFile", e.toString());
            }
        }

    }

    //open db
    private void open() {
        // Opens the file by name through the context, which resolves it inside the app's private
        // databases folder; this assigns the field that every other query uses.
        sqLiteDatabase = App.self().openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
    }

    //close db
    private void close() {
        sqLiteDatabase.close();
    }

    public ArrayList<ItemEmoji> getTimeRecentEmoji() {
        ArrayList<ItemEmoji> items = new ArrayList<>();
        open();
        try {
            String orderBy = "time_id DESC";
            String Limit = "50";
            // Reads all three columns, newest first by time_id, capped at 50 rows.
            Cursor cursor = sqLiteDatabase.query(
                    TAB_TIME,
                    new String[]{time_id, time_path, time_code},
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    Limit);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    do {
                        // Column 1 is the path and column 2 the code, so the constructor receives
                        // them in the order id, code, path.
                        items.add(new ItemEmoji(cursor.getInt(0), cursor.getString(2), cursor.getString(1)));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the query threw, since the catch above swallows the exception; the
        // list then holds whatever rows were read before the failure.
        close();
        return items;
    }

    //add emoji frequent
    public int addEmoji(ItemEmoji itemEmoji) {
        open();
        try {
            // Runs on the connection opened just above; removing the old row first keeps one row
            // per path.
            deleteEmoji(itemEmoji.path);
            ContentValues contentValues = new ContentValues();
            contentValues.put(time_code, itemEmoji.code);
            contentValues.put(time_path, itemEmoji.path);
            sqLiteDatabase.insert(TAB_TIME, null, contentValues);

        } catch (Exception e) {
            Log.e("aaaaaaaaaaaaa", e.toString());
        }
        // Read before close(), since getLastTimeId needs the open connection; the result is -1 if
        // the table has no rows.
        int last = getLastTimeId();
        close();
        return last;
    }

    /**
     * Returns the largest time_id in TIME, or -1 when the query finds no row; needs an open
     * connection.
     */
    private int getLastTimeId() {
        Cursor cursor = sqLiteDatabase.query(TAB_TIME, new String[]{time_id}, null, null, null, null, time_id + " desc", "1");
        int last = -1;
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
                last = cursor.getInt(0);
            }
        }
        if (cursor != null) cursor.close();
        return last;
    }

    //delete emoji frequent
    public void deleteEmoji(String path) {
        try {
            String where = time_path + "=?";
            String[] whereArgs = new String[]{path};
            // Gọi phương thức delete để xóa dữ liệu
            sqLiteDatabase.delete(TAB_TIME, where, whereArgs);
        } catch (Exception e) {
            Log.e("aaaaaaaaaaaaa delete", e.toString());
        }
    }
}
