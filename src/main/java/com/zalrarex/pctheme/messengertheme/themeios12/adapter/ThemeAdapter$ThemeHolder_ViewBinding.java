/*
 * Binds a ThemeAdapter.ThemeHolder's three view fields to views found by id under a source view,
 * and clears them again on unbind. The constructor fills the fields at once. unbind may run only
 * once, since a second call finds no target and throws IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ThemeHolder target;

  @UiThread
  public ThemeAdapter$ThemeHolder_ViewBinding(ThemeAdapter.ThemeHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.im_pre = Utils.findRequiredViewAsType(source, R.id.ic_emoji, "field 'im_pre'", ImageView.class);
    target.chk = Utils.findRequiredViewAsType(source, R.id.chk, "field 'chk'", FrameLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.ThemeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, which is what makes a repeated unbind
    // fail.
    this.target = null;

    target.im_pre = null;
    target.chk = null;
    target.name = null;
  }
}
