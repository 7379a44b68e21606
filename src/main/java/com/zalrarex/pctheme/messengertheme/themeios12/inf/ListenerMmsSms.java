/*
 * Adds two hooks to the click and long-click pair: one takes a PreviewLink, and the other resends
 * using a view holder and its position.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.inf;

import android.support.v7.widget.RecyclerView;

import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;

public interface ListenerMmsSms extends OnClickListener {
    void onPreviewlink(PreviewLink messageInfo);

    void onResend(RecyclerView.ViewHolder viewHolder, int pos);
}
