/*
 * Lets the user search videos through the YouTube Data API and pick one. init styles the view and
 * loads a default query. Each edit of the search box starts a new request, which cancels the one
 * before. Requests run on OkHttp's threads, and their results are applied on the main thread only
 * if they belong to the latest call, tracked in currentCall. Tapping a result closes the screen
 * and posts the chosen video on the default EventBus.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.YoutubeAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.model.YoutubeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.LoadBackgroundUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchYoutubeFragment extends BaseFuncFragment implements OnClickListener {
    @BindView(R.id.youtube_edt) EditText edt;
    @BindView(R.id.rListYoutube)
    RecyclerView re_list;
    @BindView(R.id.toolbar_back) View toolbar_back;
    @BindView(R.id.im_background)
    ImageView im_background;
    @BindView(R.id.container_rl_youtube) FrameLayout fr_bg;
    @BindView(R.id.rl_search) View rl_search;
    @BindView(R.id.load) View load;

    YoutubeAdapter youtubeAdapter;

    /**
     * The text colour for the search box travels in the arguments bundle under "COLOR", which
     * setStyle reads.
     */
    public static SearchYoutubeFragment newInstance(int color) {
        SearchYoutubeFragment fragment = new SearchYoutubeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("COLOR", color);
        fragment.setArguments(bundle);
        return fragment;
    }

    ArrayList<YoutubeModel> list = new ArrayList<>();
    /**
     * The latest request, or null once its result has been applied or when none was made. Only
     * main-thread code writes it.
     */
    private Call currentCall;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_youtube;
    }

    @Override
    protected void bindViews(View view) {

    }


    @Override
    protected void init() {
        setStyle();
        youtubeAdapter = new YoutubeAdapter(list,this);
        re_list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        re_list.setAdapter(youtubeAdapter);
        // The plus signs are already-encoded spaces, as loadListVideo expects.
        loadListVideo("top+new+video");
    }

    private void setStyle(){
        LoadBackgroundUtils.load(fr_bg,im_background);
        if(getArguments() != null){
            int color = getArguments().getInt("COLOR");
            edt.setTextColor(color);
        }
    }


    @Override
    protected void bindListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String t = s.toString();
                if (t.length() > 0) {
                    // Every change, even of one character, starts a request. Uri.encode turns
                    // spaces into %20, so "cat video" becomes "cat%20video".
                    loadListVideo(Uri.encode(t));
                } else {
                    // Empty text clears the results without making a request.
                    list.clear();
                    if(youtubeAdapter!= null){
                        youtubeAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

    }


    // expects the query already URL-encoded
    private void loadListVideo(String s) {
        if (currentCall != null) {
            if (!currentCall.isCanceled()) {
                currentCall.cancel();
            }
        }
        // The old results stay listed, as the adapter shows them, until the response replaces
        // them.
        Helper.makeTrasition(load.getRootView());
        load.setVisibility(View.VISIBLE);
        // The host comes from the app.server system property, falling back to the public Google
        // API host; maxResults=10 caps the list at ten videos.
        String url =
                System.getProperty("app.server", "https://www.googleapis.com") + "/youtube/v3/search?part=snippet&maxResults=10&q="
                        + s + "&type=video&key=" + getString(R.string.youtube_api);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        currentCall = client.newCall(request);
        // The callback runs on an OkHttp worker thread, so the results are read there and put in
        // list on the main looper, where the adapter reads it. A call that a newer one replaced
        // changes nothing.
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // On failure the loading view is hidden and the list keeps what it shows.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling a call still delivers onFailure for it, and this check keeps
                        // that from hiding the loader of the newer call.
                        if (call != currentCall) return;
                        // Cleared so that the next loadListVideo has no finished call to cancel.
                        currentCall = null;
                        Helper.makeTrasition(load.getRootView());
                        load.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // found is filled off the main thread and handed to list only inside the posted
                // runnable, so the adapter never sees a half-built list.
                final ArrayList<YoutubeModel> found = new ArrayList<>();
                try {
                    // The body is parsed whatever the status. One without an "items" array throws
                    // here, leaving found empty, so the shown list is cleared.
                    String result = response.body().string();
                    JSONObject obj = new JSONObject(result);
                    JSONArray items = obj.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Any item missing one of these fields throws, which skips the rest of the
                        // items; those read before it are still shown.
                        String id = item.getJSONObject("id").getString("videoId");
                        String title = item.getJSONObject("snippet").getString("title");
                        String desc = item.getJSONObject("snippet").getString("description");
                        String thumbnail = item.getJSONObject("snippet")
                                .getJSONObject("thumbnails")
                                .getJSONObject("default")
                                .getString("url");
                        String channelTitle = item.getJSONObject("snippet").getString("channelTitle");
                        YoutubeModel youtubeModel = new YoutubeModel(id,title,thumbnail,channelTitle,desc);
                        found.add(youtubeModel);

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (call != currentCall) return;
                        currentCall = null;
                        list.clear();
                        list.addAll(found);
                        Helper.makeTrasition(load.getRootView());
                        load.setVisibility(View.GONE);
                        if(youtubeAdapter != null) {
                            youtubeAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View view, int position) {
        // The screen is closed before the item is read; list still holds the results, so position
        // indexes the row that was tapped.
        getActivity().onBackPressed();
        YoutubeModel youtubeModel = list.get(position);
        // Subscribers elsewhere receive the video as a DATA_LINK_YOUTUBE event.
        EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_LINK_YOUTUBE,youtubeModel));
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
