/*
 * Connects an InboxActivity to its layout views. The constructor fills fourteen activity fields
 * from views found under the root and registers debouncing click listeners on five views, all of
 * which forward to onToolbarClick. It also loads four animations: a top pair and a bottom pair for
 * the delete actions. Two of the clickable views, toolbar_ads and fr_set_default, are also stored
 * in activity fields, so each of them is both a field and a click source. unbind nulls all
 * fourteen fields, removes the five listeners and then calls the base unbind. A second call
 * throws, because target is already null.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity_ViewBinding;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteBottom;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteTop;
import com.zalrarex.pctheme.messengertheme.themeios12.view.MenuView;

public class InboxActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only while bound; cleared at the start of unbind.
   */
  private InboxActivity target;

  /**
   * Like the four views below, this is kept only so unbind can detach the listener set in the
   * constructor.
   */
  private View toolbarAdsClickView;

  private View setDefaultClickView;

  private View toolbarNewClickView;

  private View toolbarMenuClickView;

  private View searchClickView;

  @UiThread
  public InboxActivity_ViewBinding(InboxActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InboxActivity_ViewBinding(final InboxActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rListThread = Utils.findRequiredViewAsType(source, R.id.rListThread, "field 'rListThread'", RecyclerView.class);
    target.v_del = Utils.findRequiredViewAsType(source, R.id.v_del, "field 'v_del'", RelativeLayout.class);
    // Field names and ids differ here and below: b_del comes from contaier_rl_inbox_del, and title
    // from toolbar_title.
    target.b_del = Utils.findRequiredViewAsType(source, R.id.contaier_rl_inbox_del, "field 'b_del'", RelativeLayout.class);
    target.rContainer = Utils.findRequiredViewAsType(source, R.id.rContainer, "field 'rContainer'", RelativeLayout.class);
    target.deleteTop = Utils.findRequiredViewAsType(source, R.id.del_top, "field 'deleteTop'", ActionDeleteTop.class);
    target.deleteBottom = Utils.findRequiredViewAsType(source, R.id.del_bottom, "field 'deleteBottom'", ActionDeleteBottom.class);
    target.fr_Main = Utils.findRequiredViewAsType(source, R.id.fr_Main, "field 'fr_Main'", FrameLayout.class);
    target.drLayout = Utils.findRequiredViewAsType(source, R.id.drLayout, "field 'drLayout'", DrawerLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.mNested = Utils.findRequiredViewAsType(source, R.id.mNested, "field 'mNested'", NestedScrollView.class);
    View view;
    // One lookup serves two roles: castView checks that the view is an ImageView for the field,
    // and the same view then gets the click listener. The description string names both uses if
    // the lookup fails.
    view = Utils.findRequiredView(source, R.id.toolbar_ads, "field 'toolbar_ads' and method 'onToolbarClick'");
    target.toolbar_ads = Utils.castView(view, R.id.toolbar_ads, "field 'toolbar_ads'", ImageView.class);
    toolbarAdsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // fr_loading is bound to the id fr_Main_load. These plain field lookups are independent of the
    // click wiring around them.
    target.fr_loading = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_loading'", FrameLayout.class);
    target.menuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'menuView'", MenuView.class);
    // fr_set_default becomes view_set_default and is also clicked through onToolbarClick. Its
    // click reference is the field named setDefaultClickView.
    view = Utils.findRequiredView(source, R.id.fr_set_default, "field 'view_set_default' and method 'onToolbarClick'");
    target.view_set_default = view;
    setDefaultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // toolbar_new, toolbar_menu and frMain_search are click-only; the activity gets no field for
    // any of them.
    view = Utils.findRequiredView(source, R.id.toolbar_new, "method 'onToolbarClick'");
    toolbarNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_menu, "method 'onToolbarClick'");
    toolbarMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frMain_search, "method 'onToolbarClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });

    // Besides the top show and hide pair, this loads a separate bottom pair, matching the
    // deleteBottom view bound above; unbind leaves all four set.
    Context context = source.getContext();
    target.animStartdelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete);
    target.animClearDelete = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide);
    target.animStartDeleteBottom = AnimationUtils.loadAnimation(context, R.anim.trans_delete_bottom);
    target.animClearDeleteBottom = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide_bottom);
  }

  @Override
  public void unbind() {
    InboxActivity target = this.target;
    // Prevents a double unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rListThread = null;
    target.v_del = null;
    target.b_del = null;
    target.rContainer = null;
    target.deleteTop = null;
    target.deleteBottom = null;
    target.fr_Main = null;
    target.drLayout = null;
    target.title = null;
    target.mNested = null;
    target.toolbar_ads = null;
    target.fr_loading = null;
    target.menuView = null;
    target.view_set_default = null;

    // Each of these views was required in the constructor, and a repeated unbind throws before
    // reaching here, so none is null at this point.
    toolbarAdsClickView.setOnClickListener(null);
    toolbarAdsClickView = null;
    setDefaultClickView.setOnClickListener(null);
    setDefaultClickView = null;
    toolbarNewClickView.setOnClickListener(null);
    toolbarNewClickView = null;
    toolbarMenuClickView.setOnClickListener(null);
    toolbarMenuClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;

    // The base binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}
