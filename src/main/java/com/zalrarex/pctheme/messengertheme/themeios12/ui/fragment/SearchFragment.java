/*
 * Each edit in the search box copies the text into keyBuilder and calls startSearch. startSearch
 * empties arrSearch, refills it with the matching threads from the bound activity's
 * serviceData.listAllThread, and hands it to the ThreadAdapter. Matching lower-cases both the key
 * and each field, so the search ignores case. A click on a result opens DetailActivity with the
 * adapter's own list entry; long-click and load-more do nothing here.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.LoadmoreListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;

import java.util.ArrayList;

/**
 * Filters the threads the service has loaded by title, address or snippet as the user types.
 * InboxActivity runs the search again when the service finishes loading (ACTION_SEARCH_DONE).
 */
public class SearchFragment extends BaseFuncFragment implements LoadmoreListener {
    /**
     * Holds the text of the latest edit; it is reset and refilled on each change, not appended to.
     */
    public StringBuilder keyBuilder = new StringBuilder();
    private EditText edt;
    private RecyclerView rList;
    private ThreadAdapter threadAdapter;
    /**
     * The one list the adapter was built with; startSearch clears and refills it in place on every
     * run.
     */
    private ArrayList<Thread> arrSearch = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void bindViews(View view) {
        edt = view.findViewById(R.id.search_edt);
        rList = view.findViewById(R.id.rListSearch);
    }

    @Override
    protected void bindListener() {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyBuilder.setLength(0);
                keyBuilder.append(s.toString());
                startSearch(keyBuilder.toString());
            }
        });
    }

    @Override
    protected void init() {
        rList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment serves as the adapter's click and load-more listener.
        threadAdapter = new ThreadAdapter(arrSearch, this, rList);
        rList.setAdapter(threadAdapter);
    }

    /**
     * An empty key clears the results.
     */
    public void startSearch(String key) {
        arrSearch.clear();
        BaseActivity activity = (BaseActivity) getActivity();
        // With no key, or while serviceData is null, the loop is skipped and the adapter gets the
        // empty list. Example: key "Ann" becomes "ann" and matches a title "Joanna".
        if (!key.isEmpty() && activity.serviceData != null) {
            String lower = key.toLowerCase();
            // Read by index: the service may still be appending pages from its worker threads.
            ArrayList<Thread> all = activity.serviceData.listAllThread;
            for (int i = 0; i < all.size(); i++) {
                Thread thread = all.get(i);
                // Null entries in the list are skipped rather than matched.
                if (thread != null && isMatch(thread, lower)) {
                    arrSearch.add(thread);
                }
            }
        }
        threadAdapter.update(arrSearch);
    }

    /**
     * Checks the title, then the snippet, then each address, and returns true at the first
     * substring hit; lower must already be lower-cased. A null snippet, address array or address
     * counts as no match.
     */
    private boolean isMatch(Thread thread, String lower) {
        if (MmsSmsUltils.getIntance().getThreadTitle(thread).toLowerCase().contains(lower)) {
            return true;
        }
        if (thread.snippet != null && thread.snippet.toLowerCase().contains(lower)) {
            return true;
        }
        if (thread.address != null) {
            for (String addr : thread.address) {
                if (addr != null && addr.toLowerCase().contains(lower)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v, int pos) {
        // The position is checked against listDiff, the adapter's current list, since that list is
        // what the row shows and what gets sent.
        if (pos < 0 || pos >= threadAdapter.listDiff.size()) {
            return;
        }
        // Opened the same way InboxActivity opens a thread.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("thread", threadAdapter.listDiff.get(pos));
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    @Override
    public void onLongClick(View v, int pos) {

    }

    /**
     * Every match is added in one pass, so there is no further page to load.
     */
    @Override
    public void onLoadMore() {

    }
}
