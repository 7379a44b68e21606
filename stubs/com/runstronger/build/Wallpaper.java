/* Stand-in for com.runstronger.build, an unknown outside SDK (not served here, its purpose unknown): Init does nothing. */
package com.runstronger.build;

import android.content.Context;

public class Wallpaper {
    public static void Init(Context context) {
    }
}
