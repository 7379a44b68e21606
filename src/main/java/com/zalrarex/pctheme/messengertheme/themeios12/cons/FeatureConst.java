/*
 * Holds two separate index sets: EMOJI_* runs from 0 to 4 and FEATURE_* from 0 to 7. The ranges
 * overlap, so a value has meaning only together with the set the caller is using.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.cons;

public class FeatureConst {

    public static final int EMOJI_HISTORY = 0;
    public static final int EMOJI_CHART = 1;
    public static final int EMOJI_IMAGE = 2;
    public static final int EMOJI_GIF = 3;
    public static final int EMOJI_ADS = 4;

    public static final int FEATURE_MEDIA = 0;
    public static final int FEATURE_TEMPLATES = 1;
    public static final int FEATURE_YOUTUBE = 2;
    public static final int FEATURE_LOCATION = 3;
    public static final int FEATURE_CANVANS = 4;
    public static final int FEATURE_CONTACT = 5;
    public static final int FEATURE_DELAY = 6;
    public static final int FEATURE_ADS = 7;


}
