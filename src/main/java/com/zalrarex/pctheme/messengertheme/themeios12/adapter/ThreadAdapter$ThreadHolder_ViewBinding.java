/*
 * Attaches a ThreadAdapter.ThreadHolder's swipe layout, main item view and action item view,
 * looked up by id under a source view, and detaches them on unbind. The fields are filled in the
 * constructor. unbind clears them and may be called once; a second call throws
 * IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.view.thread.ActionItem;
import com.zalrarex.pctheme.messengertheme.themeios12.view.thread.MainItem;

public class ThreadAdapter$ThreadHolder_ViewBinding implements Unbinder {
  private ThreadAdapter.ThreadHolder target;

  @UiThread
  public ThreadAdapter$ThreadHolder_ViewBinding(ThreadAdapter.ThreadHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.actionItem = Utils.findRequiredViewAsType(source, R.id.actionItem, "field 'actionItem'", ActionItem.class);
    target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", MainItem.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.thread_sw, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadAdapter.ThreadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what makes a repeated unbind fail.
    this.target = null;

    target.actionItem = null;
    target.mainItem = null;
    target.swipeLayout = null;
  }
}
