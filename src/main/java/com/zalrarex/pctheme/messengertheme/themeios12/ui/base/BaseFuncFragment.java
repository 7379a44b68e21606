/*
 * Fragment base that inflates the subclass layout, binds ButterKnife fields to it and then runs
 * the subclass hooks in a fixed order. bindViews runs in onCreateView, and bindListener followed
 * by init run in onViewCreated. The saved state is kept for init to read.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFuncFragment extends Fragment {
    public View v;
    public Bundle saveInstanceState;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false attaches nothing to container, because the fragment manager adds the
        // returned view itself.
        v = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, v);
        // Runs after ButterKnife, so any @BindView fields are already set when bindViews sees the
        // same root view.
        bindViews(v);
        return v;
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    protected abstract void bindListener();

    protected abstract void init();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field so that bindListener and init, which take no arguments, can read it. It
        // is null on a fresh start.
        saveInstanceState = savedInstanceState;
        bindListener();
        init();
    }
}
