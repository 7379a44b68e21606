/*
 * Lists YouTube video search results in a RecyclerView and forwards the tapped video over
 * EventBus. loadListVideo cancels any request still pending, clears the shared arrayList, shows
 * the loading view and queues an OkHttp search. The callback parses the JSON off the main thread
 * and posts the results back to it, where arrayList and the adapter are updated. currentCall marks
 * the one request whose reply may still be shown, so replies from replaced requests are dropped.
 * Touching the text box hands the search off to the hosting activity, while text changes delivered
 * through TextWatcher rerun or clear the search.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.YoutubeAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.model.YoutubeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.NewActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;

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

public class YoutubeFragment extends BaseFuncFragment implements OnClickListener, TextWatcher {
    @BindView(R.id.youtube_edt)
    EditText edt;
    @BindView(R.id.rListYoutube)
    RecyclerView rListVideo;
    @BindView(R.id.load)
    RelativeLayout load;
    @BindView(R.id.container_rl_search_youtube)
    RelativeLayout s_container;
    /**
     * Backs youtubeAdapter and is changed only on the main thread; onClick's pos indexes into it.
     */
    ArrayList<YoutubeModel> arrayList = new ArrayList<>();
    YoutubeAdapter youtubeAdapter;
    /**
     * The request whose reply may still be shown; set when a search is queued and reset to null by
     * the main-thread handler of that same call.
     */
    private Call currentCall;

    public static YoutubeFragment getIntace(){
        return new YoutubeFragment();
    }


    @Override
    protected void bindListener() {
        // The adapter must exist before loadListVideo runs, because that method calls
        // notifyDataSetChanged on it without a null check.
        youtubeAdapter = new YoutubeAdapter(arrayList,this);
        rListVideo.setAdapter(youtubeAdapter);
        // Fills the list with results for a fixed default query before the user types anything.
        loadListVideo("Top video");

        edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts the hosted search: DetailActivity gets the text colour,
                // NewActivity gets no argument, and any other host gets nothing.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(getActivity() instanceof  DetailActivity){
                        ((DetailActivity) getActivity()).startSearchYoutube(edt.getCurrentTextColor());
                    }
                    else if(getActivity() instanceof NewActivity){
                        ((NewActivity) getActivity()).startSearchYoutube();
                    }
                }
                // Returning true consumes every touch event, so the EditText itself never handles
                // the touch.
                return true;
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rListVideo.setLayoutManager(llm);
    }

    /**
     * Starts a search for s and replaces the list's contents when the reply arrives; it must run
     * on the main thread since it touches arrayList and the views directly.
     */
    private void loadListVideo(String s){
        // OkHttp reports a cancelled call through onFailure, where the identity check drops it
        // because currentCall is reassigned below.
        if (currentCall != null && !currentCall.isCanceled()){
            currentCall.cancel();
        }
        arrayList.clear();
        youtubeAdapter.notifyDataSetChanged();
        load.setVisibility(View.VISIBLE);
        // The app.server system property can override the base URL. Uri.encode escapes the query,
        // so "Top video" becomes "Top%20video", and maxResults=10 caps the list at ten items. The
        // key is read from a string resource.
        String url = System.getProperty("app.server", "https://www.googleapis.com") + "/youtube/v3/search?part=snippet&maxResults=10&q="+ Uri.encode(s)+ "&type=video&key="+ getString(R.string.youtube_api);
        // A new client is built for each search.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get()
                .url(url)
                .build();
        currentCall = client.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // On failure the loading view is hidden and the list stays empty; a call that a
                // newer one replaced changes nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (call != currentCall) return;
                        currentCall = null;
                        load.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the results are read here and put in arrayList
                // on the main thread below, where the adapter reads it.
                final ArrayList<YoutubeModel> found = new ArrayList<>();
                try {
                    // A body with no items array makes getJSONArray throw, leaving found empty, so
                    // the list is shown empty.
                    String data = response.body().string();
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("items");
                    for(int i = 0; i< jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getJSONObject("id").getString("videoId");
                        String title = jsonObject.getJSONObject("snippet").getString("title");
                        String des = jsonObject.getJSONObject("snippet").getString("description");
                        // Any missing key throws and the catch skips the rest, so only the items
                        // parsed before the bad one are shown.
                        String thumb = jsonObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url");
                        String channel = jsonObject.getJSONObject("snippet").getString("channelTitle");
                        YoutubeModel video = new YoutubeModel(id,title,thumb,channel,des);
                        found.add(video);
                    }


                } catch (Exception e) {
                    // Parse errors are only printed; the main-thread update below still runs with
                    // whatever found holds.
                    e.printStackTrace();
                }
                // View changes must run on the main looper, not the callback thread. A call that
                // a newer one replaced changes nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (call != currentCall) return;
                        currentCall = null;
                        // Appends to the list that was cleared when this search started, so it
                        // ends up holding just this reply's items.
                        arrayList.addAll(found);
                        load.setVisibility(View.GONE);
                        if(youtubeAdapter != null)
                            youtubeAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youtube;
    }

    @Override
    protected void init() {

    }


    @Override
    public void onClick(View v, int pos) {
        // pos is taken as an index into arrayList as the adapter last saw it.
        YoutubeModel youtubeModel = arrayList.get(pos);
        // Subscribers to SendEvent on the default bus receive the chosen video tagged
        // DATA_LINK_YOUTUBE.
        EventBus.getDefault().post(new SendEvent<YoutubeModel>(SendEvent.TypeData.DATA_LINK_YOUTUBE,youtubeModel));
    }

    @Override
    public void onLongClick(View v, int pos) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each non-empty text change starts a fresh search that cancels the one before; clearing
        // the text empties the list without searching.
        if(s.length()>0)
            loadListVideo(String.valueOf(s));
        else {
            arrayList.clear();
            if(youtubeAdapter !=null)
                youtubeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
