/*
 * Connects the four view fields of YoutubeFragment to views in the inflated layout and releases
 * them again. The constructor looks up each id in source and fails if the view is missing or of
 * another type. unbind nulls the fields so the fragment no longer holds the views.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class YoutubeFragment_ViewBinding implements Unbinder {
  private YoutubeFragment target;

  @UiThread
  public YoutubeFragment_ViewBinding(YoutubeFragment target, View source) {
    this.target = target;

    target.edt = Utils.findRequiredViewAsType(source, R.id.youtube_edt, "field 'edt'", EditText.class);
    target.rListVideo = Utils.findRequiredViewAsType(source, R.id.rListYoutube, "field 'rListVideo'", RecyclerView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", RelativeLayout.class);
    target.s_container = Utils.findRequiredViewAsType(source, R.id.container_rl_search_youtube, "field 's_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.rListVideo = null;
    target.load = null;
    target.s_container = null;
  }
}
