/*
 * Wires a NotifSetting to its layout. The constructor fills the two swatch fields and gives the
 * two buttons click listeners that forward to the fragment's onClick, and unbind reverses both
 * steps. unbind works once; a second call throws IllegalStateException.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class NotifSetting_ViewBinding implements Unbinder {

    private NotifSetting target;

    private View notiTextView;
    private View notiBgView;

    @UiThread
    public NotifSetting_ViewBinding(final NotifSetting target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, so a mismatched layout fails
        // here instead of later.
        target.noti_bg_color = Utils.findRequiredView(source, R.id.noti_bg_color, "field 'noti_bg_color'");
        target.noti_text_color = Utils.findRequiredView(source, R.id.noti_text_color, "field 'noti_text_color'");
        view = Utils.findRequiredView(source, R.id.noti_text, "method 'onClick'");
        notiTextView = view;
        // Debouncing drops a click that arrives before the previous one has been processed, so a
        // quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.noti_bg, "method 'onClick'");
        notiBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifSetting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noti_bg_color = null;
        target.noti_text_color = null;

        // Listeners are detached before the fields are nulled, so the views keep no reference to
        // the fragment.
        notiTextView.setOnClickListener(null);
        notiTextView = null;
        notiBgView.setOnClickListener(null);
        notiBgView = null;
    }
}
