// Stands in for the device's media provider (authority media) under Robolectric, which lacks it:
// MediaStore's external images, audio and video, over one table.
package device;

import android.net.Uri;

import java.util.List;

/**
 * <volume>/<images|audio|video>/media[/id]; _data is the file's path.
 */
public class MediaProvider extends SqlProvider {

    @Override
    protected String[] schema() {
        return new String[]{"CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, mime_type TEXT)"};
    }

    @Override
    protected String[] route(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3) return null;
        return s.size() == 3 ? new String[]{"files", "kind", s.get(1)} : new String[]{"files", "_id", s.get(3)};
    }
}
