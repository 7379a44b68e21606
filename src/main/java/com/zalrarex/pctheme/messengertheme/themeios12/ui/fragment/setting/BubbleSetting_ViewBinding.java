/*
 * Connects a BubbleSetting to its inflated layout. The constructor looks up five swatch views and
 * writes them into the fragment's fields, then finds six buttons and gives each a click listener
 * that forwards to the fragment's onClick. References to the six buttons are kept so that unbind
 * can detach the listeners and drop both sets of references. The constructor must run first, and
 * unbind works only once.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class BubbleSetting_ViewBinding implements Unbinder {

    /**
     * Null after unbind; this is what makes a second unbind throw.
     */
    private BubbleSetting target;

    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View leftBubbleView;
    private View leftTextView;
    private View rightBubbleView;
    private View rightTextView;
    private View resetView;
    private View timeView;

    @UiThread
    public BubbleSetting_ViewBinding(final BubbleSetting target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field if the id is absent from the
        // layout, so a missing swatch shows up at bind time rather than as a later null.
        target.b_bbleft_color = Utils.findRequiredView(source, R.id.b_bbleft_color, "field 'b_bbleft_color'");
        target.b_bbright_color = Utils.findRequiredView(source, R.id.b_bbright_color, "field 'b_bbright_color'");
        target.b_bbleft_text_color = Utils.findRequiredView(source, R.id.b_bbleft_text_color, "field 'b_bbleft_text_color'");
        target.b_bbright_text_color = Utils.findRequiredView(source, R.id.b_bbright_text_color, "field 'b_bbright_text_color'");
        target.b_time_color = Utils.findRequiredView(source, R.id.b_time_color, "field 'b_time_color'");
        view = Utils.findRequiredView(source, R.id.b_bbleft, "method 'onClick'");
        leftBubbleView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // processed, so a quick double tap opens one dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on unchanged, so onClick tells the buttons apart by
                // id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_bbleft_text, "method 'onClick'");
        leftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_bbright, "method 'onClick'");
        rightBubbleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_bbright_text, "method 'onClick'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_bbreset, "method 'onClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_time, "method 'onClick'");
        timeView = view;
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
        BubbleSetting target = this.target;
        // The target is read into a local and the field is cleared before anything else, so a
        // repeated call fails fast instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.b_bbleft_color = null;
        target.b_bbright_color = null;
        target.b_bbleft_text_color = null;
        target.b_bbright_text_color = null;
        target.b_time_color = null;

        // Listeners are removed before the references are dropped, so the views keep no path back
        // to the fragment.
        leftBubbleView.setOnClickListener(null);
        leftBubbleView = null;
        leftTextView.setOnClickListener(null);
        leftTextView = null;
        rightBubbleView.setOnClickListener(null);
        rightBubbleView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        timeView.setOnClickListener(null);
        timeView = null;
    }
}
