/*
 * Shows the SMS conversation list as an inbox screen and keeps it in step with DataThread events
 * delivered over EventBus. Once the base class reports its service ready, startLoad checks the
 * read-SMS permission and either starts the service load or broadcasts a data request; results
 * reach onDataEvent, which adds, moves, replaces or removes entries in arrConversation and hands
 * that list to the ThreadAdapter. Scrolling to the bottom calls onLoadMore, which appends a null
 * loading row and posts the next slice of the service's thread list, starting at offset, for
 * startAdd to append. The static START_CHECK_DELETE flag makes row clicks toggle selection for the
 * delete bars instead of opening a conversation. Banner, interstitial and a rotating toolbar image
 * carry ads, and back presses leave selection, then search, then the screen.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ThreadAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.LoadmoreListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;
import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.SearchFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.AdsUtils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteBottom;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteTop;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;
import com.zalrarex.pctheme.messengertheme.themeios12.view.MenuView;
import com.runstronger.build.Wallpaper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LoadmoreListener; its onLoadMore is also called from the scroll listener attached in
 * setListener.
 */
public class InboxActivity extends BaseActivity implements LoadmoreListener {


    /**
     * Bottom delete bar container, shown, animated and hidden together with v_del by actionDelete.
     */
    @BindView(R.id.contaier_rl_inbox_del)
    RelativeLayout b_del;
    @BindView(R.id.del_bottom)
    ActionDeleteBottom deleteBottom;
    @BindView(R.id.del_top)
    ActionDeleteTop deleteTop;
    @BindView(R.id.drLayout)
    DrawerLayout drLayout;
    /**
     * Loading overlay: changeMode(0) shows it when a load starts, and changeMode(1) hides it once
     * startAdd has appended a page.
     */
    @BindView(R.id.fr_Main_load)
    FrameLayout fr_loading;
    /**
     * Hosts the SearchFragment; onBackPressed treats it being visible as search being open.
     */
    @BindView(R.id.fr_Main)
    FrameLayout fr_Main;
    /**
     * Scroll container for the list. Its listener drives paging and the banner's visibility, which
     * works because setUpList turns off the RecyclerView's own nested scrolling.
     */
    @BindView(R.id.mNested)
    NestedScrollView mNested;



    @BindView(R.id.menu_view)
    MenuView menuView;
    @BindView(R.id.rContainer)
    RelativeLayout rContainer;
    @BindView(R.id.rListThread)
    RecyclerView rListThread;

    /**
     * Prompt shown while the app is not the default SMS app; clicking it asks for that role, and
     * its visibility is rechecked in onResume and onActivityResult.
     */
    @BindView(R.id.fr_set_default)
    View view_set_default;


    @BindView(R.id.v_del)
    RelativeLayout v_del;
    
    
    @BindView(R.id.toolbar_title)
    TextView title;


    /**
     * Static, so every instance shares it. It is true while rows are being selected for deletion:
     * onLongClick sets it, and startDelete and clearCheck clear it.
     */
    public static boolean START_CHECK_DELETE = false;
    ThreadAdapter threadAdapter;
    /**
     * Created once and reused by every switchSearch.
     */
    SearchFragment searchFragment = new SearchFragment();

    @BindAnim(R.anim.trans_delete)
    Animation animStartdelete;
    @BindAnim(R.anim.trans_delete_hide)
    Animation animClearDelete;
    @BindAnim(R.anim.trans_delete_bottom)
    Animation animStartDeleteBottom;
    @BindAnim(R.anim.trans_delete_hide_bottom)
    Animation animClearDeleteBottom;


    public static boolean IS_UPDATE = false;
    /**
     * Makes onResume run setup only on the first resume.
     */
    boolean isCreate = true;
    /**
     * The list given to the adapter. It may end with a null entry, the loading row added by
     * onLoadMore and dropped by startAdd, so loops over it skip nulls.
     */
    public ArrayList<Thread> arrConversation = new ArrayList<>();

