/*
 * Shows the draft list layout over the shared background and returns to the previous screen when
 * the toolbar back control is tapped.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.LoadBackgroundUtils;

public class ListDraftFragment extends BaseFuncFragment {
    @BindView(R.id.re_list) RecyclerView re_list;
    @BindView(R.id.empty) View empty;

    @Override
    protected void bindViews(View view) {
        LoadBackgroundUtils.load(view.findViewById(R.id.fr_Main_bg),view.findViewById(R.id.fr_Main_im));
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_draft;
    }

    @Override
    protected void init() {

    }
    @OnClick(R.id.toolbar_back)
    public void onClick(View v) {
        // Delegates to the host activity's back handling, so the screen closes as it would on a
        // normal back press.
        getActivity().onBackPressed();
    }
}
