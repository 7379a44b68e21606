/*
 * Fills a chat background from app-wide settings on App.self(). The background color is always
 * set. After that, the image view shows a blurred copy of the chosen image, the image itself, or
 * nothing. Decoding and blurring run on the calling worker thread, and every view change is posted
 * to the main looper through hanUi. The blurred bitmap lives in a static cache shared across calls
 * until a call passes reset true.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;

public class LoadBackgroundUtils {
    /**
     * Bound to the main looper so the worker-thread method can post view updates.
     */
    static Handler hanUi = new Handler(Looper.getMainLooper());

    /**
     * Keeps any cached blur.
     */
    public static void load(final FrameLayout background, final ImageView imageView) {
        load(background, imageView, false);
    }

    // cached blurred background, dropped when reset is requested
    static Bitmap bm_save;

    /**
     * Example: with a non-empty path and blur 0, the cache is skipped and Glide shows the raw
     * image. With a nonzero blur and a readable file, the file is decoded, scaled to 500 by 500
     * without keeping aspect ratio, blurred and cached.
     */
    @WorkerThread
    public static void load(final FrameLayout background, final ImageView imageView, boolean reset) {
        if (reset) {
            bm_save=null;
        }
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                background.setBackgroundColor(App.self().bgColor);
            }
        });
        if (App.self().pathOfBg.length() >= 1 && App.self().isEnableBackground) {
            // The cache is built at most once between resets, so a later change of path or blur
            // level keeps showing the old blurred bitmap until reset is passed.
            if (bm_save == null && App.self().blur != 0)
                try {
                    // The fixed 500 by 500 size bounds the blur cost whatever the source size. If
                    // decoding fails, the exception is ignored and bm_save stays null, so the
                    // Glide branch below shows the path instead.
                    Bitmap bm = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(App.self().pathOfBg),
                            500, 500, false);
                    bm_save = BlurBuilder.blur(App.self(), bm, App.self().blur);
                    bm.recycle();
                } catch (Exception ex) {
                }
            if (bm_save != null && App.self().blur != 0)
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bm_save);
                    }
                });
            else
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(App.self()).load(App.self().pathOfBg).into(imageView);
                    }
                });
        } else {
            hanUi.post(new Runnable() {
                @Override
                public void run() {
                    // Resource id 0 clears the image, so no background picture shows.
                    imageView.setImageResource(0);
                }
            });
        }
    }
}
