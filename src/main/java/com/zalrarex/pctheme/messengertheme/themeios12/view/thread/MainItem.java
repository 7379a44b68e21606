/*
 * Inflates the thread row layout into this frame and binds one Thread to it: setData fills the
 * title and time through MmsSmsUltils, the snippet straight from the thread, and the photo and
 * check mark through ImageLoader. Each constructor calls createView, which looks up the child
 * views that setData later writes to. The check mark's visibility is set only from the static
 * InboxActivity flag read at bind time, so a row bound earlier keeps its old visibility until it
 * is bound again.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view.thread;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;

/**
 * Surface of a thread row: title, snippet, time, photo and the selection check mark.
 */
public class MainItem extends FrameLayout {
    public ImageView chk;
    private ImageView photo;
    private TextView title, snippet, time;
    private View view;

    public MainItem(@NonNull Context context) {
        super(context);
        createView();
    }

    public MainItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public MainItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        // With a null root, the layout root's own layout_ attributes are not applied, and addView
        // gives it FrameLayout's default params, which match the parent in both directions.
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_thread_main, null);
        addView(view);
        chk = view.findViewById(R.id.thread_chk);
        photo = view.findViewById(R.id.thread_img);
        title = view.findViewById(R.id.thread_title);
        snippet = view.findViewById(R.id.thread_snippet);
        time = view.findViewById(R.id.thread_time);
    }

    /**
     * The helper argument is not read here.
     */
    public void setData(ThreadHelper helper, Thread thread) {
        title.setText(MmsSmsUltils.getIntance().getThreadTitle(thread));
        snippet.setText(thread.snippet);
        time.setText(MmsSmsUltils.getIntance().getTimeAgo(thread.date));
        // Unread threads (read == 0) get a bold title.
        title.setTypeface(null, thread.read == 0 ? Typeface.BOLD : Typeface.NORMAL);

        // The placeholder is set first, so a reused row never keeps an earlier thread's photo.
        // Only photo[0] can replace it; a null array, an empty array, or a null or empty first
        // entry leaves the placeholder.
        ImageLoader.loadResource(photo, R.drawable.unknow);
        if (thread.photo != null && thread.photo.length > 0 && thread.photo[0] != null && !thread.photo[0].isEmpty()) {
            ImageLoader.load(photo, thread.photo[0]);
        }

        // Rows bound while selection mode is on show the check mark, filled when the thread is
        // checked.
        chk.setVisibility(InboxActivity.START_CHECK_DELETE ? View.VISIBLE : View.GONE);
        ImageLoader.loadResource(chk, thread.isCheck ? R.drawable.ic_checked : R.drawable.ic_uncheck);
    }
}
