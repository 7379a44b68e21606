/*
 * Looks up the RecyclerView and empty-state FrameLayout of an EmojiFragment's layout by id, casts
 * them into the fragment's fields, and clears them again in unbind; findRequiredViewAsType fails
 * if a view is missing or of another type.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.emoji;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    target.rEmoji = Utils.findRequiredViewAsType(source, R.id.rEmoji, "field 'rEmoji'", RecyclerView.class);
    target.fr_empty = Utils.findRequiredViewAsType(source, R.id.fr_empty, "field 'fr_empty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rEmoji = null;
    target.fr_empty = null;
  }
}
