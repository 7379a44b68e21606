/*
 * Shows a theme browser: a cover slider at the top, then a two-tab pager of top-chart and online
 * fragments, with a search box that sends its text to the fragment on the current tab. Covers come
 * from the shared SessectionData cache when it is filled. Otherwise an OkHttp request fetches
 * them, and the result, or the default covers when offline or on failure, is posted to the main
 * thread and passed to setupCover, which also fills the cache. The pager and tabs are built once,
 * one second after the first onResume. A handler moves the slider every ten seconds until back is
 * pressed or the screen is destroyed.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.StatePagerAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ViewpagerSlide;
import com.zalrarex.pctheme.messengertheme.themeios12.data.SessectionData;
import com.zalrarex.pctheme.messengertheme.themeios12.model.TabModle;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.ThemeOnlineFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.ThemeTopchartFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ThemeUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ThemeActivity extends BaseSetting implements ViewpagerSlide.OnListener {
    @BindView(R.id.tab_theme)
    TabLayout tab_theme;
    @BindView(R.id.viewpage_theme)
    ViewPager viewPager_theme;
    @BindView(R.id.viewpager_slide)
    ViewPager viewpager_slide;
    @BindView(R.id.edt_search)
    EditText edt_search;

    /**
     * Endpoint whose JSON body loadCover passes to ThemeUtils.parse.
     */
    final String apiGetCover = System.getProperty("app.server", "https://covers.example") + "/s/cover.json";
    /**
     * Runs the repeating slide runnable; onBackPressed and onDestroy remove all its callbacks to
     * stop the chain.
     */
    Handler hanChangeSlide = new Handler();
    ArrayList<ThemeModel> arrCover = new ArrayList<>();
    /**
     * Index of the highlighted tab. It starts at 1 to match the first changeTab(1) call, which
     * un-styles this index before styling the new one.
     */
    int prePosition = 1;
    /**
     * Bound to the main looper so the OkHttp callbacks, which run on a background thread, can hand
     * results to code that touches views.
     */
    Handler hanUi = new Handler(Looper.getMainLooper());

    private TabModle[] tabs = {
            new TabModle(R.drawable.ic_item_top_chart, "Top Charts"),
            new TabModle(R.drawable.ic_item_store, "Stores")
    };
    ThemeTopchartFragment themeTopchartFragment;
    ThemeOnlineFragment themeOnlineFragment;
    StatePagerAdapter viewPagerAdapter;
    ViewpagerSlide adapterSlide;
    /**
     * True until the first onResume schedules the pager build, so later resumes do not rebuild it
     * or start another slide timer.
     */
    boolean isCreate = true;

    public static Intent newIntance(Context context) {
        return new Intent(context, ThemeActivity.class);
    }

    @Override
    protected void onCreated() {
        // Reuses covers cached by an earlier setupCover. This path neither resizes the slider nor
        // starts the timer; onResume starts it.
        if (SessectionData.getIntance().listCover.size() != 0) {
            arrCover.addAll(SessectionData.getIntance().listCover);
            adapterSlide = new ViewpagerSlide(arrCover, this);
            viewpager_slide.setAdapter(adapterSlide);
        } else {
            loadCover();
        }
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null Editable is searched as the empty string.
                String text = "";
                if (editable != null) {
                    text = editable.toString();
                }
                // The fragments stay null until onResume's delayed build runs, so text typed in
                // the first second is dropped. The isVisible check also skips a fragment that is
                // not shown.
                switch (viewPager_theme.getCurrentItem()) {
                    case 0:
                        if (themeTopchartFragment != null && themeTopchartFragment.isVisible()) {
                            themeTopchartFragment.onSearch(text);
                        }
                        break;
                    case 1:
                        if (themeOnlineFragment != null && themeOnlineFragment.isVisible()) {
                            themeOnlineFragment.onSearch(text);
                        }
                        break;
                }
            }
        });
    }


    private void setupCover(ArrayList<ThemeModel> listTheme) {
        // Height is 48% of the screen width, truncated: a 1080 px wide screen gives 518 px.
        viewpager_slide.getLayoutParams().height = (int) (0.48 * Helper.getIntance().getDisplayMetric().widthPixels);
        // Appends to the shared cache so the next ThemeActivity takes the cached branch in
        // onCreated and makes no request.
        SessectionData.getIntance().listCover.addAll(listTheme);
        arrCover.addAll(listTheme);
        adapterSlide = new ViewpagerSlide(arrCover, this);
        viewpager_slide.setAdapter(adapterSlide);
    }


    Call callCover;

    private void loadCover() {
        if (Helper.getIntance().isOnline()) {
            // Cancels any request still in flight so only the newest call delivers covers.
            if (callCover != null) {
                callCover.cancel();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().get().url(apiGetCover).build();
            callCover = okHttpClient.newCall(request);
            // Runs asynchronously. Both outcomes post to hanUi because setupCover changes views.
            callCover.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            setupCover(ThemeUtils.loadDefaultCover(ThemeActivity.this));
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read on the callback thread before posting. Any HTTP status
                    // reaches ThemeUtils.parse; only transport failures fall back to the default
                    // covers.
                    final String json = response.body().string();
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            setupCover(ThemeUtils.parse(json));
                        }
                    });

                }
            });
        } else {
            setupCover(ThemeUtils.loadDefaultCover(ThemeActivity.this));
        }
    }

    /**
     * Puts an inflated icon-and-title view on an existing tab. It must run after
     * setupWithViewPager has created the tabs, or getTabAt returns null.
     */
    private void createTab(int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_tab_theme, null);
        ImageView im_icon = view.findViewById(R.id.im_icon);
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (im_icon != null && tv_title != null) {
            im_icon.setImageResource(tabs[position].drawable);
            tv_title.setText(tabs[position].title);
        }
        tab_theme.getTabAt(position).setCustomView(view);
    }

    private void changeTab(int pos) {
        // Resets the old tab's icon to drawable level 0 with the grey text colour, then gives the
        // new tab level 1 and the accent colour.
        View preView = tab_theme.getTabAt(prePosition).getCustomView();
        if (preView != null) {
            ImageView im_icon = preView.findViewById(R.id.im_icon);
            im_icon.setImageLevel(0);
            TextView tv_title = preView.findViewById(R.id.tv_title);
            tv_title.setTextColor(Color.parseColor("#A8ACB7"));
        }
        View nView = tab_theme.getTabAt(pos).getCustomView();
        if (nView != null) {
            ImageView nImageView = nView.findViewById(R.id.im_icon);
            nImageView.setImageLevel(1);
            TextView nTextView = nView.findViewById(R.id.tv_title);
            nTextView.setTextColor(Color.parseColor("#5A7CFC"));
        }
        // Remembered so the next call can un-style this tab.
        prePosition = pos;
    }

    /**
     * Slider index last set by the timer, and the direction flag for the back-and-forth walk.
     */
    int preSelect = 0;
    boolean isReverser = false;

    // Auto-scrolls the cover slider back and forth every 10 seconds
    private void runChangeSlide() {
        // Trace with 3 covers from 0: forward 1, 2. Then 3 is out of range, so it steps back to 2
        // and reverses, and 2 shows again. Then 1, 0. Then -1 becomes 1 and it goes forward again,
        // so the order is 1, 2, 2, 1, 0, 1, 2, 2 and so on. With no covers it stays at 0. Each
        // tick reposts itself.
        hanChangeSlide.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReverser) {
                    preSelect--;
                    if (preSelect < 0) {
                        preSelect += 2;
                        isReverser = false;
                    }
                } else {
                    preSelect++;
                    if (preSelect >= arrCover.size()) {
                        isReverser = true;
                        preSelect--;
                    }
                }
                viewpager_slide.setCurrentItem(preSelect);
                hanChangeSlide.postDelayed(this, 10 * 1000);
            }
        }, 10 * 1000);
    }

    @Override
    public void onBackPressed() {
        // Without this the runnable keeps reposting itself every ten seconds.
        hanChangeSlide.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A screen that ends without back (a rotation, a finish) stops the chain here.
        hanChangeSlide.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            runChangeSlide();
            // Builds the pager one second after the first resume. isCreate is cleared at once, not
            // when this runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    themeTopchartFragment = new ThemeTopchartFragment();
                    themeOnlineFragment = new ThemeOnlineFragment();
                    ArrayList<Fragment> list = new ArrayList<>();
                    list.add(themeTopchartFragment);
                    list.add(themeOnlineFragment);
                    viewPagerAdapter = new StatePagerAdapter(getSupportFragmentManager(), list);
                    viewPager_theme.setAdapter(viewPagerAdapter);
                    // A limit of 5 is above the two pages, so neither fragment is destroyed when
                    // off screen.
                    viewPager_theme.setOffscreenPageLimit(5);
                    tab_theme.setupWithViewPager(viewPager_theme);
                    for (int i = 0; i < list.size(); i++) {
                        createTab(i);
                    }
                    // Styles and selects the second tab before the listener is added, so this
                    // first selection is styled directly rather than through onPageSelected.
                    changeTab(1);
                    viewPager_theme.setCurrentItem(1);
                    viewPager_theme.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            changeTab(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }
            }, 1000);

            isCreate = false;
        }
    }

    /**
     * Same target as onCoverClick, but with the slide-up and slide-down transition.
     */
    public void showSubTheme(ThemeModel themeModel) {
        ShowSubThemeActivity.start(this, themeModel);
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_theme;
    }

    @Override
    protected void onServiceBinded() {

    }

    @Override
    public void onCoverClick(ThemeModel themeModel) {
        ShowSubThemeActivity.start(this, themeModel);
    }
}
