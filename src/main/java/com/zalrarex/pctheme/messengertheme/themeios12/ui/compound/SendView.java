/*
 * Builds a message composer: a send bar with a text field, previews for one pending attachment
 * (media, handwriting, YouTube link or delay), and two tabbed panels of feature and emoji
 * fragments shown inside a sliding-up panel. The constructors inflate the layout, bind the views
 * and register on EventBus. preSet must then be called with the activity and the panel, because
 * tab setup and the panel listeners need both. Fragments send their picks as SendEvent posts to
 * onSendEvent, and handwriting comes back through sentMedia. Each change ends in changeState,
 * which greys out the send button when nothing is pending.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.StatePagerAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataNew;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.model.YoutubeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.emoji.EmojiFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.AdsFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.ContactFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.DelayFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.LocationFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.MediaFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.MyHandWritingFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.TemplatesFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.YoutubeFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomeViewPger;
import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.PointPaint;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both handwriting interfaces so that setUpTab can pass this one instance to the
 * handwriting fragment as its result listener and as its touch callback.
 */
public class SendView extends FrameLayout implements MyHandWritingFragment.SendHandWritingListener, MyHandWritingFragment.OnHandStart {
    @BindView(R.id.send_send)
    View send_send;
    @BindView(R.id.send_edt)
    public EditText edt;
    @BindView(R.id.send_add)
    ImageView add;
    @BindView(R.id.send_emoji)
    ImageView emoji;
    @BindView(R.id.containerAdd)
    FrameLayout container_add;
    @BindView(R.id.view_mms_paint)
    public MyHandWritingCanvas handWritingCanvas;
    @BindView(R.id.container_emoji)
    FrameLayout container_emoji;
    @BindView(R.id.container_function)
    FrameLayout container_funtion;
    @BindView(R.id.send_container)
    LinearLayout send_Container;
    @BindView(R.id.tablayout_funtion)
    TabLayout tablayoutFuntion;
    @BindView(R.id.view_funtion)
    public CustomeViewPger pagerFuntion;
    @BindView(R.id.tablayout_emoji)
    TabLayout tablayoutEmoji;
    @BindView(R.id.view_emoji)
    public CustomeViewPger pagerEmoji;
    @BindView(R.id.frMms)
    FrameLayout frMms;
    @BindView(R.id.im_mms)
    ImageView im_mms;
    @BindView(R.id.rl_mms_paint)
    RelativeLayout rl_mms_paint;
    @BindView(R.id.frPreviewYoutube)
    public PreviewLink frPreviewlink;
    /**
     * The pending media attachment, or null for none. A non-null value lets send proceed and makes
     * addTimeDelay refuse a delay.
     */
    public Uri currentUri = null;
    /**
     * Kind of media held in currentUri. onSendEvent sets it together with the uri, and resetState
     * sets it back to null.
     */
    public MmsSms.TypeMMs currentType;
    @BindView(R.id.frDelay)
    LinearLayout frDelay;
    @BindView(R.id.time_set)
    TextView time_set;
    /**
     * Delay in minutes, because addTimeDelay shows it as e.g. "15 m". Zero means no delay.
     * resetAddImg, the frDelay tap and resetState set it back to zero.
     */
    public int currentDelay = 0;
    /**
     * Supplied by preSet and null until then. Only OnSizeChange checks for null, so the panel
     * listener, switchTab and the handwriting callbacks all assume preSet has run.
     */
    public SlidingUpPanelLayout sliding;
    private boolean isShowFeature = false;
    AppCompatActivity appCompatActivity;
    private View rootView;
    StatePagerAdapter pagerStateFuntion, pagerStateEmoji;
    /**
     * The activity's support fragment manager. Both StatePagerAdapters in setUpTab use it.
     */
    public FragmentManager childFragmentManger;
    /**
     * Tab icon resource ids by tab position, with a selected array and an unselected "None" array.
     * The lengths 8 and 5 match the number of fragments setUpTab gives each pager, so index i is
     * the icon for tab i.
     */
    int[] arrBmFuntion = new int[8];
    int[] arrBmFuntionNone = new int[8];
    int[] arrBmEmoji = new int[5], arrBmEmojiNone = new int[5];
    /**
     * Icons for the add and emoji buttons in their selected and unselected states, filled in by
     * bindViews and applied by changeImageFeature.
     */
    int bm_add, bm_emoji, bm_add_none, bm_emoji_none;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * True while a handwriting drawing is pending. sentMedia sets it; resetAddImg, the
     * delete-paint tap and resetState clear it. It counts as content for send and blocks a delay.
     */
    public boolean isHandCanvans = false;


