/*
 * Finds the prLoad SpinKitView for a LoadMoreHolder when constructed and clears it in unbind. The
 * lookup fails if the view is missing or is of another type. A second unbind throws
 * IllegalStateException because the target reference is already cleared.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class LoadMoreHolder_ViewBinding implements Unbinder {
    private LoadMoreHolder target;

    @UiThread
    public LoadMoreHolder_ViewBinding(LoadMoreHolder target, View source) {
        this.target = target;

        target.prLoad = Utils.findRequiredViewAsType(source, R.id.prLoad, "field 'prLoad'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadMoreHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prLoad = null;
    }
}
