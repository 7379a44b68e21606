/*
 * Puts images into an ImageView. load decodes a path to a bitmap through Glide and sets it when it
 * is ready. loadResource sets a drawable resource directly.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrarex.pctheme.messengertheme.themeios12.App;

public class ImageLoader {
    public static void load(final ImageView imageView,String path){
        // Passing the application object ties the Glide request to the application's lifecycle
        // rather than to an activity's.
        Glide.with(App.self()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null result is ignored, leaving the previous image in place.
                if (resource!=null)
                imageView.setImageBitmap(resource);
            }
        });
    }
    public static void loadResource(final ImageView imageView,int resource){
        imageView.setImageResource(resource);
    }
}
