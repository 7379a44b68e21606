/*
 * Connects a ContactFragment to its layout. It finds the text, image and container views by id and
 * assigns them to the fragment's fields. It also attaches click listeners to the OK button, the
 * pick button and the name and address containers; all four forward to the fragment's single
 * onClick, which tells them apart by view id. References to the four clickable views are kept so
 * that unbind can detach their listeners. unbind also nulls every bound field and may be called
 * only once.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Held only so unbind can remove the listeners; the two containers get listeners but no fragment
   * field.
   */
  private View pickOkView;
  private View pickNowView;
  private View pickNameContainerView;
  private View pickAddrContainerView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.pick_name = Utils.findRequiredViewAsType(source, R.id.pick_contact_name, "field 'pick_name'", TextView.class);
    target.pick_addr = Utils.findRequiredViewAsType(source, R.id.pick_contact_addr, "field 'pick_addr'", TextView.class);
    target.ll_pick_container = Utils.findRequiredViewAsType(source, R.id.pick_contact_container, "field 'll_pick_container'", LinearLayout.class);
    target.im_pick_name = Utils.findRequiredViewAsType(source, R.id.pick_contact_name_img, "field 'im_pick_name'", ImageView.class);
    target.im_pick_addr = Utils.findRequiredViewAsType(source, R.id.pick_contact_addr_img, "field 'im_pick_addr'", ImageView.class);
    target.fr_pick_empty = Utils.findRequiredViewAsType(source, R.id.pick_empty, "field 'fr_pick_empty'", FrameLayout.class);
    // Found as a plain View first so the same object can both be cast into the pick_ok field and
    // receive the listener; the description string names the field and method in any failure
    // message.
    view = Utils.findRequiredView(source, R.id.pick_contact_ok, "field 'pick_ok' and method 'onClick'");
    target.pick_ok = Utils.castView(view, R.id.pick_contact_ok, "field 'pick_ok'", TextView.class);
    pickOkView = view;
    // DebouncingOnClickListener hands the click to doClick, which forwards it to the fragment;
    // butterknife uses it to drop extra clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_now, "field 'pick_now' and method 'onClick'");
    target.pick_now = Utils.castView(view, R.id.pick_now, "field 'pick_now'", TextView.class);
    pickNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_contact_name_container, "method 'onClick'");
    pickNameContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_contact_addr_container, "method 'onClick'");
    pickAddrContainerView = view;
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
    ContactFragment target = this.target;
    // A repeated unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pick_name = null;
    target.pick_addr = null;
    target.ll_pick_container = null;
    target.im_pick_name = null;
    target.im_pick_addr = null;
    target.fr_pick_empty = null;
    target.pick_ok = null;
    target.pick_now = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    pickOkView.setOnClickListener(null);
    pickOkView = null;
    pickNowView.setOnClickListener(null);
    pickNowView = null;
    pickNameContainerView.setOnClickListener(null);
    pickNameContainerView = null;
    pickAddrContainerView.setOnClickListener(null);
    pickAddrContainerView = null;
  }
}
