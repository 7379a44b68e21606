/*
 * Shows a link preview card, filled either directly from a YoutubeModel or from web metadata that
 * LinkPreviewTask fetches in the background. markPreview records currentUrl, cancels any earlier
 * task, shows the loading bar and starts a new fetch. Its callbacks post their view changes
 * through a main-looper Handler and report success or failure through OnlinkListener. The last
 * data shown stays readable in the public youtubeModel and web fields.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.YoutubeModel;

import es.costular.androidurlpreview.LinkListener;
import es.costular.androidurlpreview.LinkPreviewTask;
import es.costular.androidurlpreview.Web;

public class PreviewLink extends FrameLayout {

    private ImageView thumb, del;
    private TextView title, desc;
    public String currentUrl = "";
    private LinearLayout load;
    /**
     * Bound to the main looper so fetch callbacks can hand view updates to the UI thread.
     */
    private Handler handler;
    private View view;
    /**
     * Kept so that a newer markPreview call can cancel the fetch still running for an older url.
     */
    private AsyncTask<Void, Void, Web> asyLoad;
    public YoutubeModel youtubeModel;
    public Web web;

    public PreviewLink(@NonNull Context context) {
        super(context);
        createView();
    }

    public PreviewLink(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public PreviewLink(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        handler = new Handler(Looper.getMainLooper());
        // Inflated without a parent and then added to this frame, so the card's own layout becomes
        // this view's only child.
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_previewlink, null);
        addView(view);
        findView();
    }

    private void findView() {
        thumb = view.findViewById(R.id.youtube_thumb);
        title = view.findViewById(R.id.youtube_title);
        desc = view.findViewById(R.id.youtube_des);
        del = view.findViewById(R.id.youtube_del);
        load = view.findViewById(R.id.llload);
    }


    /**
     * A null model is ignored, leaving whatever was shown before. The delete button clears the
     * model and hides the whole card, so callers should read youtubeModel again rather than keep
     * their own copy.
     */
    public void setDataYoutube(YoutubeModel youtubeModel) {
        if (youtubeModel == null) return;
        this.youtubeModel = youtubeModel;
        Glide.with(App.self()).load(youtubeModel.thumb).placeholder(R.drawable.ic_loading).into(thumb);
        title.setText(youtubeModel.title);
        desc.setText(youtubeModel.dessciption);
        del.setVisibility(VISIBLE);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewLink.this.youtubeModel = null;
                del.setVisibility(GONE);
                PreviewLink.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Clears the content and hides the delete button but leaves this view's own visibility
     * unchanged; setImageResource(0) empties the thumbnail.
     */
    public void resetYoutube() {
        youtubeModel = null;
        thumb.setImageResource(0);
        title.setText("");
        desc.setText("");
        del.setVisibility(GONE);

    }

    public void markPreview(final String url, final OnlinkListener onlinkListener) {
        // The same url requested twice in a row is ignored, so a loaded preview is not loaded
        // again; a failed one is, as onWebError clears currentUrl.
        if (currentUrl.equals(url)) return;
        currentUrl = url;
        // cancel(true) also interrupts the running fetch, so only the newest url keeps a live
        // task.
        if (asyLoad != null) {
            asyLoad.cancel(true);
            asyLoad = null;
        }
        Log.e("currrent urlpreview", currentUrl);
        // Posted rather than set directly, so the loading bar appears on the UI thread whichever
        // thread calls markPreview.
        handler.post(new Runnable() {
            @Override
            public void run() {
                load.setVisibility(VISIBLE);
            }
        });

        asyLoad = new LinkPreviewTask(new LinkListener() {
            @Override
            public void onWebLoading() {

            }

            @Override
            public void onWebLoaded(final Web web) {
                // Stored before posting, so web already holds the new page when onLoaded(true)
                // runs on the UI thread.
                PreviewLink.this.web = web;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        load.setVisibility(GONE);


                        Glide.with(App.self()).load(web.getImageURL())
                                .into(thumb);
                        title.setText(web.getTitle());
                        desc.setText(web.getDescription());
                        onlinkListener.onLoaded(true);
                    }
                });

            }

            @Override
            public void onWebFinishedLoading() {

            }

            @Override
            public void onWebError(String errorString) {
                // The failed url is forgotten, so asking for it again retries it.
                if (currentUrl.equals(url)) currentUrl = "";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On error the whole card is hidden, not just the loading bar, before the
                        // listener hears false.
                        setVisibility(GONE);
                        load.setVisibility(GONE);
                        onlinkListener.onLoaded(false);
                    }
                });
            }
        }, url);
        asyLoad.execute();
    }

    /**
     * onLoaded receives true after the card is filled from the page and false after the card has
     * been hidden.
     */
    public interface OnlinkListener {
        void onLoaded(boolean isSuc);
    }
}
