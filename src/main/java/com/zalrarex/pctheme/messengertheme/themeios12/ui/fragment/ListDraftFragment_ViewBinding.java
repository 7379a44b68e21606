/*
 * Binds the empty and re_list fields of ListDraftFragment to views in source and forwards taps on
 * the toolbar back view to its onClick. unbind clears both fields, detaches that listener and
 * throws if the bindings were already cleared.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ListDraftFragment_ViewBinding implements Unbinder {
  private ListDraftFragment target;

  private View toolbarBackView;

  @UiThread
  public ListDraftFragment_ViewBinding(final ListDraftFragment target, View source) {
    this.target = target;

    View view;
    // empty is bound as a plain View, so any view type works for that id, while re_list must be a
    // RecyclerView.
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.re_list = Utils.findRequiredViewAsType(source, R.id.re_list, "field 're_list'", RecyclerView.class);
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
    ListDraftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.re_list = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
