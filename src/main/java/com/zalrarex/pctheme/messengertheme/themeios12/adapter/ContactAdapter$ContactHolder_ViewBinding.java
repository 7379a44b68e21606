/*
 * Binds the name, address, photo and call views of a ContactHolder row by id in the constructor,
 * and nulls them in unbind. Clearing the target makes a second unbind call throw
 * IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ContactHolder target;

  @UiThread
  public ContactAdapter$ContactHolder_ViewBinding(ContactAdapter.ContactHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'name'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.contact_addr, "field 'addr'", TextView.class);
    // The photo field is bound from the view with id thread_img.
    target.photo = Utils.findRequiredViewAsType(source, R.id.thread_img, "field 'photo'", ImageView.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ContactHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.addr = null;
    target.photo = null;
    target.call = null;
  }
}
