/*
 * Binds the four view fields of a YoutubeAdapter holder to views found by id in the holder's root
 * view, and clears them again in unbind. Each lookup is required, so a layout that lacks one of
 * the ids, or holds a different widget type under it, fails at construction. Calling unbind a
 * second time throws, because target is already null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class YoutubeAdapter$YoutubeHolder_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled by unbind, which is how a repeated unbind is
     * detected.
     */
    private YoutubeAdapter.YoutubeHolder target;

    @UiThread
    public YoutubeAdapter$YoutubeHolder_ViewBinding(YoutubeAdapter.YoutubeHolder target, View source) {
        this.target = target;

        target.im_thumb = Utils.findRequiredViewAsType(source, R.id.youtube_thumb, "field 'im_thumb'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.youtube_title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.youtube_des, "field 'desc'", TextView.class);
        target.load = Utils.findRequiredViewAsType(source, R.id.llload, "field 'load'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YoutubeAdapter.YoutubeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.im_thumb = null;
        target.title = null;
        target.desc = null;
        target.load = null;
    }
}
