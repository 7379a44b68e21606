/*
 * Binds c_sw and rListContact of DetailContactFragment to the inflated layout and routes clicks on
 * the location, disturb and back views to its onClick. The three clicked views are kept so unbind
 * can detach their listeners. unbind then clears everything and throws if called twice.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class DetailContactFragment_ViewBinding implements Unbinder {
  private DetailContactFragment target;

  private View locationView;

  private View disturbView;

  private View toolbarBackView;

  @UiThread
  public DetailContactFragment_ViewBinding(final DetailContactFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent from source or the view has another type.
    target.c_sw = Utils.findRequiredViewAsType(source, R.id.c_sw, "field 'c_sw'", ImageView.class);
    target.rListContact = Utils.findRequiredViewAsType(source, R.id.rListContact, "field 'rListContact'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.c_location, "method 'onClick'");
    locationView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // does not send two location messages or toggle disturb twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_disturb, "method 'onClick'");
    disturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    DetailContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.c_sw = null;
    target.rListContact = null;

    // Listeners are detached before the references are dropped, so the views can no longer call
    // back into the fragment after unbind.
    locationView.setOnClickListener(null);
    locationView = null;
    disturbView.setOnClickListener(null);
    disturbView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
