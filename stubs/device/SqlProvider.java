// Stands in for the device's providers under Robolectric, which lacks them: the in-memory SQLite
// part shared by TelephonyProvider, ContactsProvider and MediaProvider.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

/**
 * Each Uri is routed to {table} or {table, column, value}: the column = value pair is ANDed to
 * the caller's selection, and put into inserted rows (unless it is _id). Columns a writer names
 * that the table lacks are added on the fly, as the library writes many the app never reads.
 * A table with a _data column gets a file under filesDir for each new row, served by openFile.
 */
public abstract class SqlProvider extends ContentProvider {
    protected SQLiteDatabase db;

    protected abstract String[] schema();

    protected abstract String[] route(Uri uri);

    protected void changed() {
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : schema()) db.execSQL(sql);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] r = route(uri);
        return r == null ? null : db.query(r[0], projection, where(r, selection), args(r, args), null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] r = route(uri);
        if (r == null) return null;
        if (r.length > 1 && !r[1].equals("_id")) values.put(r[1], r[2]);
        Set<String> columns = addColumns(r[0], values);
        long id = db.insert(r[0], null, values);
        if (columns.contains("_data") && !values.containsKey("_data")) {
            String path = new File(getContext().getFilesDir(), r[0] + "_" + id).getPath();
            db.execSQL("UPDATE " + r[0] + " SET _data=? WHERE _id=?", new Object[]{path, id});
        }
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] r = route(uri);
        if (r == null) return 0;
        addColumns(r[0], values);
        int n = db.update(r[0], values, where(r, selection), args(r, args));
        changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] r = route(uri);
        if (r == null) return 0;
        int n = db.delete(r[0], where(r, selection), args(r, args));
        changed();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    private Set<String> addColumns(String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) columns.add(cursor.getString(1));
        cursor.close();
        for (String key : values.keySet()) {
            if (columns.add(key)) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
        }
        return columns;
    }

    protected static String where(String[] r, String selection) {
        if (r.length == 1) return selection;
        return r[1] + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    protected static String[] args(String[] r, String[] args) {
        if (r.length == 1) return args;
        String[] re = new String[1 + (args == null ? 0 : args.length)];
        re[0] = r[2];
        if (args != null) System.arraycopy(args, 0, re, 1, args.length);
        return re;
    }
}