    @BindView(R.id.toolbar_ads)
    ImageView toolbar_ads;
    /**
     * Static handler and runnable used by startHandler to show a toolbar image again 60 seconds
     * after the toolbar ad is clicked.
     */
    private static Handler handlerShowAds;
    private static Runnable runnableShowAds;
    /**
     * Index in the service's listAllThread where the next page starts; it is reset to
     * arrConversation.size() after pages are added and after rows are deleted, swiped or received.
     */
    int offset = 0;
    /**
     * Position of the row last opened through onClick, set on the UI thread; DATA_DRAFT uses it to
     * find the thread that a draft belongs to.
     */
    int prePositionClick = -1;
    /**
     * Set once onLoadMore is triggered from scrolling, so further scroll events load nothing until
     * startAdd clears it.
     */
    boolean isLoadData = false;
    /**
     * Drawable ids filled by addDataGift and picked at random by startAnimAds.
     */
    private ArrayList<Integer> arrAdsGif = new ArrayList<>();
    private int[] arrTimeHandler = {1, 5, 10, 20, 30};

    /**
     * Main-looper handler for the delayed bar animations and for some adapter refreshes; it is
     * separate from hanUi, which is not declared in this class.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Page size. With offset 30 and enough threads loaded, a page is listAllThread entries 30 to
     * 44.
     */
    int limit = 15;
    // ads
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;
    private PublisherAdView mPublisherAdView;
    private PublisherAdView mPublisherAdViewNative;
    Dialog dialog;

    /**
     * The order matters: addDataGift fills arrAdsGif before setAds calls startAnimAds, which picks
     * from it, and setUpList builds the adapter that data events will update.
     */
    @Override
    protected void onCreated() {
        // wallpaper
        try {
            // Any exception from this initialization is swallowed, so it cannot stop the rest of
            // the screen from being set up.
            Wallpaper.Init(this);
        } catch (Exception ex) {
        }
        addDataGift();

        setUpList();


        setAds();

        menuView.setDrawer(drLayout, this);
    }

