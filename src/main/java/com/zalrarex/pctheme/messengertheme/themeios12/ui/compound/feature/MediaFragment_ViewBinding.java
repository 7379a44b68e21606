/*
 * Connects MediaFragment to its inflated layout. The constructor looks up the image grid, the
 * loading overlay and four picker buttons, failing if any required id is missing. It sends each
 * button's clicks through a debouncing listener to the fragment's onClick(View). unbind clears the
 * fragment's two view fields, detaches the four listeners and drops the stored views, and it may
 * run only once.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class MediaFragment_ViewBinding implements Unbinder {
	private MediaFragment target;

	/**
	 * Stored only so unbind can remove their listeners.
	 */
	private View cameraView;
	private View galleryView;
	private View audioView;
	private View videoView;

	@UiThread
	public MediaFragment_ViewBinding(final MediaFragment target, View source) {
		this.target = target;

		View view;
		target.rListImg = Utils.findRequiredViewAsType(source, R.id.rListImg, "field 'rListImg'", RecyclerView.class);
		target.fr_load = Utils.findRequiredViewAsType(source, R.id.fr_Main_load, "field 'fr_load'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.f_camra, "method 'onClick'");
		cameraView = view;
		// The listener ignores a click that follows another before the main thread's next message,
		// so a rapid double tap opens one picker.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.f_gallery, "method 'onClick'");
		galleryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.f_audio, "method 'onClick'");
		audioView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.f_video, "method 'onClick'");
		videoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MediaFragment target = this.target;
		// target doubles as the bound flag: it is null after the first unbind, so a second call
		// throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rListImg = null;
		target.fr_load = null;

		cameraView.setOnClickListener(null);
		cameraView = null;
		galleryView.setOnClickListener(null);
		galleryView = null;
		audioView.setOnClickListener(null);
		audioView = null;
		videoView.setOnClickListener(null);
		videoView = null;
	}
}
