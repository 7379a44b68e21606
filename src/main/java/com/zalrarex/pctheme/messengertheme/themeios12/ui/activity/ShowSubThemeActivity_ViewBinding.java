/*
 * Binds ShowSubThemeActivity's four view fields to the layout and sends clicks on the install
 * button and the toolbar back view to its single onClick method. Each lookup throws if the id is
 * missing or the view has the wrong type. unbind clears the fields, removes both listeners, and
 * throws if it is called a second time.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ShowSubThemeActivity_ViewBinding implements Unbinder {
  private ShowSubThemeActivity target;

  private View installView;

  private View toolbarBackView;

  @UiThread
  public ShowSubThemeActivity_ViewBinding(ShowSubThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSubThemeActivity_ViewBinding(final ShowSubThemeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.hr_container = Utils.findRequiredViewAsType(source, R.id.ll_show_sub_theme, "field 'hr_container'", LinearLayout.class);
    // btn_ins is looked up once and serves both as the tv_install field and as a click source, so
    // it is cast to TextView in a separate step.
    view = Utils.findRequiredView(source, R.id.btn_ins, "field 'tv_install' and method 'onClick'");
    target.tv_install = Utils.castView(view, R.id.btn_ins, "field 'tv_install'", TextView.class);
    // Kept so that unbind can remove the install button's listener; toolbarBackView does the same
    // for toolbar_back.
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets this.target be set to null first, so a repeated call throws, while
    // the fields are still cleared through the copy.
    ShowSubThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.hr_container = null;
    target.tv_install = null;
    target.tv_desc = null;

    // Removing the listeners stops later clicks on these views from calling into the activity.
    installView.setOnClickListener(null);
    installView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
