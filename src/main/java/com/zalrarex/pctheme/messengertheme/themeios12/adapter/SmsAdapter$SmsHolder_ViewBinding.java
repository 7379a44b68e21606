/*
 * Fills the ten view fields of an SmsAdapter.SmsHolder from its row view, and later clears them.
 * The constructor looks up each view by id with Utils.findRequiredViewAsType, which throws when
 * the row lacks the id or holds a view of another class there. Both the left and the right message
 * layouts must therefore carry every id. unbind drops the target first and then nulls each field,
 * so a second call finds no target and throws.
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
import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;

public class SmsAdapter$SmsHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it turns null once unbind has run, which is how a repeated
   * unbind is caught.
   */
  private SmsAdapter.SmsHolder target;

  @UiThread
  public SmsAdapter$SmsHolder_ViewBinding(SmsAdapter.SmsHolder target, View source) {
    this.target = target;

    // The quoted field names only label the error message when a lookup fails.
    target.sts = Utils.findRequiredViewAsType(source, R.id.sms_sts, "field 'sts'", LinearLayout.class);
    target.bb = Utils.findRequiredViewAsType(source, R.id.sms_bb, "field 'bb'", LinearLayout.class);
    target.img_sim = Utils.findRequiredViewAsType(source, R.id.sms_sim, "field 'img_sim'", ImageView.class);
    target.img_resend = Utils.findRequiredViewAsType(source, R.id.sms_resend, "field 'img_resend'", ImageView.class);
    target.img_mms = Utils.findRequiredViewAsType(source, R.id.sms_img, "field 'img_mms'", ImageView.class);
    target.text_body = Utils.findRequiredViewAsType(source, R.id.sms_body, "field 'text_body'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.sms_time, "field 'text_time'", TextView.class);
    target.text_retrive = Utils.findRequiredViewAsType(source, R.id.sms_retrive, "field 'text_retrive'", TextView.class);
    target.chk = Utils.findRequiredViewAsType(source, R.id.sms_chk, "field 'chk'", ImageView.class);
    target.previewLink = Utils.findRequiredViewAsType(source, R.id.sms_previewlink, "field 'previewLink'", PreviewLink.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAdapter.SmsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sts = null;
    target.bb = null;
    target.img_sim = null;
    target.img_resend = null;
    target.img_mms = null;
    target.text_body = null;
    target.text_time = null;
    target.text_retrive = null;
    target.chk = null;
    target.previewLink = null;
  }
}
