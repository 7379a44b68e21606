/*
 * Binds TemplatesFragment's list field to the RecyclerView with id rTemplates and clears it on
 * unbind. The lookup throws if the view is missing or is not a RecyclerView. A second unbind
 * throws because target is already null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class TemplatesFragment_ViewBinding implements Unbinder {
  private TemplatesFragment target;

  @UiThread
  public TemplatesFragment_ViewBinding(TemplatesFragment target, View source) {
    this.target = target;

    target.rTem = Utils.findRequiredViewAsType(source, R.id.rTemplates, "field 'rTem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rTem = null;
  }
}
