/*
 * Fills the two view fields of a TemplatesAdapter.TemplatesHolder from its row view and clears
 * them on unbind. Each lookup throws if the row lacks the id or holds another view class there,
 * and a second unbind throws because target is already null.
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

public class TemplatesAdapter$TemplatesHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private TemplatesAdapter.TemplatesHolder target;

  @UiThread
  public TemplatesAdapter$TemplatesHolder_ViewBinding(TemplatesAdapter.TemplatesHolder target,
      View source) {
    this.target = target;

    target.del = Utils.findRequiredViewAsType(source, R.id.templates_del, "field 'del'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.templates_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesAdapter.TemplatesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.del = null;
    target.text = null;
  }
}
