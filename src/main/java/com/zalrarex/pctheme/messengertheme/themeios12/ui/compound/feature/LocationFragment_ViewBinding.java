/*
 * Connects LocationFragment to its inflated layout. The constructor looks up the map view and
 * three buttons, failing if any required id is missing, and sends each button's clicks through a
 * debouncing listener to the fragment's onClick. unbind undoes this once by clearing the
 * fragment's mapView, detaching the listeners and dropping the stored views, and a second call
 * throws.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class LocationFragment_ViewBinding implements Unbinder {
	private LocationFragment target;

	/**
	 * The button views are kept only so unbind can detach their listeners.
	 */
	private View mapSendView;
	private View myLocationView;
	private View mapInfoView;

	@UiThread
	public LocationFragment_ViewBinding(final LocationFragment target, View source) {
		this.target = target;

		View view;
		target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
		view = Utils.findRequiredView(source, R.id.map_send, "method 'onClick'");
		mapSendView = view;
		// DebouncingOnClickListener ignores a click that follows another before the main thread's
		// next message, so a rapid double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.map_mylocation, "method 'onClick'");
		myLocationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.map_info, "method 'onClick'");
		mapInfoView = view;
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
		LocationFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mapView = null;

		mapSendView.setOnClickListener(null);
		mapSendView = null;
		myLocationView.setOnClickListener(null);
		myLocationView = null;
		mapInfoView.setOnClickListener(null);
		mapInfoView = null;
	}
}
