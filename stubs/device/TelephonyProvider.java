// Stands in for the device's telephony provider (authorities sms, mms and mms-sms) under
// Robolectric, which lacks it. One instance serves the three authorities.
package device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * SMS and MMS as the app and the klinker library read and write them. A thread's date, count,
 * snippet, read and attachment/draft flags are derived from its messages after every write;
 * MMS dates are in seconds, as on a device. Threads left empty by a delete are dropped.
 */
public class TelephonyProvider extends SqlProvider {
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox");

    @Override
    protected String[] schema() {
        return new String[]{
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT,"
                        + " date INTEGER DEFAULT (strftime('%s','now') * 1000), date_sent INTEGER DEFAULT 0,"
                        + " type INTEGER DEFAULT 1, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, locked INTEGER DEFAULT 0)",
                // m_id, m_type, ct_l and sub_id: klinker's library selects them before it writes any
                "CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER DEFAULT (strftime('%s','now')),"
                        + " date_sent INTEGER DEFAULT 0, msg_box INTEGER DEFAULT 1, read INTEGER DEFAULT 0, locked INTEGER DEFAULT 0,"
                        + " m_id TEXT, m_type INTEGER, ct_l TEXT, sub_id INTEGER DEFAULT -1)",
                "CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, text TEXT, _data TEXT)",
                "CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER DEFAULT 106)",
                // address comes first: ContactData reads column 0 of a canonical-address row
                "CREATE TABLE canonical_addresses (address TEXT, _id INTEGER PRIMARY KEY)",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT (strftime('%s','now') * 1000),"
                        + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT DEFAULT '', read INTEGER DEFAULT 1,"
                        + " has_attachment INTEGER DEFAULT 0, has_draft INTEGER DEFAULT 0, error INTEGER DEFAULT 0)",
                // every message but drafts, dated in ms; an MMS reads as its text part
                "CREATE VIEW msgs AS SELECT _id, thread_id, date, body, read FROM sms WHERE type <> 3"
                        + " UNION ALL SELECT _id, thread_id, date * 1000, IFNULL((SELECT text FROM part"
                        + " WHERE mid = pdu._id AND ct = 'text/plain'), ''), read FROM pdu"};
    }

    /**
     * sms[/box][/id], mms[/box][/id], mms/part[/id], mms/id/part, mms/id/addr,
     * mms-sms/conversations[/thread], mms-sms/canonical-address/id.
     */
    @Override
    protected String[] route(Uri uri) {
        List<String> s = uri.getPathSegments();
        String first = s.isEmpty() ? "" : s.get(0);
        String last = s.isEmpty() ? "" : s.get(s.size() - 1);
        if (uri.getAuthority().equals("mms-sms")) {
            if (first.equals("conversations"))
                return s.size() == 1 ? new String[]{"threads"} : new String[]{"msgs", "thread_id", last};
            return first.equals("canonical-address") ? new String[]{"canonical_addresses", "_id", last} : null;
        }
        String table = uri.getAuthority().equals("sms") ? "sms" : "pdu";
        if (first.equals("part")) return s.size() == 1 ? new String[]{"part"} : new String[]{"part", "_id", last};
        if (s.size() == 2 && (last.equals("part") || last.equals("addr")))
            return new String[]{last, last.equals("part") ? "mid" : "msg_id", first};
        if (!s.isEmpty() && TextUtils.isDigitsOnly(last)) return new String[]{table, "_id", last};
        int box = BOXES.indexOf(first.replace("drafts", "draft"));
        if (box < 0) return null;
        return box == 0 ? new String[]{table} : new String[]{table, table.equals("sms") ? "type" : "msg_box", box + ""};
    }

    /**
     * mms-sms/threadID?recipient=..&recipient=.. answers the thread of those addresses, made
     * when missing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (!uri.getPathSegments().contains("threadID")) return super.query(uri, projection, selection, args, sort);
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : uri.getQueryParameters("recipient")) ids.add(canonical(address));
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        cursor.addRow(new Object[]{thread(ids)});
        return cursor;
    }

    /**
     * An SMS without thread_id joins the thread of its address, or for a draft of its recipient
     * query parameters (canonical ids). A part's Uri is content://mms/part/<id>.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] r = route(uri);
        if (r[0].equals("sms") && !values.containsKey("thread_id")) {
            TreeSet<Long> ids = new TreeSet<>();
            if (values.containsKey("address")) ids.add(canonical(values.getAsString("address")));
            for (String id : uri.getQueryParameters("recipient")) ids.add(Long.parseLong(id));
            values.put("thread_id", thread(ids));
        }
        Uri re = super.insert(uri, values);
        return r[0].equals("part") ? Uri.parse("content://mms/part/" + re.getLastPathSegment()) : re;
    }

    /**
     * Updating conversations (marking read) updates the messages of the selected threads.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] r = route(uri);
        if (r == null || !r[0].equals("threads")) return super.update(uri, values, selection, args);
        String in = "thread_id IN (SELECT _id FROM threads" + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection) + ")";
        int n = db.update("sms", values, in, args) + db.update("pdu", values, in, args);
        changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] r = route(uri);
        int n;
        if (r != null && r[0].equals("msgs")) {
            n = db.delete("sms", where(r, selection), args(r, args)) + db.delete("pdu", where(r, selection), args(r, args));
            changed();
        } else n = super.delete(uri, selection, args);
        db.execSQL("DELETE FROM threads WHERE message_count = 0 AND has_draft = 0");
        return n;
    }

    @Override
    protected void changed() {
        db.execSQL("UPDATE threads SET"
                + " message_count = (SELECT COUNT(*) FROM msgs WHERE thread_id = threads._id),"
                + " date = IFNULL((SELECT MAX(date) FROM msgs WHERE thread_id = threads._id), date),"
                + " snippet = IFNULL((SELECT body FROM msgs WHERE thread_id = threads._id ORDER BY date DESC LIMIT 1), ''),"
                + " read = NOT EXISTS (SELECT 1 FROM msgs WHERE thread_id = threads._id AND read = 0),"
                + " has_attachment = EXISTS (SELECT 1 FROM pdu WHERE thread_id = threads._id),"
                + " has_draft = EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id AND type = 3)");
    }

    private long canonical(String address) {
        long id = first("SELECT _id FROM canonical_addresses WHERE address = ?", address);
        if (id != -1) return id;
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insert("canonical_addresses", null, values);
    }

    /**
     * recipient_ids is the sorted canonical ids joined by spaces.
     */
    private long thread(TreeSet<Long> ids) {
        String key = TextUtils.join(" ", ids);
        long id = first("SELECT _id FROM threads WHERE recipient_ids = ?", key);
        if (id != -1) return id;
        ContentValues values = new ContentValues();
        values.put("recipient_ids", key);
        return db.insert("threads", null, values);
    }

    private long first(String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        long re = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        return re;
    }
}
