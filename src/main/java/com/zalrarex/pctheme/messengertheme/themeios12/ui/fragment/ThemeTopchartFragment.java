/*
 * Shows a three-column grid of themes fetched as a JSON array from the top chart URL, with a
 * loading panel and a Refresh panel switched around the request. The first time the tab turns
 * visible with an empty grid, setMenuVisibility either copies the session list listLoaded or calls
 * loadList. loadList's OkHttp callback parses on a worker thread and hands the items to the main
 * looper. arrayList is the adapter's backing list and listLoaded outlives the fragment, so on
 * success both grow together. initView runs in onStart, and setStatus does nothing until initView
 * has bound the two panels.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThemeAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.data.SessectionData;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.ThemeActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeTopchartFragment extends Fragment implements View.OnClickListener, OnClickListener {
    /**
     * Built from the app.server system property when it is set, otherwise from the fixed host,
     * plus /topchart.json; it is read once per fragment instance.
     */
    String api_list = System.getProperty("app.server", "https://files.example") + "/topchart.json";
    /**
     * Final with literal values, so the three modes are compile-time constants and can serve as
     * case labels in setStatus.
     */
    final String ERROR = "error";
    final String LOAD = "load";
    final String SUCCESS = "success";
    RecyclerView rList;
    FrameLayout frRefresh, frLoad;
    TextView tv_refresh;
    ThemeAdapter themeAdapter;
    View root;
    ArrayList<ThemeModel> arrayList = new ArrayList<>();
    /**
     * What this tab loaded, kept for the session: the top charts keep theirs in SessectionData.
     */
    List<ThemeModel> listLoaded = SessectionData.getIntance().listTheme;
    /**
     * Holds the latest request so that onDestroy can cancel one still in flight.
     */
    private Call callList;
    /**
     * Status and list changes are posted here because the OkHttp callbacks arrive off the main
     * thread.
     */
    private Handler hanUI = new Handler(Looper.getMainLooper());
    boolean isLock = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only kept here; initView looks up the child views in onStart.
        root = inflater.inflate(R.layout.fragment_theme_online, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the started state looks the views up again and
        // installs a new adapter over the same arrayList, which keeps the items already loaded.
        initView();
    }

    private void initView() {
        rList = root.findViewById(R.id.rTheme);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rList.setLayoutManager(manager);


        frRefresh = root.findViewById(R.id.frRefresh);
        frLoad = root.findViewById(R.id.frLoad);

        tv_refresh = root.findViewById(R.id.tv_refresh);
        // The adapter is given arrayList itself, so adding to that list and then calling
        // notifyDataSetChanged is how new items appear.
        themeAdapter = new ThemeAdapter(arrayList, this);
        rList.setAdapter(themeAdapter);
        tv_refresh.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the Refresh text is registered with this listener. The status goes to LOAD before
        // the request, so the Refresh panel hides at once.
        if (view.getId() == R.id.tv_refresh) {
            setStatus(LOAD);
            loadList();
        }
    }

    private void loadList() {
        // When offline no request is made: the ERROR status is posted and a short offline toast is
        // shown right away.
        if (Helper.getIntance().isOnline()) {
            // A new client and call are created for each load, and callList is replaced each time.
            callList = new OkHttpClient().newCall(new Request.Builder().get().url(api_list).build());

            callList.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Posted, as setMenuVisibility posts its LOAD, so an error that comes back at
                    // once still comes after that LOAD and after initView.
                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ERROR);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // This callback runs on an OkHttp worker thread, so the items are parsed into a
                    // list of their own and handed to arrayList, which the adapter reads, on the
                    // main looper.
                    String json = response.body().string();
                    final ArrayList<ThemeModel> items = new ArrayList<>();

                    // A response that is not a whole list of themes (an error page, broken JSON)
                    // keeps none of it and ends in ERROR, so Refresh is offered.
                    try {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ThemeModel itemTheme = Helper.getIntance().getItemTheme(jsonObject);
                            items.add(itemTheme);
                        }
                    } catch (Exception e) {
                        Log.e("errrrrrrrrrrr load json", e.toString());
                        hanUI.post(new Runnable() {
                            @Override
                            public void run() {
                                setStatus(ERROR);
                            }
                        });
                        return;
                    }

                    hanUI.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main looper, so the adapter never sees arrayList change
                            // from the worker thread. listLoaded receives the same items, so a
                            // later instance can skip the request.
                            arrayList.addAll(items);
                            listLoaded.addAll(items);
                            updateUi();
                        }
                    });
                }
            });
        } else {
            hanUI.post(new Runnable() {
                @Override
                public void run() {
                    setStatus(ERROR);
                }
            });
            Toast.makeText(getContext(), getString(R.string.offline), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUi() {

        // Posted even when already on the main looper. Its SUCCESS therefore lands after the LOAD
        // that setMenuVisibility queued first, and both panels end up hidden.
        hanUI.post(new Runnable() {
            @Override
            public void run() {
                // The adapter is null before the first onStart; in that case only the status is
                // set.
                if (themeAdapter != null) {
                    themeAdapter.notifyDataSetChanged();
                    themeAdapter.setListTemp(arrayList);
                }
                setStatus(SUCCESS);
            }
        });
    }

    @Override
    public void onClick(View view, int position) {
        // An installed theme opens the app named by its pkg; any other theme opens its detail
        // through the host activity.
        if (arrayList.get(position).isInstall) {
            Helper.getIntance().goToApps(getContext(), arrayList.get(position).pkg);
        } else {
            showSub(arrayList.get(position));
        }

    }

    @Override
    public void onLongClick(View view, int position) {

    }


    /**
     * Hands the model to the host activity, which must be a ThemeActivity for the cast to succeed;
     * a null model is ignored.
     */
    private void showSub(ThemeModel model) {
        if (model == null) return;

        ((ThemeActivity) getActivity()).showSubTheme(model);
    }

    private void setStatus(final String mode) {
        try {
            // Before initView has run, the panels are null and the status change is dropped, not
            // deferred.
            if (frRefresh == null || frLoad == null) return;
            hanUI.post(new Runnable() {
                @Override
                public void run() {
                    // ERROR shows only Refresh, LOAD shows only the loader, and SUCCESS shows
                    // neither; any other string leaves the panels as they are.
                    switch (mode) {
                        case ERROR:
                            frRefresh.setVisibility(View.VISIBLE);
                            frLoad.setVisibility(View.GONE);
                            break;
                        case LOAD:
                            frRefresh.setVisibility(View.GONE);
                            frLoad.setVisibility(View.VISIBLE);
                            break;
                        case SUCCESS:
                            frRefresh.setVisibility(View.GONE);
                            frLoad.setVisibility(View.GONE);
                            break;

                    }
                }
            });
        } catch (Exception e) {
            Log.e("errrrrr", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling an in-flight call makes OkHttp report it through onFailure, which only posts
        // an ERROR status.
        cancel();
        super.onDestroy();
    }

    private void cancel() {
        if (callList != null) callList.cancel();

    }

    @Override
    public void onDestroyView() {
        isLock = false;
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hiding the tab does nothing; the work below runs only when the tab becomes visible.
        if (!menuVisible) return;
        // A filled grid just clears both panels, so switching back to a loaded tab makes no
        // request.
        if (arrayList.size() == 0) {
            if (Helper.getIntance().isOnline()) {
                hanUI.post(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(LOAD);
                    }
                });
                // The session cache is tried first. A non-empty listLoaded is copied in with no
                // network call; otherwise the list is fetched.
                if (listLoaded.size() != 0) {
                    arrayList.addAll(listLoaded);
                    updateUi();
                } else {
                    loadList();
                }
            } else {
                hanUI.post(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(ERROR);
                    }
                });

            }
        } else {
            setStatus(SUCCESS);
        }

    }

    public void onSearch(String s) {
        // Filtering is left to the adapter, and a search made before initView has created it is
        // ignored.
        if (themeAdapter != null) themeAdapter.filter(s);
    }
}
