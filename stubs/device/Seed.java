// Stands in for what is stored on a device (messages, contacts, pictures) under Robolectric,
// which has none: loads seed.json into the stand-in providers through the ContentResolver.
package device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Message objects hold columns, plus minutes_ago (the date, counted back from now). An object
 * with msg_box is an MMS: its body becomes a text part, its image (a file beside the seed) an
 * image part, its address the one addr row. An address left out is the first recipient's.
 */
public class Seed {

    public static void load(Context context, File json) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        File dir = json.getParentFile();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"));
        JSONArray contacts = seed.getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            resolver.insert(Uri.parse("content://com.android.contacts/contacts"), values(contacts.getJSONObject(i)));
        }
        JSONArray images = seed.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            ContentValues values = values(images.getJSONObject(i));
            values.put("_data", new File(dir, values.getAsString("_data")).getAbsolutePath());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        long now = System.currentTimeMillis();
        JSONArray threads = seed.getJSONArray("threads");
        for (int i = 0; i < threads.length(); i++) {
            JSONArray to = threads.getJSONObject(i).getJSONArray("recipients");
            Uri.Builder builder = Uri.parse("content://mms-sms/threadID").buildUpon();
            for (int j = 0; j < to.length(); j++) builder.appendQueryParameter("recipient", to.getString(j));
            Cursor cursor = resolver.query(builder.build(), null, null, null, null);
            cursor.moveToFirst();
            long threadId = cursor.getLong(0);
            cursor.close();
            JSONArray messages = threads.getJSONObject(i).getJSONArray("messages");
            for (int j = 0; j < messages.length(); j++) {
                ContentValues values = values(messages.getJSONObject(j));
                long date = now - values.getAsLong("minutes_ago") * 60000;
                values.remove("minutes_ago");
                values.put("thread_id", threadId);
                if (!values.containsKey("address")) values.put("address", to.getString(0));
                if (!values.containsKey("msg_box")) {
                    values.put("date", date);
                    resolver.insert(Uri.parse("content://sms"), values);
                    continue;
                }
                String address = values.getAsString("address");
                String body = values.getAsString("body");
                String image = values.getAsString("image");
                values.remove("address");
                values.remove("body");
                values.remove("image");
                values.put("date", date / 1000);
                String mms = resolver.insert(Uri.parse("content://mms"), values).toString();
                ContentValues row = new ContentValues();
                row.put("address", address);
                row.put("type", values.getAsInteger("msg_box") == 1 ? 137 : 151);
                resolver.insert(Uri.parse(mms + "/addr"), row);
                row = new ContentValues();
                row.put("ct", "text/plain");
                row.put("text", body);
                resolver.insert(Uri.parse(mms + "/part"), row);
                row = new ContentValues();
                row.put("ct", "image/png");
                row.put("name", image);
                OutputStream out = resolver.openOutputStream(resolver.insert(Uri.parse(mms + "/part"), row));
                out.write(Files.readAllBytes(new File(dir, image).toPath()));
                out.close();
            }
        }
    }

    private static ContentValues values(JSONObject object) throws Exception {
        ContentValues values = new ContentValues();
        JSONArray keys = object.names();
        for (int i = 0; i < keys.length(); i++) {
            Object value = object.get(keys.getString(i));
            if (value instanceof Number) values.put(keys.getString(i), ((Number) value).longValue());
            else values.put(keys.getString(i), value.toString());
        }
        return values;
    }
}
