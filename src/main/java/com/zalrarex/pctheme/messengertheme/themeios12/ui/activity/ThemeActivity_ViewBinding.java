/*
 * Fills ThemeActivity's four @BindView fields by id lookup and nulls them again on unbind.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ThemeActivity_ViewBinding implements Unbinder {
  private ThemeActivity target;

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all four views.
    target.tab_theme = Utils.findRequiredViewAsType(source, R.id.tab_theme, "field 'tab_theme'", TabLayout.class);
    target.viewPager_theme = Utils.findRequiredViewAsType(source, R.id.viewpage_theme, "field 'viewPager_theme'", ViewPager.class);
    target.viewpager_slide = Utils.findRequiredViewAsType(source, R.id.viewpager_slide, "field 'viewpager_slide'", ViewPager.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeActivity target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_theme = null;
    target.viewPager_theme = null;
    target.viewpager_slide = null;
    target.edt_search = null;
  }
}