    /**
     * Builds the interstitial through AdsUtils, shows a first toolbar image, then loads two
     * PublisherAdViews. Each view's listener hides the view when loading fails and shows it once
     * it loads.
     */
    private void setAds() {
        //baner
        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildAdsInterstitiAd(mInterstitialAd);
        startAnimAds();


        mPublisherAdView = findViewById(R.id.fluid_view);
        PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder()
                .build();
        mPublisherAdView.loadAd(adRequest1);
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int e) {
                Log.e("ADS:", "ERROR LOAD nBander--> " + e);
                mPublisherAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.e("ADS:", "SUCCESS   baner-->");
                mPublisherAdView.setVisibility(View.VISIBLE);
            }
        });


        mPublisherAdViewNative = findViewById(R.id.fluid_view_navtive);
        PublisherAdRequest adRequest2 = new PublisherAdRequest.Builder()
                .build();
        mPublisherAdViewNative.loadAd(adRequest2);
        mPublisherAdViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int e) {
                Log.e("ADS:", "ERROR LOAD--> " + e);
                mPublisherAdViewNative.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.e("ADS:", "SUCCESS -->");
                mPublisherAdViewNative.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Only attaches the scroll listener; onResume calls it once.
     */
    private void setup() {
        setListener();
    }

    /**
     * Adds five drawable ids; this must happen before the first startAnimAds call.
     */
    private void addDataGift() {
        arrAdsGif.add(R.drawable.ads1);
        arrAdsGif.add(R.drawable.ads2);
        arrAdsGif.add(R.drawable.ads3);
        arrAdsGif.add(R.drawable.ads4);
        arrAdsGif.add(R.drawable.ads5);


    }

    private void setListener() {
        mNested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
                // Ads List

                if (mPublisherAdView != null) {
                    // Scrolling up (oldY greater than y) hides the banner, and scrolling down
                    // shows it again.
                    if (oldY > y) {
                        mPublisherAdView.setVisibility(View.GONE);
                    } else {
                        mPublisherAdView.setVisibility(View.VISIBLE);
                    }
                }

                // event scroll

                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // The bottom is reached when y is at least the child's height minus the
                    // viewport height: a 3000 px child in a 1200 px viewport is at the bottom once
                    // y is 1800 or more. Requiring y > oldY means only downward scrolls load more.
                    if (y >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) && y > oldY) {

                        //code to fetch more data for endless scrolling
                        int visibleItemCount = rListThread.getLayoutManager().getChildCount();
                        int totalItemCount = rListThread.getLayoutManager().getItemCount();
                        // The cast relies on the LinearLayoutManager set in setUpList.
                        int pastVisiblesItems = ((LinearLayoutManager) rListThread.getLayoutManager()).findFirstVisibleItemPosition();

                        if (!isLoadData) {
                            // The last row is in view when the first visible index plus the
                            // visible count reaches the item count; for example, 5 rows visible
                            // from index 10 out of 15 items gives 15 ≥ 15.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                onLoadMore();
                                isLoadData = true;
                            }
                        }


                    }
                }
            }
        });

    }

    /**
     * Both branches do the same thing: they create a new handler and runnable and post it for
     * 60000 ms, after which a new toolbar image is shown.
     */
    private void startHandler() {
        if (handlerShowAds == null) {
            handlerShowAds = new Handler();
            runnableShowAds = new Runnable() {
                @Override
                public void run() {
                    startAnimAds();
                    handlerShowAds.removeCallbacks(runnableShowAds);
                }
            };
            handlerShowAds.postDelayed(runnableShowAds, 60000);
        } else {
            handlerShowAds = new Handler();
            runnableShowAds = new Runnable() {
                @Override
                public void run() {
                    startAnimAds();
                    handlerShowAds.removeCallbacks(runnableShowAds);
                }
            };
            handlerShowAds.postDelayed(runnableShowAds, 60000);

        }
    }

    /**
     * Chọn ngẫu nhiên một phần tử trong arrAdsGif và hiển thị ảnh đó
     */
    private void startAnimAds() {
        Log.e("START ANIMATION","RUNNNNNNNNNNNNNNNNNNNNNNN");
        try {
            Random rd = new Random();
            int id = rd.nextInt(arrAdsGif.size() - 1);
            if (id < 0 || id >= arrAdsGif.size()) {
                id = 0;
            }


            // Glide loads the chosen drawable into toolbar_ads. The view is made visible only once
            // the resource is ready, and returning false lets Glide still set the image on the
            // target.
            Glide.with(this).load(arrAdsGif.get(id)).listener(new RequestListener<Integer, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            toolbar_ads.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, Integer model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure the visibility is left as it is, so an image hidden by a
                            // click stays hidden.
                            return false;
                        }
                    }
            ).into(toolbar_ads);
        } catch (Exception ex) {
            // Any exception from picking or loading the image is logged rather than thrown.
            Log.e("ERROR LOAD ADS: ", ex.toString());
        }
    }

    /**
     * Builds the dialog once and reuses it later. Cancelling it finishes the activity, and the
     * refresh button calls startLoad again, which asks for the permission again if it is still
     * missing.
     */
    private void showDialogError() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_error_per);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLoad();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the loading overlay first. With read-SMS permission, it starts the service load if
     * threads are not loaded yet, and otherwise broadcasts REQUEST_DATA. Without the permission,
     * on API 23 and up, it requests it with code 12, which onRequestPermissionsResult handles.
     */
    private void startLoad() {
        changeMode(0);

        if (PermissionManager.getIntance().hasReadSms()) {
            if (!ServiceData.isThreadLoaded) {

                if (serviceData != null) {
                    serviceData.startGetData();
                }

            } else {
                Intent intent = new Intent(ServiceData.REQUEST_DATA);
                sendBroadcast(intent);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionManager.perReq, 12);
            }
        }
    }


    /**
     * 0 shows the loading overlay, 1 hides it, and any other value does nothing.
     */
    private void changeMode(int i) {
        switch (i) {
            case 0:
                fr_loading.setVisibility(View.VISIBLE);
                break;

            case 1:
                fr_loading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears the list and builds a new adapter over arrConversation itself, the same list that
     * every later event changes. Nested scrolling is turned off so that mNested does the scrolling
     * and its listener receives the events.
     */
    private void setUpList() {
        Log.e("checked", "set up list ");
        arrConversation.clear();
        threadAdapter = null;

        rListThread.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rListThread.setHasFixedSize(false);
        rListThread.setLayoutManager(linearLayoutManager);
        threadAdapter = new ThreadAdapter(arrConversation, this, rListThread);
        rListThread.setAdapter(threadAdapter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12 is the request code passed by startLoad.
        if (requestCode == 12) {
            if (PermissionManager.getIntance().hasReadSms()) {
                startLoad();
            } else {
                showDialogError();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isCreate) {
            setup();
            isCreate = false;
        }
        // Checked on every resume, so the prompt follows a default-app change made outside the
        // app.
        if (PermissionManager.getIntance().isDefaultSmsApp()) {
            view_set_default.setVisibility(View.GONE);
        } else {
            view_set_default.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ASK_DEFAULT result re-checks the default-app state. Other results are ignored,
        // and super is not called.
        if (requestCode == PermissionManager.ASK_DEFAULT) {
            if (PermissionManager.getIntance().isDefaultSmsApp()) {
                view_set_default.setVisibility(View.GONE);
            } else {
                view_set_default.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the same REQUEST_DATA broadcast that startLoad uses once threads are already loaded.
     */
    public void updateThread() {
        Intent intent = new Intent(ServiceData.REQUEST_DATA);
        sendBroadcast(intent);
    }


    // get data

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataThread event) {
        // EventBus delivers these on the main thread (ThreadMode.MAIN), so every branch below
        // starts on the UI thread.
        Log.e("checked", "onevent: " + event.type);
        switch (event.type) {
            case DATA_NEW:
                if (event.data != null) {
                    // DATA_NEW moves the thread with the same id to the top, or adds it there if
                    // it is not in the list.
                    startUpdateNews((Thread) event.data[0]);
                }
                break;

            case DATA_THREAD:
                // DATA_THREAD carries a page posted by onLoadMore; startAdd appends it after
                // dropping the loading row.
                startAdd((List<Thread>) event.data[0]);
                break;

            case UPDATE_THREAD:
                startUpdate((ArrayList<Thread>) event.data[0]);
                break;

            case INCOMING_SMS:
                Thread threadInComing = (Thread) event.data[0];
                if (threadInComing != null) {
                    startIncomming(threadInComing);
                }
                break;
            case ACTION_DEL:
                startDelete();
                break;
            case ACTION_CANCEL_DEL:
                clearCheck();
                break;

            case ACTION_READ_ALL:
                startReadAll();
                break;

            case ACTION_SEARCH_DONE:
                // Reruns the search with the fragment's current key, but only while that fragment
                // is visible.
                if (searchFragment != null) {
                    if (searchFragment.isVisible()) {
                        Log.e("startSearch","runnn"+searchFragment.keyBuilder.toString());
                        searchFragment
                                .startSearch(searchFragment.keyBuilder.toString());
                    }

                }

                break;

            case REMOVE_THREAD:
                // REMOVE_THREAD carries a thread id, not a list position.
                startRemoveThread((int) event.data[0]);
                break;

            case SWIPE_DEL:
                // The adapter has already dropped the swiped row; the list it is fed from follows,
                // and the next page starts after the rows that remain.
                arrConversation.remove((int) event.data[0]);
                offset = arrConversation.size();
                break;

            case DATA_DRAFT: {
                Thread draftMsg = (Thread) event.data[0];
                if (draftMsg == null) {
                    return;
                }
                // prePositionClick is -1 until a row has been opened through onClick. Until then,
                // or when that row no longer holds this thread, the thread is found by id.
                if (prePositionClick == -1 || prePositionClick >= arrConversation.size() || arrConversation.get(prePositionClick) == null
                        || arrConversation.get(prePositionClick).id != draftMsg.id) {
                    int indexPre = -1;
                    for (int i = 0; i < arrConversation.size(); i++) {
                        if (arrConversation.get(i) != null && arrConversation.get(i).id == draftMsg.id) {
                            indexPre = i;
                            break;
                        }
                    }
                    if (indexPre != -1) {
                        arrConversation.remove(indexPre);
                    }

                    arrConversation.add(0, draftMsg);
                    threadAdapter.update(arrConversation);

                } else {
                        // Uses the position recorded when the row was opened, which still holds
                        // this thread.
                        arrConversation.remove(prePositionClick);
                        arrConversation.add(0, draftMsg);
                        if (serviceData != null) {
                            serviceData.updateDraft(prePositionClick, draftMsg);
                        }
                        threadAdapter.update(arrConversation);
                }

                // Both branches end by passing the draft to the service with -1; the branch that
                // used prePositionClick has already passed it once with that position.
                if (serviceData != null) {
                    serviceData.updateDraft(-1, draftMsg);
                }


                break;
            }
            case DATA_REPLY:
                // DATA_REPLY replaces the entry with the same id where it stands, without moving
                // it, and returns after the first match. If no entry matches, nothing changes.
                if (event.data != null) {
                    Thread threadReply;
                    if (event.data[0] instanceof Thread) {
                        threadReply = (Thread) event.data[0];
                        for (int i = 0; i < arrConversation.size(); i++) {
                            if (arrConversation.get(i) != null) {
                                if (threadReply.id == arrConversation.get(i).id) {
                                    arrConversation.set(i, threadReply);
                                    threadAdapter.update(arrConversation);
                                    return;
                                }
                            }
                        }
                    }
                }
        }
    }

    @WorkerThread
    private void startUpdateNews(Thread data) {

        for (int i = 0; i < arrConversation.size(); i++) {
            if (arrConversation.get(i) != null && data.id == arrConversation.get(i).id) {
                final int finalI = i;
                arrConversation.remove(i);

                if (threadAdapter != null) {
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            threadAdapter.notifyItemRemoved(finalI);
                        }
                    });
                }

                break;
            }
        }
        arrConversation.add(0, data);
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                threadAdapter.update(arrConversation);
            }
        });

    }

    @Override
    protected void serviceReady() {
        Log.e("service ready","RUnnnnn");
        startLoad();
    }

    @OnClick({R.id.toolbar_new, R.id.toolbar_menu, R.id.fr_set_default, R.id.frMain_search, R.id.toolbar_ads})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.frMain_search:
                switchSearch();
                break;
            case R.id.fr_set_default:
                // Asking for the default SMS role needs KitKat or later; on older versions the
                // click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PermissionManager.getIntance().askForDefaultSmsApp(this);
                }
                break;
            case R.id.toolbar_ads:
                // Shows the interstitial, hides the toolbar image and schedules a new one in 60
                // seconds through startHandler.
                adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                toolbar_ads.setVisibility(View.GONE);
                startHandler();
                break;
            case R.id.toolbar_menu:
                drLayout.openDrawer(Gravity.START);
                break;
            case R.id.toolbar_new:
                startActivity(new Intent(InboxActivity.this, NewActivity.class));
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        if (arrConversation.size() < MmsSmsData.getIntance().getCountOfthread()) {

            arrConversation.add(null);
            hanUi.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        threadAdapter.update(arrConversation);
                    } catch (Exception ex) {
                    }
                }
            });
            final java.lang.Thread thread = new java.lang.Thread(new Runnable() {
                @Override
                public void run() {
                    boolean flag = true;

                    if (serviceData != null) {
                        // When the page would reach past the threads loaded so far, the rest is
                        // taken if loading has finished; otherwise the thread waits for it.
                        if (offset + limit >= serviceData.listAllThread.size()) {
                            if (!ServiceData.isThreadLoaded) {
                                while (flag) {
                                    try {
                                        // Polls once per second until the service finishes. It
                                        // then drops its placeholder and calls onLoadMore again on
                                        // the UI thread, which appends a new one and repeats the
                                        // size check.
                                        java.lang.Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (ServiceData.isThreadLoaded) {
                                        flag = false;
                                        hanUi.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                arrConversation.remove(arrConversation.size() - 1);
                                                onLoadMore();
                                            }
                                        });
                                    }
                                }
                            } else {
                                // The remaining threads from offset go out as the last page;
                                // onDataEvent receives it on the main thread and passes it to
                                // startAdd.
                                EventBus.getDefault().post(new DataThread<List<Thread>>(DataThread.TypeData.DATA_THREAD,
                                        serviceData.listAllThread.subList(offset, serviceData.listAllThread.size())));
                            }
                        } else {
                            EventBus.getDefault().post(new DataThread<List<Thread>>(DataThread.TypeData.DATA_THREAD,
                                    serviceData.listAllThread.subList(offset, offset + limit)));
                        }
                    }

                }
            });
            thread.start();


        }

    }

    /**
     * Shows fr_Main and replaces its content with the reused searchFragment. searchBack only hides
     * the container.
     */
    private void switchSearch() {
        Helper.makeTrasition(fr_Main.getRootView());
        fr_Main.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Main, searchFragment).commit();


    }

    /**
     * Ignores positions outside the list. In selection mode it toggles the row's check and updates
     * both delete bars; otherwise it marks the row read, cancels its notification and marks it
     * read in the service off the main thread, then opens the conversation.
     */
    @Override
    public void onClick(View view, int position) {
        if (position < 0 || position >= arrConversation.size()) {
            return;
        }
        Thread model = arrConversation.get(position);
        // The adapter's own entry at the same position is read only for the log lines.
        Thread adapterModel = threadAdapter.listDiff.get(position);

        Log.e("Thread get: ",model.id+" / "+adapterModel.id + "-->" + model.isCheck + "/" + adapterModel.isCheck);

        if (model != null) {
            if (START_CHECK_DELETE) {

                model.isCheck = !model.isCheck;
                Log.e("Thread get: ",model.id+" / "+adapterModel.id + "-->" + model.isCheck + "/" + adapterModel.isCheck);
                deleteTop.updateSelect(model.isCheck);
                // The bottom bar shows the running count kept by the top bar.
                deleteBottom.updateUI(deleteTop.count);
                threadAdapter.update(arrConversation);
            } else {

                model.read = 1;
                Log.e("Thread get: ",model.id+" / "+adapterModel.id + "-->" + model.read + "/" + adapterModel.read);
                new java.lang.Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != serviceData) {
                            // The notification is cancelled using the thread id.
                            serviceData.notificationManager.cancel(model.id);
                            serviceData.makeRead(position);
                        }

                    }
                }).start();
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        threadAdapter.update(arrConversation);
                        // Recorded on the UI thread after the refresh, for a later DATA_DRAFT
                        // event to use.
                        prePositionClick = position;
                    }
                });


                startDetail(model);
            }


        }
    }

    /**
     * Turns on selection mode, counts the pressed row, marks it checked, shows the delete bars and
     * switches the adapter to show checks. Any exception is swallowed.
     */
    @Override
    public void onLongClick(View view, int position) {
        try {
            if (arrConversation.isEmpty()) {
                return;
            }
            if (position < 0 || position >= arrConversation.size()) {
                return;
            }
            START_CHECK_DELETE = true;
            deleteTop.updateSelect(true);
            deleteBottom.updateUI(deleteTop.count);
            arrConversation.get(position).isCheck = true;

            actionDelete(true);
            threadAdapter.notifyCheck(true);
            threadAdapter.update(arrConversation);

        } catch (Exception ex) {
        }
    }

    private void startRemoveThread(int idThread) {
        // Deletion is marked first, and only then is the row removed from the in-memory list, on
        // the UI thread where the adapter reads it. The loading row is passed over.
        MmsSmsUltils.getIntance().markDeleteThread(idThread);
        hanUi.post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i) != null && arrConversation.get(i).id == idThread) {
                        arrConversation.remove(i);
                        // Posted from inside the hanUi task, so the refresh runs after the
                        // removal.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                threadAdapter.update(arrConversation);
                            }
                        });
                        if (serviceData != null) {
                            // The service drops the entry at the same index that was removed here.
                            serviceData.removeThread(i);
                        }
                        break;
                    }
                }
            }
        });

    }

    /**
     * Passes the thread to DetailActivity as a Serializable extra under the key "thread"; a null
     * thread is ignored.
     */
    private void startDetail(Thread threadModel) {
        if (threadModel == null) {
            return;
        }

        Intent intent = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("thread", threadModel);
        intent.putExtras(bundle);

        startActivity(intent);


        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    /**
     * Handler Action Del
     */
    public void startDelete() {
        // The bars are hidden and selection mode ends before the checked rows are removed.
        actionDelete(false);


        START_CHECK_DELETE = false;
        deleteTop.resetSelect();

        // The list is changed on the UI thread, where the adapter reads it.
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                // Iterates from the end so that removing index i does not shift the indices still
                // to be checked. The same index is removed in the service list, and the
                // conversation is deleted from the store. The loading row is passed over.
                for (int i = arrConversation.size() - 1; i >= 0; i--) {

                    if (arrConversation.get(i) != null && arrConversation.get(i).isCheck) {
                        if (serviceData != null) {
                            // The service deletes its entry at index i before the local removal,
                            // so both lists use the same index.
                            serviceData.deleteData(i);
                        }
                        MmsSmsUltils.getIntance().markDeleteThread(arrConversation.get(i).id);
                        arrConversation.remove(i);
                        hanUi.post(new Runnable() {
                            @Override
                            public void run() {
                                threadAdapter.update(arrConversation);
                            }
                        });
                        // The next page starts after the rows that remain.
                        offset = arrConversation.size();
                    }

                }
            }
        });

        // Runs before the removal posted above, so checks are hidden before the rows go.
        threadAdapter.notifyCheck(false);


        // The toast is shown right away, before the posted removal has run.
        CustomToast.getIntance().make(getString(R.string.success_delete));

    }

    /**
     * Leaves selection mode and hides the checks at once. The isCheck flags are reset on a
     * separate thread, after notifyCheck(false) has already run.
     */
    public void clearCheck() {
        actionDelete(false);
        START_CHECK_DELETE = false;
        threadAdapter.notifyCheck(false);
        deleteTop.resetSelect();

        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i) != null) {
                        arrConversation.get(i).isCheck = false;

                    }
                }
            }
        }).start();


    }

    /**
     * True shows both bars, starts their enter animations and clears those animations after 500
     * ms. False starts the exit animations and hides the bars only after 500 ms, so those
     * animations play on visible views; it then takes focus away from rContainer.
     */
    private void actionDelete(boolean b) {
        if (b) {
            v_del.setVisibility(View.VISIBLE);
            v_del.startAnimation(animStartdelete);
            b_del.setVisibility(View.VISIBLE);
            b_del.startAnimation(animStartDeleteBottom);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    b_del.clearAnimation();
                }
            }, 500);
        } else {

            v_del.startAnimation(animClearDelete);
            b_del.startAnimation(animClearDeleteBottom);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.setVisibility(View.GONE);
                    v_del.clearAnimation();
                    b_del.setVisibility(View.GONE);
                    b_del.clearAnimation();
                    rContainer.clearFocus();

                }
            }, 500);

        }
    }


    /**
     * An incoming message moves its thread to the top by id, adding it if it is new, and then sets
     * offset to the new size. The list is changed on the UI thread, where the adapter reads it, and
     * the loading row is passed over.
     */
    public void startIncomming(final Thread data) {
        if (data == null) {
            return;
        }
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                int index = -1;
                for (int i = 0; i < arrConversation.size(); i++) {
                    if (arrConversation.get(i) != null && data.id == arrConversation.get(i).id) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    arrConversation.remove(index);
                    hanUi.post(new Runnable() {
                        @Override
                        public void run() {
                            threadAdapter.update(arrConversation);
                        }
                    });

                }
                arrConversation.add(0, data);
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        threadAdapter.update(arrConversation);
                    }
                });
                offset = arrConversation.size();

            }
        });


    }

    /**
     * A null page is ignored. Example: 30 rows plus the loading row become 30 once the row is
     * dropped; adding 15 gives 45, so offset becomes 45 and the overlay hides. On the first page
     * the list is empty, so nothing is dropped.
     */
    public void startAdd(List<Thread> dataAdd) {

        if (dataAdd == null) {

            return;
        }
        // drop the trailing loading placeholder
        if (arrConversation.size() > 0) {
            arrConversation.remove(arrConversation.size() - 1);
            threadAdapter.update(arrConversation);
        }
        int position = arrConversation.size();
        arrConversation.addAll(dataAdd);

        if (threadAdapter != null) {

            threadAdapter.update(arrConversation);
            // The scroll guard is cleared only when the adapter exists, so a later scroll can load
            // the next page.
            isLoadData = false;
        }
        offset = arrConversation.size();
        changeMode(1);

    }

    /**
     * Does nothing for a null list or when arrConversation has at most one entry. On a background
     * thread, each incoming thread is passed to the service and then matched by id. Unknown
     * threads are prepended. A known thread moves to the top if its date is later (200 against
     * 100) or its snippet differs ignoring case; "Hi" against "hi" with the same date leaves it in
     * place.
     */
    private void startUpdate(final ArrayList<Thread> data) {

        if (data == null || arrConversation.size() <= 1) {
            return;
        }
        final java.lang.Thread thread = new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.size(); i++) {
                    int index = -1;
                    for (int j = 0; j < arrConversation.size(); j++) {
                        if (arrConversation.get(j) != null) {
                            if (data.get(i).id == arrConversation.get(j).id) {
                                index = j;
                                break;
                            }
                        }
                    }

                    if (serviceData != null) {
                        serviceData.updateData(data.get(i));
                    }

                    if (index < 0) {
                        arrConversation.add(0, data.get(i));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                threadAdapter.update(arrConversation);

                            }
                        });
                    } else {

                        if (data.get(i).date > arrConversation.get(index).date) {
                            arrConversation.remove(index);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    threadAdapter.update(arrConversation);

                                }
                            });
                            arrConversation.add(0, data.get(i));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    threadAdapter.update(arrConversation);

                                }
                            });

                            continue;
                        }

                        if (!data
                                .get(i).snippet
                                .equalsIgnoreCase(arrConversation.get(index).snippet)) {
                            arrConversation.remove(index);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    threadAdapter.update(arrConversation);
                                }
                            });
                            arrConversation.add(0, data.get(i));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    threadAdapter.update(arrConversation);

                                }
                            });
                        }

                    }

                }
            }
        });
        thread.start();

    }

    private void startReadAll() {
        // Leaves selection mode first, so no rows stay checked.
        clearCheck();
        CustomToast.getIntance().make("Success!");
        // The rows are changed here on the UI thread, where the adapter reads them, before the
        // service marks the same rows read; the loading row is passed over.
        for (int i = 0; i < arrConversation.size(); i++) {
            if (arrConversation.get(i) != null && arrConversation.get(i).read != 1) {
                arrConversation.get(i).read = 1;
                hanUi.post(new Runnable() {
                    @Override
                    public void run() {
                        threadAdapter.update(arrConversation);
                    }
                });
            }
        }


        // The service is then told to mark everything read.
        if (serviceData != null) {
            serviceData.makeReadAll();
        }
    }

    @Override
    public void onBackPressed() {
        if (START_CHECK_DELETE == true) {
            clearCheck();
            return;
        }
        if (fr_Main.getVisibility() == View.VISIBLE) {
            searchBack();
            return;
        }


        if (mInterstitialAd.isLoaded()) {
            // The confirmation is built after a delay, so it is created after the interstitial has
            // been asked to show.
            showConfirmExit();
            mInterstitialAd.show();
        } else {
            finish();
        }


    }

    /**
     * Builds a new dialog on each call, 1000 ms later. OK dismisses it and finishes the activity;
     * cancel only dismisses it.
     */
    private void showConfirmExit() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(InboxActivity.this, R.style.dialog_full_width);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_confirm_exit);
                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();

                    }
                });
                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, 1000);
    }

    /**
     * Hides the search container with a transition. The fragment stays in it until the next
     * switchSearch replaces it.
     */
    public void searchBack() {
        Log.e("switch search:", "RUNNNN");
        Helper.makeTrasition(fr_Main.getRootView());
        fr_Main.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inbox;
    }
}
