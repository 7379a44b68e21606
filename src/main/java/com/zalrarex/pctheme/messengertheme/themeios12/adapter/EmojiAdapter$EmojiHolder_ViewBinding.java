/*
 * Binds the single emoji ImageView of an EmojiHolder by id, and nulls it in unbind. unbind clears
 * the target, so a second call throws IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class EmojiAdapter$EmojiHolder_ViewBinding implements Unbinder {
  private EmojiAdapter.EmojiHolder target;

  @UiThread
  public EmojiAdapter$EmojiHolder_ViewBinding(EmojiAdapter.EmojiHolder target, View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.ic_emoji, "field 'im'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiAdapter.EmojiHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
  }
}
