// Stands in for the device's contacts provider (authority com.android.contacts) under
// Robolectric, which lacks it: the ContactsContract look-ups ContactData makes, over one table.
package device;

import android.net.Uri;

import java.util.List;

/**
 * phone_lookup/<number> (exact match), contacts[/id], data and data/phones (one phone row per
 * contact: contact_id, display_name, data1 = number, mimetype).
 */
public class ContactsProvider extends SqlProvider {

    @Override
    protected String[] schema() {
        return new String[]{
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, photo_uri TEXT,"
                        + " has_phone_number INTEGER DEFAULT 1)",
                "CREATE VIEW data AS SELECT _id, _id AS contact_id, display_name, number AS data1, photo_uri,"
                        + " 'vnd.android.cursor.item/phone_v2' AS mimetype FROM contacts"};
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
        }
        return null;
    }
}
