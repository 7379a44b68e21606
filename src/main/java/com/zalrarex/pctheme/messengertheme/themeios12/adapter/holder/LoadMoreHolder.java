/*
 * Holds the spinner shown in a load-more row. The constructor binds prLoad from the item view, so
 * the layout passed in must contain a SpinKitView with id prLoad.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class LoadMoreHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.prLoad)
    public
    SpinKitView prLoad;

    public LoadMoreHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
