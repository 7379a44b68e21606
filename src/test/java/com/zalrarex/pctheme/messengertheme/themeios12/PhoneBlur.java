package com.zalrarex.pctheme.messengertheme.themeios12;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: the phone's RenderScript blur intrinsic, which Robolectric sets up but never
 * runs. A box blur of the radius over the input's pixels, across then down, into the output's
 * bitmap (allocations made from bitmaps share their pixels). Registered in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class PhoneBlur {
    @RealObject
    private ScriptIntrinsicBlur real;
    private int radius;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = Math.round(radius);
    }

    @Implementation
    protected void forEach(Allocation out) {
        Bitmap from = ReflectionHelpers.getField(ReflectionHelpers.getField(real, "mInput"), "mBitmap");
        int w = from.getWidth(), h = from.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        from.getPixels(a, 0, w, 0, 0, w, h);
        pass(a, b, h, w, w, 1);
        pass(b, a, w, h, 1, w);
        ((Bitmap) ReflectionHelpers.getField(out, "mBitmap")).setPixels(a, 0, w, 0, 0, w, h);
    }

    /** Each pixel of `lines` lines of `length` becomes the mean, channel by channel, of the radius around it on its line. */
    private void pass(int[] from, int[] to, int lines, int length, int lineStep, int step) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                int[] sum = new int[4];
                for (int j = i - radius; j <= i + radius; j++) {
                    int p = from[l * lineStep + Math.max(0, Math.min(length - 1, j)) * step];
                    for (int c = 0; c < 4; c++) sum[c] += p >>> 8 * c & 255;
                }
                int p = 0;
                for (int c = 0; c < 4; c++) p |= sum[c] / (2 * radius + 1) << 8 * c;
                to[l * lineStep + i * step] = p;
            }
        }
    }
}
