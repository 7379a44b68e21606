// Stands in for the device's contacts provider (authority com.android.contacts) under
// Robolectric, which lacks it: the ContactsContract look-ups ContactData makes, over one table.
package device;

import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * phone_lookup/<number> (exact match), contacts[/id], data and data/phones (one phone row per
 * contact: contact_id, display_name, data1 = number, mimetype), and data/phones/filter/<text>: the
 * phone rows whose name or number contains the text, as the recipient chips' suggestions ask;
 * directories holds no directory beyond the local one.
 */
public class ContactsProvider extends SqlProvider {

    @Override
    protected String[] schema() {
        return new String[]{
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, photo_uri TEXT,"
                        + " has_phone_number INTEGER DEFAULT 1)",
                "CREATE VIEW data AS SELECT _id, _id AS contact_id, display_name, number AS data1, photo_uri,"
                        + " 'vnd.android.cursor.item/phone_v2' AS mimetype, 2 AS data2, NULL AS data3,"
                        + " photo_uri AS photo_thumb_uri, 40 AS display_name_source, _id AS lookup FROM contacts",
                "CREATE TABLE directories (_id INTEGER PRIMARY KEY, accountName TEXT, accountType TEXT,"
                        + " displayName TEXT, packageName TEXT, typeResourceId INTEGER)"};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> s = uri.getPathSegments();
        if (s.size() == 4 && s.get(2).equals("filter")) {
            String like = "%" + s.get(3) + "%";
            return db.query("data", projection, "display_name LIKE ? OR data1 LIKE ?", new String[]{like, like},
                    null, null, "display_name");
        }
        return super.query(uri, projection, selection, args, sort);
    }

    @Override
    protected String[] route(Uri uri) {
        List<String> s = uri.getPathSegments();
        switch (s.get(0)) {
            case "phone_lookup":
                return new String[]{"contacts", "number", s.get(1)};
            case "contacts":
                return s.size() == 1 ? new String[]{"contacts"} : new String[]{"contacts", "_id", s.get(1)};
            case "data":
                return new String[]{"data"};
            case "directories":
                return new String[]{"directories"};
        }
        return null;
    }
}
