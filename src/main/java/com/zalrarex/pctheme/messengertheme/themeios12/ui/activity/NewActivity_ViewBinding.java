/*
 * Binds NewActivity's recipient field, "to" container, send view and sliding view to its fields,
 * and routes clicks on the back and pick views to its onToolbarClick handler. The constructor lets
 * the base binding run first, then looks up each view by id under the given root, throwing if one
 * is missing or of the wrong type. The two clickable views are kept in fields so that unbind can
 * remove their listeners. unbind undoes the work: it clears the target fields, detaches both
 * listeners, then hands off to the base class.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ex.chips.RecipientEditTextView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomSliding;

public class NewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewActivity target;

  /**
   * Kept only so unbind can remove the back view's listener; pickView does the same for the pick
   * view.
   */
  private View backView;

  private View pickView;

  @UiThread
  public NewActivity_ViewBinding(NewActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewActivity_ViewBinding(final NewActivity target, View source) {
    // The superclass binds its own views before this class binds any.
    super(target, source);

    this.target = target;

    View view;
    target.phoneRetv = Utils.findRequiredViewAsType(source, R.id.edtAddr, "field 'phoneRetv'", RecipientEditTextView.class);
    target.toContainer = Utils.findRequiredViewAsType(source, R.id.container_rl_to, "field 'toContainer'", RelativeLayout.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_inside, "field 'sendView'", SendView.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", CustomSliding.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onToolbarClick'");
    backView = view;
    // Both views call the same handler, so it must tell back from pick by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick, "method 'onToolbarClick'");
    pickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewActivity target = this.target;
    // A second unbind fails here, before it can touch listener fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneRetv = null;
    target.toContainer = null;
    target.sendView = null;
    target.sliding = null;

    backView.setOnClickListener(null);
    backView = null;
    pickView.setOnClickListener(null);
    pickView = null;

    // Base bindings are released last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
