package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur through RenderScript; the radius must be 1 to 25. The source is left as it is and
 * a new bitmap is returned.
 */
public class BlurBuilder {

    public static Bitmap blur(Context ctx, Bitmap src, int radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(ctx);
        Allocation in = Allocation.createFromBitmap(rs, src);
        Allocation res = Allocation.createFromBitmap(rs, out);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(in);
        script.forEach(res);
        res.copyTo(out);
        rs.destroy();
        return out;
    }
}
