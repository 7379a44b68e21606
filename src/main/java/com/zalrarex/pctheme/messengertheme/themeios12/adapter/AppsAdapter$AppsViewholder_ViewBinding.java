/*
 * Binds the icon, name and status image of an AppsViewholder row by id in the constructor, and
 * nulls them again in unbind. unbind also clears the stored target, so a second call throws
 * IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class AppsAdapter$AppsViewholder_ViewBinding implements Unbinder {
  private AppsAdapter.AppsViewholder target;

  @UiThread
  public AppsAdapter$AppsViewholder_ViewBinding(AppsAdapter.AppsViewholder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view has the wrong type. The
    // quoted text names the field in that error.
    target.im_ic = Utils.findRequiredViewAsType(source, R.id.im_ic_app, "field 'im_ic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name_app, "field 'tv_name'", TextView.class);
    target.im_ss = Utils.findRequiredViewAsType(source, R.id.imv_ss, "field 'im_ss'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppsAdapter.AppsViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_ic = null;
    target.tv_name = null;
    target.im_ss = null;
  }
}
