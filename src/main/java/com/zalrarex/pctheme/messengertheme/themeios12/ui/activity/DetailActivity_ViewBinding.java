/*
 * Connects a DetailActivity to its layout. The two-argument constructor first lets the base
 * binding run, then looks up each required view under the root and stores it in an activity field.
 * It also routes the back, call and info toolbar views to the single onToolbarClick handler
 * through debouncing listeners, and loads four animations from the root's context. unbind undoes
 * this in reverse: it nulls the fields, removes the three listeners, then releases the base
 * binding last. It works once only, because it clears target and throws on a second call.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteTop;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionMmsSms;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class DetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and the first unbind; unbind uses the null value to detect
   * a repeated call.
   */
  private DetailActivity target;

  /**
   * This view and the two below are kept only so unbind can remove the listeners it set on them.
   */
  private View toolbarBackView;

  private View toolbarCallView;

  private View toolbarInfoView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Binds against the window's decor view, so every id is searched for across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.rSms = Utils.findRequiredViewAsType(source, R.id.rSms, "field 'rSms'", RecyclerView.class);
    target.v_del = Utils.findRequiredViewAsType(source, R.id.v_del, "field 'v_del'", LinearLayout.class);
    target.deleteTop = Utils.findRequiredViewAsType(source, R.id.del_top, "field 'deleteTop'", ActionDeleteTop.class);
    target.actionMmsSms = Utils.findRequiredViewAsType(source, R.id.action_sms, "field 'actionMmsSms'", ActionMmsSms.class);
    target.layout_action = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layout_action'", RelativeLayout.class);
    target.fr_Detail_Load = Utils.findRequiredViewAsType(source, R.id.fr_Detail_Load, "field 'fr_Detail_Load'", FrameLayout.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", SlidingUpPanelLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The field fr_Detail is bound to the view with id fr_Detail_Contact, not to an id of the same
    // name.
    target.fr_Detail = Utils.findRequiredViewAsType(source, R.id.fr_Detail_Contact, "field 'fr_Detail'", FrameLayout.class);
    target.layout_slide = Utils.findRequiredViewAsType(source, R.id.layout_slide, "field 'layout_slide'", ViewGroup.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", SendView.class);
    View view;
    // All three toolbar views forward to one handler, which gets the clicked view and so can
    // branch on its id; the debouncing listener suppresses rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_call, "method 'onToolbarClick'");
    toolbarCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_info, "method 'onToolbarClick'");
    toolbarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });

    // Animations are assigned to the activity once per binding and are not cleared by unbind.
    Context context = source.getContext();
    target.animStartdelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete);
    target.animClearDelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide);
    target.animActionShow = AnimationUtils.loadAnimation(context, R.anim.action_show);
    target.animActionHide = AnimationUtils.loadAnimation(context, R.anim.action_hide);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rSms = null;
    target.v_del = null;
    target.deleteTop = null;
    target.actionMmsSms = null;
    target.layout_action = null;
    target.fr_Detail_Load = null;
    target.sliding = null;
    target.toolbar_title = null;
    target.fr_Detail = null;
    target.layout_slide = null;
    target.sendView = null;

    // Each listener is detached before its reference is dropped, so the view stops holding an
    // anonymous class that captures the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarCallView.setOnClickListener(null);
    toolbarCallView = null;
    toolbarInfoView.setOnClickListener(null);
    toolbarInfoView = null;

    super.unbind();
  }
}
