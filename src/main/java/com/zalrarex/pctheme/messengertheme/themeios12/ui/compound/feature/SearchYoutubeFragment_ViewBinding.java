/*
 * Binds SearchYoutubeFragment's fields to views of its layout and clears them again. The
 * constructor looks up each view by id and assigns it to the fragment's matching field. unbind
 * sets every field back to null and detaches the fragment, so it can run only once.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class SearchYoutubeFragment_ViewBinding implements Unbinder {
  private SearchYoutubeFragment target;

  @UiThread
  public SearchYoutubeFragment_ViewBinding(SearchYoutubeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view is missing or of another
    // type, so a layout lacking any of these ids fails here rather than later.
    target.edt = Utils.findRequiredViewAsType(source, R.id.youtube_edt, "field 'edt'", EditText.class);
    target.re_list = Utils.findRequiredViewAsType(source, R.id.rListYoutube, "field 're_list'", RecyclerView.class);
    target.toolbar_back = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back'");
    target.im_background = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'im_background'", ImageView.class);
    target.fr_bg = Utils.findRequiredViewAsType(source, R.id.container_rl_youtube, "field 'fr_bg'", FrameLayout.class);
    target.rl_search = Utils.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
    target.load = Utils.findRequiredView(source, R.id.load, "field 'load'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchYoutubeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.re_list = null;
    target.toolbar_back = null;
    target.im_background = null;
    target.fr_bg = null;
    target.rl_search = null;
    target.load = null;
  }
}
