package com.zalrarex.pctheme.messengertheme.themeios12;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's part: the phone's data partition. On a phone an app's data directory is
 * data/&lt;package&gt; under Environment.getDataDirectory(); Robolectric keeps the app's data in a
 * temporary folder of its own and leaves getDataDirectory() at this machine's /data. This gives a
 * temporary data partition whose data/&lt;package&gt; is the app's data directory, as on a phone.
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(Environment.class)
public class PhoneStorage {

    @Implementation
    protected static File getDataDirectory() throws IOException {
        File root = RuntimeEnvironment.getTempDirectory().createIfNotExists("phone-data").toFile();
        Application app = RuntimeEnvironment.application;
        if (app != null) {
            File data = new File(root, "data/" + app.getPackageName());
            if (!data.exists()) {
                data.getParentFile().mkdirs();
                Files.createSymbolicLink(data.toPath(), app.getDataDir().toPath());
            }
        }
        return root;
    }
}
