package com.zalrarex.pctheme.messengertheme.themeios12.view.thread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrarex.pctheme.messengertheme.themeios12.R;

/**
 * Panel pulled out when a thread row is swiped; its read and delete taps go to the listener.
 */
public class ActionItem extends FrameLayout implements View.OnClickListener {
    private View view;
    private OnClikAction lister;

    public ActionItem(@NonNull Context context) {
        super(context);
        createView();
    }

    public ActionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ActionItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_thread_action, null);
        addView(view);
        view.findViewById(R.id.thread_read).setOnClickListener(this);
        view.findViewById(R.id.thread_del).setOnClickListener(this);
    }

    public void setLister(OnClikAction lister) {
        this.lister = lister;
    }

    @Override
    public void onClick(View v) {
        // The clicked child is passed on, so the listener tells the actions apart by id.
        lister.onClikck(v);
    }

    public interface OnClikAction {
        void onClikck(View v);
    }
}
