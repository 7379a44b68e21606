/* Stand-in for Google Mobile Ads (not served here): sizes are names only, no ad ever loads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
