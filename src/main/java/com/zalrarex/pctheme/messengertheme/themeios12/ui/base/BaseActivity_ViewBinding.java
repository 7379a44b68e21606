/*
 * Fills BaseActivity's three view fields by looking their ids up in a source view, and clears them
 * again in unbind. ButterKnife.bind(this, this) in BaseActivity resolves to this binder, with the
 * activity serving as both target and source.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source given, it searches the whole window's decor view, which holds the layout set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.frLoad = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'frLoad'", FrameLayout.class);
    target.fr_Main_bg = Utils.findRequiredViewAsType(source, R.id.fr_Main_bg, "field 'fr_Main_bg'", FrameLayout.class);
    target.fr_Main_im = Utils.findRequiredViewAsType(source, R.id.fr_Main_im, "field 'fr_Main_im'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Because target is nulled on the first call, a second unbind fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frLoad = null;
    target.fr_Main_bg = null;
    target.fr_Main_im = null;
  }
}
