/*
 * Connects BackgroundSetting to its inflated layout. The constructor stores four views into the
 * fragment's fields and routes clicks on five views to the fragment's onClick(View); unbind undoes
 * both. Each clickable view is also kept here so that unbind can detach its listener. unbind may
 * run only once per binding; a second call throws.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class BackgroundSetting_ViewBinding implements Unbinder {

    private BackgroundSetting target;

    private View enableView;
    private View cameraView;
    private View galleryView;
    private View blurView;
    private View resetView;

    @UiThread
    public BackgroundSetting_ViewBinding(final BackgroundSetting target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view is of another type, so a layout mismatch shows up at binding time.
        target.rList = Utils.findRequiredViewAsType(source, R.id.rList, "field 'rList'", RecyclerView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastScroll, "field 'fastScroller'", FastScroller.class);
        target.i_enable_bg = Utils.findRequiredViewAsType(source, R.id.i_enable_bg, "field 'i_enable_bg'", ImageView.class);
        target.fr_load = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_load'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.s_enable, "method 'onClick'");
        enableView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // closely. A double tap therefore does not open two pickers or flip the toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.s_camera, "method 'onClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.s_gallery, "method 'onClick'");
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.s_blur, "method 'onClick'");
        blurView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.s_reset, "method 'onClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackgroundSetting target = this.target;
        // target is cleared just below, so a repeat call is caught here instead of clearing the
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rList = null;
        target.fastScroller = null;
        target.i_enable_bg = null;
        target.fr_load = null;

        // Removing the listeners stops these views from calling into the fragment once the binding
        // is gone.
        enableView.setOnClickListener(null);
        enableView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        blurView.setOnClickListener(null);
        blurView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