    @BindAnim(R.anim.trans_delete_bottom)
    Animation animShow;
    @BindAnim(R.anim.trans_delete_hide_bottom)
    Animation animHide;


    /**
     * Like the other two constructors, this only runs setUp, so preSet is still needed before the
     * tabs and panel work.
     */
    public SendView(@NonNull Context context) {
        super(context);
        setUp();
    }

    /**
     * Second stage of setup, to run once after construction. setUpTab needs childFragmentManger,
     * and setUpDisable needs sliding, so both fields are assigned first.
     */
    public void preSet(AppCompatActivity appCompatActivity, SlidingUpPanelLayout sliding) {
        this.appCompatActivity = appCompatActivity;
        this.childFragmentManger = appCompatActivity.getSupportFragmentManager();
        this.sliding = sliding;
        setUpDisable();
        setUpTab();
    }

    private void setUpDisable() {
        // Any touch on the bar re-enables panel dragging, undoing onHanTouch. Returning false
        // leaves the touch for the children.
        ll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sliding.setEnabled(true);
                return false;
            }
        });
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Keeps the add and emoji button icons in step with the panel. When it expands,
                // the icon of the visible container is highlighted (function container means add,
                // otherwise emoji). Any other state shows both unselected.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (container_funtion.getVisibility() == VISIBLE) {
                        changeImageFeature(0, true);
                    } else {
                        changeImageFeature(1, true);
                    }
                } else {
                    changeImageFeature(0, false);
                    changeImageFeature(1, false);
                }
            }
        });
    }

    public SendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public SendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Shared by all three constructors. The isRegistered check stops a second registration if
     * setUp runs again on the same instance. onDetachedFromWindow is the matching unregister, and
     * onAttachedToWindow registers again when the view comes back.
     */
    private void setUp() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated with no parent, then added at 201 as this FrameLayout's child.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_send, null);
        try {
            // Any exception from loading settings is swallowed, so the view is still built.
            MmsSmsUltils.getIntance().initSettings(getContext());
        } catch (Exception e) {

        }
        addView(rootView);
        View view = rootView.findViewById(R.id.containerAdd);
        if (view != null) {
            // Grows containerAdd's height by 100 on its existing LayoutParams object. This happens
            // before the first layout pass, so the larger size is used when the view is first
            // measured.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height += 100;
        }
        // Must run before bindViews and bindListener, which use the bound fields ll, edt and
        // handWritingCanvas.
        ButterKnife.bind(this, rootView);
        bindViews(rootView);
        bindListener();
    }

    private void setUpTab() {
        // The order here fixes the tab index used by the icon arrays: 0 media, 1 templates, 2
        // youtube, 3 location, 4 handwriting, 5 contact, 6 delay, 7 ads.
        ArrayList<Fragment> listFuntion = new ArrayList<>();
        listFuntion.add(MediaFragment.getIntace());
        listFuntion.add(TemplatesFragment.getIntace());
        listFuntion.add(YoutubeFragment.getIntace());
        listFuntion.add(LocationFragment.getIntance());
        // Passing this twice routes drawn results to sentMedia and drawing touches to onHanTouch
        // and onHanStop.
        listFuntion.add(MyHandWritingFragment.newInstance(this, this));
        listFuntion.add(ContactFragment.getIntace());
        listFuntion.add(DelayFragment.getIntace());
        listFuntion.add(new AdsFragment());
        pagerStateFuntion = new StatePagerAdapter(childFragmentManger, listFuntion);
        pagerFuntion.setAdapter(pagerStateFuntion);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(i) in setTab and changTab
        // resolves only for indexes below 8 here and below 5 for the emoji strip.
        tablayoutFuntion.setupWithViewPager(pagerFuntion);


        ArrayList<Fragment> listEmoji = new ArrayList<>();
        // Emoji tab order: 0 time, 1 char, 2 emoji, 3 gifs, 4 ads. This matches the arrBmEmoji
        // indexes.
        listEmoji.add(EmojiFragment.newIntance("time"));
        listEmoji.add(EmojiFragment.newIntance("char"));
        listEmoji.add(EmojiFragment.newIntance("emoji"));
        listEmoji.add(EmojiFragment.newIntance("gifs"));
        listEmoji.add(new AdsFragment());
        pagerStateEmoji = new StatePagerAdapter(childFragmentManger, listEmoji);
        pagerEmoji.setAdapter(pagerStateEmoji);
        tablayoutEmoji.setupWithViewPager(pagerEmoji);


        // Keeps up to four pages on each side of the current one alive, so switching tabs within
        // that range doesn't rebuild their fragments.
        pagerFuntion.setOffscreenPageLimit(4);
        pagerEmoji.setOffscreenPageLimit(4);

        // Custom tab views must exist before changeImageTab, because changTab reads getCustomView.
        // Both prePosition fields start at 0, so these calls unselect and then select tab 0 in
        // each strip.
        setCustomeTab();
        changeImageTab(0, 0);
        changeImageTab(0, 1);
        setListenerViewPager();
    }

    private void setListenerViewPager() {
        pagerFuntion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeImageTab(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On returning to the first (time) page, the adapter is asked for the fragment at
                // the current item, which is 0 here, and its onUpdate is called before the icons
                // change.
                if (position == 0) {
                    ((EmojiFragment) pagerEmoji.getAdapter().instantiateItem(pagerEmoji, pagerEmoji.getCurrentItem())).onUpdate();
                }
                changeImageTab(position, 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every tab starts out with its unselected icon, and its custom view is created here.
     */
    private void setCustomeTab() {
        for (int i = 0; i < arrBmFuntionNone.length; i++) {
            setTab(i, arrBmFuntionNone[i], 0);
        }
        for (int i = 0; i < arrBmEmojiNone.length; i++) {
            setTab(i, arrBmEmojiNone[i], 1);
        }
    }

    /**
     * tab 0 is the function strip and 1 is the emoji strip. Example: a function pager moving from
     * page 2 to 5 sets tab 2 to arrBmFuntionNone[2], sets tab 5 to arrBmFuntion[5], and stores 5
     * in prePositionFuntion.
     */
    private void changeImageTab(int pos, int tab) {
        switch (tab) {
            case 0:
                changTab(prePositionFuntion, arrBmFuntionNone[prePositionFuntion], tab);
                changTab(pos, arrBmFuntion[pos], tab);
                prePositionFuntion = pos;
                break;
            case 1:
                changTab(prePositionEmoji, arrBmEmojiNone[prePositionEmoji], tab);
                changTab(pos, arrBmEmoji[pos], tab);
                prePositionEmoji = pos;
                break;
        }
    }

    /**
     * Inflates a fresh item_tab view for one tab, loads the icon into it and installs it as that
     * tab's custom view.
     */
    private void setTab(int pos, int id, int tab) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        ImageView imView = view.findViewById(R.id.im_tab);
        ImageLoader.loadResource(imView, id);
        switch (tab) {
            case 0:
                tablayoutFuntion.getTabAt(pos).setCustomView(view);
                break;
            case 1:
                tablayoutEmoji.getTabAt(pos).setCustomView(view);
                break;

        }
    }

    /**
     * Swaps only the icon inside the custom view that setTab installed earlier.
     */
    private void changTab(int pos, int id, int tab) {
        switch (tab) {
            case 0:
                ImageView imView = tablayoutFuntion.getTabAt(pos).getCustomView().findViewById(R.id.im_tab);
                ImageLoader.loadResource(imView, id);
                break;
            case 1:
                ImageView imViewEmoji = tablayoutEmoji.getTabAt(pos).getCustomView().findViewById(R.id.im_tab);
                ImageLoader.loadResource(imViewEmoji, id);
                break;
        }
    }

    /**
     * typeImage 0 is the add button and 1 is the emoji button. Any other value does nothing.
     */
    public void changeImageFeature(int typeImage, boolean isSelect) {
        switch (typeImage) {
            case 0:
                if (isSelect) {
                    ImageLoader.loadResource(add, bm_add);
                } else {
                    ImageLoader.loadResource(add, bm_add_none);
                }
                break;
            case 1:
                if (isSelect) {
                    ImageLoader.loadResource(emoji, bm_emoji);
                } else {
                    ImageLoader.loadResource(emoji, bm_emoji_none);
                }
                break;
        }

    }

    private void addImage(Uri uri) {
        this.currentUri = uri;
        resetAddImg();
        if (uri.toString().contains(".gif")) {
            Glide.with(getContext()).load(uri).asGif().into(im_mms);
        } else {
            Glide.with(getContext()).load(uri).into(im_mms);
        }
    }

    /**
     * Audio shows a fixed icon rather than its content. The caller has already set currentUri and
     * currentType.
     */
    private void addAudio() {
        resetAddImg();
        Glide.with(getContext()).load(R.drawable.ic_audio).into(im_mms);
    }

    /**
     * The index of the highlighted tab in each strip, so changeImageTab knows which tab to
     * unselect next.
     */
    private int prePositionFuntion = 0;
    private int prePositionEmoji = 0;

    /**
     * Makes the media preview the shown attachment. It hides the handwriting preview, clears the
     * handwriting flag and drops any delay value. It runs before new media is shown and whenever
     * the preview canvas is touched.
     */
    private void resetAddImg() {
        isHandCanvans = false;

        Helper.makeTrasition(frMms.getRootView());
        Helper.makeTrasition(rl_mms_paint.getRootView());
        Helper.makeTrasition(frDelay.getRootView());
        frMms.setVisibility(VISIBLE);
        rl_mms_paint.setVisibility(GONE);
        currentDelay = 0;
        frDelay.setVisibility(GONE);
    }


    private void bindListener() {
        // OnSizeChange makes the panel's collapsed height follow the send bar's height.
        ll.addOnLayoutChangeListener(new OnSizeChange());
        handWritingCanvas.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the handwriting preview runs resetAddImg. Returning false still lets
                // the canvas handle the touch.
                resetAddImg();
                return false;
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
                // Every edit re-checks whether send should be enabled.
                changeState();
            }
        });

        edt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Does nothing before preSet supplies the activity.
                if (appCompatActivity == null) return false;
                // While the add container is visible, the keyboard pans the window instead of
                // resizing it. Otherwise the window resizes.
                if (container_add.getVisibility() == VISIBLE) {
                    appCompatActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    appCompatActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                return false;
            }
        });


    }

    /**
     * Fills the icon arrays. The view argument isn't read. Emoji tabs 1 to 3 and both ads tabs use
     * the same icon in both states, so selecting them changes nothing visible.
     */
    private void bindViews(View view) {
        bm_add_none = R.drawable.add;
        bm_add = R.drawable.ic_add_close;
        bm_emoji = R.drawable.ic_emoji;
        bm_emoji_none = R.drawable.ic_emoji_none;

        arrBmEmojiNone[0] = R.drawable.ic_emoji_time_none;
        arrBmEmoji[0] = R.drawable.ic_emoji_time;

        arrBmEmoji[2] = arrBmEmoji[1];
        arrBmEmoji[3] = arrBmEmoji[1];

        arrBmFuntionNone[4] = R.drawable.ic_canvans_none;
        arrBmFuntionNone[1] = R.drawable.ic_templates_none;
        arrBmFuntionNone[3] = R.drawable.ic_location_none;
        arrBmFuntionNone[2] = R.drawable.ic_youtube_none;
        arrBmFuntionNone[0] = R.drawable.ic_camera_none;
        arrBmFuntionNone[6] = R.drawable.ic_delay_none;
        arrBmFuntionNone[5] = R.drawable.ic_pick_contact_none;

        arrBmFuntion[4] = R.drawable.ic_canvans;
        arrBmFuntion[1] = R.drawable.ic_templates;
        arrBmFuntion[3] = R.drawable.ic_location;
        arrBmFuntion[2] = R.drawable.ic_youtube;
        arrBmFuntion[0] = R.drawable.ic_camera;
        arrBmFuntion[6] = R.drawable.ic_delay;
        arrBmFuntion[5] = R.drawable.ic_pick_contact;
        arrBmFuntionNone[7] = R.drawable.tab_ads;
        arrBmFuntion[7] = R.drawable.tab_ads;


        arrBmEmoji[4] = R.drawable.tab_ads;
        arrBmEmojiNone[4] = R.drawable.tab_ads;
        arrBmEmoji[1] = R.drawable.ic_emoji_char;
        arrBmEmoji[2] = R.drawable.ic_emoji_emoji;
        arrBmEmoji[3] = R.drawable.ic_emoji_gifs;
        arrBmEmojiNone[1] = arrBmEmoji[1];
        arrBmEmojiNone[2] = arrBmEmoji[2];
        arrBmEmojiNone[3] = arrBmEmoji[3];


    }


    /**
     * Tapping a preview removes that attachment. Tapping send refuses only when text, uri and
     * youtube link are all empty and no handwriting is pending. Otherwise it posts DATA_SEND
     * events for other components to build the message. changeState then updates the send button.
     */
    @OnClick({R.id.frPreviewYoutube, R.id.frMms, R.id.frDelay, R.id.send_send, R.id.im_del_paint})
    public void onDataClick(View v) {
        Helper.makeTrasition(v.getRootView());
        switch (v.getId()) {
            // Removes the delay and its label.
            case R.id.frDelay:
                currentDelay = 0;
                time_set.setText("");
                frDelay.setVisibility(GONE);
                break;
            // Removes the media preview and clears currentUri.
            case R.id.frMms:
                currentUri = null;
                im_mms.setImageResource(0);
                frMms.setVisibility(GONE);
                break;
            // Drops the YouTube preview, which changes what changeState and the send check see.
            case R.id.frPreviewYoutube:
                Helper.makeTrasition(frPreviewlink.getRootView());
                frPreviewlink.resetYoutube();
                frPreviewlink.setVisibility(GONE);
                break;
            case R.id.send_send:
                Log.e("ishang",isHandCanvans+"");
                // A pending delay on its own doesn't count here, so a delay-only state, which
                // changeState enables, still shows the toast.
                if (edt.getText().toString().isEmpty() && currentUri == null && frPreviewlink.youtubeModel == null && !isHandCanvans) {
                    CustomToast.getIntance().make("Can't not send empty!");
                    return;
                }
                Log.e("hand", isHandCanvans + "");
                // Posts two events of different types and leaves this view's fields untouched, so
                // the receivers can still read edt, currentUri, currentType and currentDelay.
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_SEND));
                EventBus.getDefault().post(new DataNew<>(DataNew.TypeData.DATA_SEND));
                break;
            // Deleting the drawing also clears the preview canvas's point list.
            case R.id.im_del_paint:
                Helper.makeTrasition(rl_mms_paint.getRootView());
                isHandCanvans = false;
                handWritingCanvas.arrPointPaint.clear();

                rl_mms_paint.setVisibility(GONE);
                break;
        }
        // Runs after every case except a refused send, which has already returned.
        changeState();

    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendEvent(SendEvent sendEvent) {
        String text = edt.getText().toString();
        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0, edt.getSelectionEnd()));

        switch (sendEvent.type) {
            case DATA_CONTACT:
                builder.append((String) sendEvent.data[0]);
                edt.setText(builder.toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
            case DATA_TEMPLATES:
                builder.append((String) sendEvent.data[0]);
                edt.setText(builder.toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
            case DATA_IMG:
                // Image and video both go through addImage. This clears a delay or a drawing, so
                // new media replaces them.
                currentType = MmsSms.TypeMMs.TYPE_IMG;
                currentUri = (Uri) sendEvent.data[0];
                Log.e("uri result", currentUri.toString());
                addImage(currentUri);
                break;
            case DATA_VIDEO:
                currentType = MmsSms.TypeMMs.TYPE_VIDEO;
                currentUri = (Uri) sendEvent.data[0];
                addImage(currentUri);
                break;
            case DATA_AUDIO:
                currentType = MmsSms.TypeMMs.TYPE_AUDIO;
                currentUri = (Uri) sendEvent.data[0];
                addAudio();
                break;
            case DATA_DELAY:
                addTimeDelay((Integer) sendEvent.data[0]);
                break;
            case DATA_EMOJI:
                ItemEmoji itemEmoji = (ItemEmoji) sendEvent.data[0];
                // An emoji with a code is typed in as text. One with an empty code is taken as an
                // image loaded from its path.
                if (!itemEmoji.code.isEmpty()) {
                    builder.append(itemEmoji.code);
                    edt.setText(builder.toString() + text.substring(edt.getSelectionEnd(), text.length()));
                } else {
                    currentType = MmsSms.TypeMMs.TYPE_IMG;
                    currentUri = Uri.parse(itemEmoji.path);
                    addImage(currentUri);
                }
                break;
            case DATA_LOCATION:
                LatLng objLatLng = (LatLng) sendEvent.data[0];
                // The location is inserted as a maps directions URL ending in latitude,longitude.
                String uri = "https://www.google.com/maps?saddr=My+Location&daddr="
                        + objLatLng.latitude + "," + objLatLng.longitude;
                builder.append(uri);
                edt.setText(builder.toString() + text.substring(edt.getSelectionEnd(), text.length()));
                break;
            case DATA_LINK_YOUTUBE:
                // Shows the link preview without touching the media fields, so a link and media
                // can both be pending.
                Helper.makeTrasition(frPreviewlink.getRootView());
                frPreviewlink.setVisibility(VISIBLE);
                frPreviewlink.setDataYoutube((YoutubeModel) sendEvent.data[0]);
                break;
        }
        // For every event type the cursor ends up at the end of the text.
        edt.setSelection(edt.getText().length());
        changeState();
    }

    /**
     * Refused while media or a drawing is pending. The parameter hides the field, hence
     * this.currentDelay. Example: 15 sets the field and the label to "15 m".
     */
    private void addTimeDelay(int currentDelay) {
        if (currentUri != null || isHandCanvans) {
            CustomToast.getIntance().make(getContext().getString(R.string.error_set_delay_with_mms));
            return;
        }
        this.currentDelay = currentDelay;
        Helper.makeTrasition(frDelay.getRootView());
        frDelay.setVisibility(VISIBLE);
        time_set.setText(this.currentDelay + " m");
    }


    @OnClick({R.id.send_add, R.id.send_emoji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_add:
                switchTab(0);
                break;
            case R.id.send_emoji:
                switchTab(1);
                break;
        }
    }

    /**
     * Tab 0 passes true, so showing the function panel also unselects the emoji icon. Tab 1 passes
     * false, so the add icon isn't touched there.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case 0:
                changeFeature(0, container_funtion, 1, container_emoji, true);
                break;
            case 1:
                changeFeature(1, container_emoji, 0, container_funtion, false);
                break;
        }
    }

    /**
     * Three cases: the panel is expanded with the target container visible, so it collapses and
     * the icon is unselected; it is expanded with the target hidden, so the containers swap; or it
     * is in any other state, so it expands and the target is made visible.
     */
    private void changeFeature(int typeFeature, View viewShow, int typeFeatureDismiss, View viewDismiss, boolean isTypeFeature) {
        if (sliding.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && viewShow.getVisibility() == VISIBLE) {
            openSiding(false);
            changeImageFeature(typeFeature, false);
        } else if (sliding.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && viewShow.getVisibility() == GONE) {
            viewShow.setVisibility(VISIBLE);
            viewDismiss.setVisibility(GONE);
            changeImageFeature(typeFeature, true);
            if (isTypeFeature)
                changeImageFeature(typeFeatureDismiss, false);
        } else {
            openSiding(true);
            changeImageFeature(typeFeature, true);
            if (isTypeFeature)
                changeImageFeature(typeFeatureDismiss, false);
            if (viewShow.getVisibility() == GONE) {
                viewShow.setVisibility(VISIBLE);
                viewDismiss.setVisibility(GONE);
            }
        }
    }

    /**
     * true expands the panel and false collapses it. The state change listener from setUpDisable
     * then updates the button icons.
     */
    private void openSiding(boolean isOpen) {
        if (isOpen) {
            sliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }


    class OnSizeChange implements OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // After each layout, v.getHeight() is the new height of the bar, so the collapsed
            // panel shows exactly the bar.
            if (sliding != null) {
                sliding.setPanelHeight(v.getHeight());
            }
        }

    }


    /**
     * Clears all pending content, text included. The setText at 671 fires changeState through the
     * watcher. By then the preview views are already hidden, and changeState doesn't read
     * isHandCanvans or currentType, so its result is final.
     */
    public void resetState() {
        frPreviewlink.youtubeModel = null;
        frPreviewlink.setVisibility(GONE);
        currentUri = null;
        currentDelay = 0;
        time_set.setText("");
        frDelay.setVisibility(GONE);
        im_mms.setImageResource(0);
        frMms.setVisibility(GONE);
        rl_mms_paint.setVisibility(GONE);
        edt.setText("");
        isHandCanvans = false;
        currentType = null;
    }

    @Override
    public void sentMedia(ArrayList<PointPaint> data, int width, MyHandWritingFragment handWritingFragment) {
        // Keeps the typed text while resetState clears every other attachment, then marks the
        // drawing as pending.
        String text = edt.getText().toString();
        resetState();
        edt.setText(text);
        isHandCanvans = true;
        // Switches the fragment's own buttons to their post-send state and clears its canvas
        // image.
        handWritingFragment.imBigPaint.setVisibility(VISIBLE);
        handWritingFragment.imSentTabMedia.setVisibility(GONE);
        handWritingFragment.imClearPaint.setVisibility(GONE);
        handWritingFragment.handWritingCanvas.removeImage();
        Log.e("size of paint", data.size() + "");
        Helper.makeTrasition(rl_mms_paint.getRootView());
        rl_mms_paint.setVisibility(VISIBLE);
        // Replays the received points on the preview canvas at the given width. The end callback
        // does nothing.
        handWritingCanvas.setArrPointPaint(data);
        handWritingCanvas.paintImage(width, new MyHandWritingCanvas.EndAnimationPaint() {
            @Override
            public void endPaint() {

            }
        });
        changeState();
    }

    @Override
    public void sentImage(Uri data) {

    }

    /**
     * While drawing, panel dragging is turned off so strokes don't move the panel. onHanStop or a
     * touch on ll turns it back on.
     */
    @Override
    public void onHanTouch() {
        Log.e("onhanTouch", "run");
        sliding.setEnabled(false);
    }

    @Override
    public void onHanStop() {
        Log.e("onhanTouch", "stop");
        sliding.setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again when the view is re-attached after onDetachedFromWindow unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on every detach.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void changeState() {
        // A drawing counts as content here because of the preview's visibility, not isHandCanvans.
        // A delay alone is enough to enable the button.
        if (edt.getText().toString().isEmpty() && currentUri == null && currentDelay == 0 && frPreviewlink.youtubeModel == null&&rl_mms_paint.getVisibility()==GONE) {
            send_send.setEnabled(false);
            send_send.animate().alpha(0.3f).start();
        } else {
            // Enables and animates only on the disabled-to-enabled change, so the fade isn't
            // restarted on every keystroke.
            if (!send_send.isEnabled()) {
                send_send.setEnabled(true);
                send_send.animate().alpha(1f).start();
            }
        }
    }


}
