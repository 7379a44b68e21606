/*
 * Binds a DelayFragment's label, SeekBarCompat and OK button by id, and routes OK clicks to the
 * fragment's onClick through a DebouncingOnClickListener. The OK view is kept in okView so unbind
 * can remove that listener after nulling the three fields. A second unbind throws because target
 * is already null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class DelayFragment_ViewBinding implements Unbinder {
  private DelayFragment target;

  private View okView;

  @UiThread
  public DelayFragment_ViewBinding(final DelayFragment target, View source) {
    this.target = target;

    View view;
    target.time_set = Utils.findRequiredViewAsType(source, R.id.delay_time, "field 'time_set'", TextView.class);
    target.time_seeckbar = Utils.findRequiredViewAsType(source, R.id.delay_seeckbar, "field 'time_seeckbar'", SeekBarCompat.class);
    // The view is looked up once and used both for the time_ok field, via castView, and for the
    // click listener, whose description string names both in any failure message.
    view = Utils.findRequiredView(source, R.id.delay_ok, "field 'time_ok' and method 'onClick'");
    target.time_ok = Utils.castView(view, R.id.delay_ok, "field 'time_ok'", TextView.class);
    okView = view;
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
    DelayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_set = null;
    target.time_seeckbar = null;
    target.time_ok = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
