/*
 * Shows one message thread as a chat screen: it reads the thread from the launching intent, lists
 * its messages, sends new, delayed or resent messages, and offers selection actions such as
 * delete, copy, forward and info. Setup and the first data request are posted with delays from
 * onResume. Loaded data, send results and incoming messages then arrive as EventBus events that
 * onDataEvent routes to the start* handlers. All handlers share arrMmsSms, with the newest message
 * at index 0. Rows added before they have a stored id carry a placeholder id of -1 until a later
 * event gives them the real one.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ContactAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.SmsAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.data.MmsSmsData;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.ListenerMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Contacts;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DraftModel;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.SendView;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.SearchYoutubeFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.DetailContactFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionDeleteTop;
import com.zalrarex.pctheme.messengertheme.themeios12.view.ActionMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomLinearManager;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;
import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ListenerMmsSms so that the SmsAdapter built in setUpList reports row clicks, long
 * clicks, resend taps and link-preview taps back to this activity.
 */
public class DetailActivity extends BaseActivity implements ListenerMmsSms {
    @BindView(R.id.action_sms)
    ActionMmsSms actionMmsSms;
    @BindAnim(R.anim.action_hide)
    Animation animActionHide;
    @BindAnim(R.anim.action_show)
    Animation animActionShow;

    @BindAnim(R.anim.trans_delete_hide)
    Animation animClearDelete;
    @BindAnim(R.anim.trans_delete)
    Animation animStartdelete;

    @BindView(R.id.layout_action)
    RelativeLayout layout_action;
    /**
     * Newest message at index 0, drawn at the bottom by the reversed layout manager. The same list
     * object is handed to SmsAdapter, so every insert or removal here must be followed by the
     * matching notify call. clearCheck also clears its rows' checks from a background thread.
     */
    ArrayList<MmsSms> arrMmsSms = new ArrayList<>();
    @BindView(R.id.rSms)
    RecyclerView rSms;
    @BindView(R.id.send_view)
    SendView sendView;

    @BindView(R.id.sliding)
    SlidingUpPanelLayout sliding;


    CustomLinearManager manager;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * The thread being viewed. It stays null when the intent carries no "thread" extra, because
     * onCreated swallows the failure. sendMessage and startIncomming check for null, but most
     * other methods dereference it directly.
     */
    com.zalrarex.pctheme.messengertheme.themeios12.model.Thread original = null;
    /**
     * Bound to the main looper, so adapter notifications and the delete task queued from event
     * handlers run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.layout_slide)
    ViewGroup layout_slide;

    @BindView(R.id.del_top)
    ActionDeleteTop deleteTop;
    @BindView(R.id.v_del)
    LinearLayout v_del;


    SmsAdapter smsAdapter;
    /**
     * Index of the row last tapped or long-pressed; startInfo, startCopy and startForward act on
     * the message at this index.
     */
    int prePosition = 0;
    /**
     * Set together with mmsSmsResend by onResend; sendMessage reads both to take the resend path
     * and clears them at its end.
     */
    boolean onResend = false;
    MmsSms mmsSmsResend = null;


    /**
     * One fragment instance, reused each time startShowInfo swaps it into the detail container.
     */
    DetailContactFragment detailContactFragment = new DetailContactFragment();
    @BindView(R.id.fr_Detail_Contact)
    FrameLayout fr_Detail;
    @BindView(R.id.fr_Detail_Load)
    FrameLayout fr_Detail_Load;


    /**
     * Stores the thread as a Serializable under the key "thread", the same key onCreated reads
     * back.
     */
    public static Intent newActivity(Context context,
            com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("thread", thread);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreated() {

        // A missing bundle or a wrong extra type lands in the empty catch and leaves original
        // null.
        try {
            original = (com.zalrarex.pctheme.messengertheme.themeios12.model.Thread) getIntent().getExtras()
                    .getSerializable("thread");
        } catch (Exception e) {
        }

        // The native ad view starts loading at once; the listener hides it on any load error code
        // and shows it once an ad arrives.
        mPublisherAdViewNative = findViewById(R.id.fluid_view_navtive);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdViewNative.loadAd(adRequest);
        mPublisherAdViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ADS:", "ERROR LOAD--> " + i);
                mPublisherAdViewNative.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.e("ADS:", "SUCCESS -->");
                mPublisherAdViewNative.setVisibility(View.VISIBLE);
            }
        });

    }

    private PublisherAdView mPublisherAdViewNative;

    /**
     * Gives the message list full size anchored above R.id.sBottom and then scrolls to position 0,
     * which is the newest message under the reversed layout. The scroll is posted so it runs after
     * the new layout params have been applied.
     */
    private void updataParamsList(int top) {
        if (rSms != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ABOVE, R.id.sBottom);
            rSms.setLayoutParams(params);
            rSms.post(new Runnable() {
                @Override
                public void run() {
                    rSms.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Wires the sliding panel and the root layout to the list. Every panel slide re-lays out the
     * list, and a fully expanded panel hides the keyboard.
     */
    private void setListener() {

        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                Log.e("aaaaaaaaa", view.getHeight() + "----->" + view.getTop() + "----->" + fr_Main_bg.getBottom());
                updataParamsList(view.getTop());
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Helper.getIntance().hideKeyboard(DetailActivity.this, sendView.edt);
                }


            }
        });
        // A shrinking bottom edge, such as when the keyboard opens, collapses the panel and jumps
        // to the newest message after 300 ms. A growing bottom edge only re-lays out the list.
        fr_Main_bg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (bottom < oldBottom) {
                    hanUi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            rSms.scrollToPosition(0);
                        }
                    }, 300);


                } else if (bottom > oldBottom) {
                    updataParamsList(bottom);

                }

            }
        });


    }

    /**
     * isCreate makes the delayed setup and load run once per activity instance. Setup is posted
     * before the load with the same delay, so the toolbar, list and listeners exist before
     * startLoad asks for data. The shared static delays start at 100 ms and drop to 40 ms after
     * the first run, so later openings in the same process wait less.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCreate) {
            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendView.preSet(DetailActivity.this, sliding);
                    setUpToolbar();
                    setUpList();
                    setListener();
                    TIME_DELAY_SETUP = 40;
                }
            }, TIME_DELAY_SETUP);

            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoad();
                    TIME_DELAY_LOAD_DATA = 40;
                }
            }, TIME_DELAY_LOAD_DATA);
            isCreate = true;
        }

    }

    /**
     * Static, so the value lowered by onResume carries over to every later instance of this
     * activity.
     */
    public static long TIME_DELAY_LOAD_DATA = 100;
    public static long TIME_DELAY_SETUP = 100;
    boolean isCreate = false;


    /**
     * Reversed layout draws index 0 at the bottom, which matches new messages being inserted at
     * index 0. The adapter gets this activity as its click listener.
     */
    private void setUpList() {

        manager = new CustomLinearManager(this);
        manager.setReverseLayout(true);
        rSms.setLayoutManager(manager);
        smsAdapter = new SmsAdapter(arrMmsSms, this, this);

        rSms.setAdapter(smsAdapter);
    }


    /**
     * Delivered on the main thread. Each case casts data[0] to the payload type it expects, so a
     * mismatched payload throws a ClassCastException here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataMmsSms dataMmsSms) {
        switch (dataMmsSms.type) {
            case DATA_MMSSMS:
                startAdd((ArrayList<MmsSms>) dataMmsSms.data[0]);
                break;
            case INCOMING_SMS:
                startIncomming((MmsSms) dataMmsSms.data[0]);
                break;
            case DATA_UPDATE_NEW_MMS:
                // Always passes -1 as the position.
                startUpdateMMS((MmsSmsData.Result) dataMmsSms.data[0], -1);
                break;
            case UPDATE_SMS:
                startUpdate((int[]) dataMmsSms.data[0]);
                break;
            case DATA_SEND:
                sendMessage();
                break;

            case UPDATE_STATUS_MMS:
                Log.e("run task mms", "run");
                startUpdateStatus((int[]) dataMmsSms.data[0]);
                break;
            case DATA_SMS_DELAY:
                startSetDataDelay((Integer) dataMmsSms.data[0]);
                break;

            case ACTION_DEL:
                startDelete();
                break;
            case ACTION_CANCEL_DEL:
                clearCheck();
                break;
            case ACTION_FORWARD:
                startForward();
                break;
            case ACTION_COPY:
                startCopy();
                break;
            case ACTION_INFO:
                startInfo();
                break;
            case ACTION_SHOW_CONFIRM_DEL:
                startCofirmDelete();
                break;
            case ACTION_SENDED_MMS:
                startSendedMMS((MmsSmsData.Result) dataMmsSms.data[0]);
                break;
            case ACTION_PUT_ID:
                startPutId((Uri[]) dataMmsSms.data[0]);
                break;
            // Reply text is only added when the event carries a payload.
            case DATA_REPLY:
                if (dataMmsSms.data != null)
                    putNewsSms(dataMmsSms.data[0].toString());
                break;

        }

    }

    /**
     * Back saves the draft before finishing, so typed text survives. Info hides the keyboard
     * before the contact overlay slides in.
     */
    @OnClick({R.id.toolbar_back, R.id.toolbar_call, R.id.toolbar_info})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                saveDraft();
                finish();
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.toolbar_info:
                if (sendView != null && sendView.edt != null)
                    Helper.getIntance().hideKeyboard(this, sendView.edt);
                startShowInfo();
                break;
            case R.id.toolbar_call:
                startCall();
                break;
        }
    }

    /**
     * Builds one Contacts per entry of original.name, reading contact_id and address at the same
     * index, so those arrays must be at least as long as name. A tap either dials the picked
     * address or opens the picked contact, depending on isCall, and then closes the dialog.
     */
    public void showDialogContact(final boolean isCall) {
        final ArrayList<Contacts> arrContact = new ArrayList<>();
        for (int i = 0; i < original.name.length; i++) {
            arrContact.add(new Contacts(original.contact_id[i], original.name[i], original.address[i], ""));
        }
        Log.e("contact count:", arrMmsSms.size() + "");

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_multi_addr);

        RecyclerView rList = dialog.findViewById(R.id.rListAddr);
        rList.setLayoutManager(new CustomLinearManager(App.self()));
        ContactAdapter contactAdapter = new ContactAdapter(arrContact, new OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (isCall) {
                    Helper.getIntance().call(arrContact.get(position).addr);
                } else
                    Helper.getIntance().contact(arrContact.get(position).id);
                dialog.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        contactAdapter.layoutID = R.layout.item_contact_call;
        rList.setAdapter(contactAdapter);


        dialog.show();
    }


    /**
     * Sets the static DetailContactFragment.original before the transaction, so the fragment reads
     * the current thread when it is attached. This uses the same container as startSearchYoutube,
     * so each call replaces whatever was shown there.
     */
    private void startShowInfo() {
        Helper.makeTrasition(fr_Detail.getRootView());
        fr_Detail.setVisibility(View.VISIBLE);
        DetailContactFragment.original = original;
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact, detailContactFragment).commit();

    }


    public void startSearchYoutube(int min) {
        Helper.makeTrasition(fr_Detail.getRootView());
        fr_Detail.setVisibility(View.VISIBLE);
        SearchYoutubeFragment searchYoutubeFragment = SearchYoutubeFragment.newInstance(min);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_Detail_Contact, searchYoutubeFragment).commit();

    }

    /**
     * When hiding, the view stays visible for 200 ms so the slide-down animation can play before
     * it becomes GONE.
     */
    private void startAnimSub(boolean show) {
        if (show) {
            fr_Detail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slideup));
        } else {
            fr_Detail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slidedown));
            hanUi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fr_Detail.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Threads with several addresses open the picker dialog in call mode; otherwise the only
     * address is dialled directly, which requires at least one address.
     */
    private void startCall() {
        if (original.address.length > 1) {
            showDialogContact(true);
        } else
            Helper.getIntance().call(original.address[0]);
    }

    /**
     * A null snippet marks an attachment-only message and uses the attached_files string instead.
     * The thread is marked read and posted as a DATA_DRAFT event carrying the updated snippet.
     */
    private void updateInbox(String snippet) {
        if (snippet == null)
            original.snippet = getString(R.string.attached_files);
        else
            original.snippet = snippet;
        original.read = 1;
        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));

    }

    /**
     * Has three paths: resend a stored message, send now, or store a delayed message. Every path
     * ends by notifying an insert at index 0, scrolling to it, marking the thread read using the
     * newest row's isSms, and clearing the resend state.
     */
    private void sendMessage() {

        if (original == null) return;

        // The old stored copy is marked deleted and the content is sent again: an SMS through
        // sendSms, an MMS through sendMms with its stored body, attachment URI and type.
        // Resetting the id to -1 lets later startUpdate, startSendedMMS or startPutId events find
        // this row and give it the new stored id.
        if (onResend) {
            mmsSmsResend.status = -5;
            MmsSmsUltils.getIntance().markMessDelete(mmsSmsResend.id, mmsSmsResend.isSms);
            if (mmsSmsResend.isSms)
                MmsSmsUltils.getIntance().sendSms(mmsSmsResend.body, original.address, original.id, 0);
            else MmsSmsUltils.getIntance().sendMms(mmsSmsResend.body, original.address, mmsSmsResend.dataUri
                    , null, mmsSmsResend.typeMMs, original.id);
            mmsSmsResend.id = -1;
            arrMmsSms.add(0, mmsSmsResend);
            updateInbox(mmsSmsResend.body);
        } else {
            // A selected YouTube preview puts its URL on the first line ahead of the trimmed text.
            // For example, URL u and text " hi " give "u\nhi".
            StringBuilder body = new StringBuilder();
            if (sendView.frPreviewlink.youtubeModel != null)
                body.append(sendView.frPreviewlink.youtubeModel.url + "\n");
            body.append(sendView.edt.getText().toString().trim());


            final MmsSms newMsgSms = new MmsSms();
            newMsgSms.date = System.currentTimeMillis();
            newMsgSms.type = 2;
            newMsgSms.read = 1;
            newMsgSms.id = -1;
            newMsgSms.body = body.toString();
            // An attached URI makes the message MMS and uses the attachment snippet for the inbox;
            // otherwise it is SMS and the body itself becomes the snippet.
            if (sendView.currentUri != null) {
                newMsgSms.isSms = false;
                newMsgSms.typeMMs = sendView.currentType;
                newMsgSms.dataUri = sendView.currentUri;

                updateInbox(null);
            } else {
                newMsgSms.isSms = true;
                updateInbox(body.toString());

            }

            // A zero delay means send now; any other value goes through the delayed path below.
            if (sendView.currentDelay == 0) {
                newMsgSms.status = -5;
                // Handwriting is turned into a GIF asynchronously behind a progress dialog that
                // cannot be cancelled, its placeholder row shown at once. On success, the raw
                // edit-box text without any preview URL is sent as an image MMS and the send view
                // is reset. On failure, a toast is shown. Either way the dialog closes.
                if (sendView.isHandCanvans) {
                    arrMmsSms.add(0, newMsgSms);
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Generating GIF ...");
                    progressDialog.show();
                    MyHandWritingCanvas.generateGIF(sendView.handWritingCanvas.arrPointPaint, new MyHandWritingCanvas.OnGIFGenerateCallback() {
                        @Override
                        public void onGIFGenerateComplete(Uri dataUri) {
                            if (dataUri != null) {
                                newMsgSms.dataUri = dataUri;
                                newMsgSms.typeMMs = MmsSms.TypeMMs.TYPE_IMG;
                                newMsgSms.isSms = false;

                                MmsSmsUltils.getIntance().sendMms(sendView.edt.getText().toString(), original.address, dataUri
                                        , null, MmsSms.TypeMMs.TYPE_IMG, original.id);
                                sendView.resetState();

                            } else
                                CustomToast.getIntance().make("Can't make GIF, try again latter!");
                            progressDialog.dismiss();
                        }


                    });
                } else {

                    // The whole SendView is passed to the send call, and a placeholder row with id
                    // -1 is added for the send-result events to complete.
                    MmsSmsUltils.getIntance().sendMessage(original.address, sendView, original.id);
                    arrMmsSms.add(0, newMsgSms);

                }

            } else {
                // delayed messages are stored with status -6 and handed to the service, then the bar is reset
                for (int i = 0; i < original.address.length; i++) {
                    // The value returned for each recipient's stored row is split on "/" and its
                    // last segment parsed as the id; for example "a/b/42" gives 42. The first
                    // recipient's row is newMsgSms; each further recipient gets its own row, its
                    // stored one read back, so every row carries its own id.
                    Uri stored = MmsSmsUltils.getIntance().putSmsToSql(original.address[i], body.toString(), -6, original.id);
                    String[] segments = stored.toString().split("/");
                    MmsSms row = i == 0 ? newMsgSms : MmsSmsData.getIntance().getMessage(stored);
                    row.id = (Integer.parseInt(segments[segments.length - 1]));
                    row.status = -6;
                    arrMmsSms.add(0, row);
                    // Hands the stored id, address, body and delay to serviceData; startDelete
                    // later removes rows with status -6 from it by that id.
                    serviceData.addDelay(Integer.parseInt(segments[segments.length - 1]), original.address[i], body.toString(), sendView.currentDelay);

                }
                // One row per recipient: all but one are notified here, the last one below.
                smsAdapter.notifyItemRangeInserted(0, original.address.length - 1);
                sendView.resetState();
            }
        }


        smsAdapter.notifyItemInserted(0);
        rSms.scrollToPosition(0);
        MmsSmsUltils.getIntance().markRead(original.id, arrMmsSms.get(0).isSms);
        onResend = false;
        mmsSmsResend = null;


    }

    /**
     * Adds a reply received through a DATA_REPLY event as a sent SMS row with placeholder id -1.
     * If the adapter is not built yet, the exception is swallowed after the row is already in the
     * list.
     */
    public void putNewsSms(String body) {
        try {
            final MmsSms newMsgSms = new MmsSms();
            newMsgSms.body = body;
            newMsgSms.isSms = true;
            newMsgSms.id = -1;
            newMsgSms.status = -5;
            newMsgSms.date = System.currentTimeMillis();
            arrMmsSms.add(0, newMsgSms);
            smsAdapter.notifyItemInserted(0);


        } catch (Exception e) {
        }
    }


    /**
     * The draft found when loading. saveDraft compares against it to skip rewriting unchanged text
     * and to clear the old draft before storing a new one.
     */
    DraftModel draftSave;

    /**
     * The thread's messages are requested asynchronously and come back as a DATA_MMSSMS event
     * handled by startAdd. Any stored draft refills the input with the cursor at its end;
     * otherwise the input is cleared.
     */
    private void startLoad() {
        Log.e("getDraft", "" + draftSave);
        if (original != null) {
            MmsSmsData.getIntance().getListSmsByThread(original.id);
        }

        draftSave = MmsSmsUltils.getIntance().getDraft(original.id);
        if (draftSave != null) {
            sendView.edt.setText(draftSave.body);
            sendView.edt.setSelection(draftSave.body.length());

        } else
            sendView.edt.setText("");

    }

    /**
     * A marquee only scrolls when the text is single-line and the view is selected, hence the
     * three calls after setting the title.
     */
    private void setUpToolbar() {
        toolbar_title.setText(MmsSmsUltils.getIntance().getThreadTitle(original));
        toolbar_title.setSingleLine(true);
        toolbar_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        toolbar_title.setSelected(true);

    }

    /**
     * Replaces the whole list with the loaded messages, then fades out the loading overlay. The
     * null check covers data arriving before setUpList has created the adapter.
     */
    private void startAdd(ArrayList<MmsSms> datas) {

        arrMmsSms.clear();
        arrMmsSms.addAll(datas);

        if (smsAdapter != null) {
            smsAdapter.notifyDataSetChanged();
        }
        Helper.makeTrasition(fr_Detail_Load);
        fr_Detail_Load.setVisibility(View.GONE);

    }


    /**
     * Completes the first placeholder found from the oldest end, as the radio answers sends in
     * order: data[0] becomes its id and data[1] its status. For example, {57, 2} turns the oldest
     * id -1 row into id 57 with status 2. Only one row is changed per event.
     */
    public void startUpdate(int[] data) {
        if (data == null) return;
        for (int i = arrMmsSms.size() - 1; i >= 0; i--) {
            if (arrMmsSms.get(i).id == -1) {
                Log.e("run update", "run");
                arrMmsSms.get(i).id = data[0];
                arrMmsSms.get(i).status = data[1];
                final int changePosition = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        smsAdapter.notifyItemChanged(changePosition);
                    }
                });
                break;
            }
        }
    }

    public void startUpdateMMS(final MmsSmsData.Result result, int pos) {
        if (result != null && pos >= 0) return;
    }

    /**
     * Finds the row whose id equals editId and rewrites it to id -i, its own index negated, with
     * status -5, so startPutId can later match it by position. For example, a row at index 3 with
     * id 42 becomes id -3. An editId of 0 is ignored.
     */
    public void startSetDataDelay(int editId) {
        if (editId == 0) return;
        for (int i = 0; i < arrMmsSms.size(); i++) {
            if (arrMmsSms.get(i).id == editId) {
                arrMmsSms.get(i).id = -i;
                arrMmsSms.get(i).status = -5;
                smsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same matching as startUpdate: the oldest row with id -1 takes data[0] as its id and data[1]
     * as its status, here for UPDATE_STATUS_MMS events.
     */
    public void startUpdateStatus(int[] data) {
        if (data == null) return;
        for (int i = arrMmsSms.size() - 1; i >= 0; i--) {
            if (arrMmsSms.get(i).id == -1) {
                Log.e("run task mms", "run change");
                arrMmsSms.get(i).id = data[0];
                arrMmsSms.get(i).status = data[1];
                final int positionChange = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        smsAdapter.notifyItemChanged(positionChange);

                    }
                });
                break;
            }
        }
    }


    /**
     * Messages for other threads are ignored. A matching one goes in at index 0, and the scroll
     * waits 100 ms after the insert notice so the new row is laid out first.
     */
    public void startIncomming(final MmsSms msgIncomming) {

        if (msgIncomming == null || original == null) return;

        if (msgIncomming.threadId == original.id) {
            arrMmsSms.add(0, msgIncomming);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (arrMmsSms.size() != 0) {
                        smsAdapter.notifyItemInserted(0);
                        rSms.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rSms.scrollToPosition(0);
                            }
                        }, 100);
                    }
                }
            });

        }
    }


    public void startCofirmDelete() {
        deleteTop.showDialogCofirmDelete();
    }


    /**
     * Describes the message at prePosition. The sender line always shows the thread's first
     * address, and the date comes from date_send formatted with mode 1.
     */
    public void startInfo() {


        final Dialog dialog = new Dialog(DetailActivity.this, R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_detail_sms);
        TextView sAddr = dialog.findViewById(R.id.sAddr);
        TextView sType = dialog.findViewById(R.id.sType);
        TextView sDate = dialog.findViewById(R.id.sDate);
        MmsSms message = arrMmsSms.get(prePosition);

        sAddr.setText("From: " + original.address[0]);
        if (message.isSms) {
            sType.setText("Type: " + "SMS");
        } else
            sType.setText("Type: " + "MMS");
        sDate.setText("Delivered: " + Helper.getIntance().fomatDate(message.date_send, 1));
        dialog.show();
    }

    /**
     * Copies the selected message's body, used as both the clip label and the text, then leaves
     * selection mode.
     */
    public void startCopy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(arrMmsSms.get(prePosition).body, arrMmsSms.get(prePosition).body);
        clipboard.setPrimaryClip(clip);
        CustomToast.getIntance().make(getString(R.string.success_copy));
        clearCheck();
        actionDelete(false);
    }


    /**
     * Gives the oldest placeholder row the sent attachment's URI and type; an exception thrown by
     * the refresh is printed rather than propagated.
     */
    public void startSendedMMS(final MmsSmsData.Result data) {
        if (data == null) return;
        Log.e("run settdata", "rumn");
        for (int i = arrMmsSms.size() - 1; i >= 0; i--) {

            if (arrMmsSms.get(i).id == -1) {
                Log.e("run settdata", "rum");
                arrMmsSms.get(i).dataUri = data.data;
                arrMmsSms.get(i).typeMMs = data.typeMMs;
                final int positionupdate = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            smsAdapter.notifyItemChanged(positionupdate, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * With one URI, the method returns once a row of the URI's kind (sms or mms) holds the number
     * after its last "/": one that startUpdate already gave it, or else the oldest id -1 row, which
     * takes it. Otherwise, URI i is assigned to every row whose id is -i, the ids that
     * startSetDataDelay gives by index. For example, URIs ".../10" and ".../11" give 10 to a row
     * with id 0 and 11 to a row with id -1. A single URI with no -1 row falls through to that
     * second loop.
     */
    public void startPutId(Uri[] data) {
        if (data == null) return;
        if (data.length == 1) {
            String[] segments = data[0].toString().split("/");
            for (MmsSms row : arrMmsSms)
                if (row.isSms == "sms".equals(data[0].getAuthority()) && row.id == Integer.parseInt(segments[segments.length - 1])) return;
            for (int i = arrMmsSms.size() - 1; i >= 0; i--) {
                if (arrMmsSms.get(i).id == -1) {
                    arrMmsSms.get(i).id = Integer.parseInt(segments[segments.length - 1]);
                    return;
                }
            }
        }
        for (int i = 0; i < data.length; i++) {
            String[] segments = data[i].toString().split("/");
            for (int j = 0; j < arrMmsSms.size(); j++) {
                if (arrMmsSms.get(j).id == -i) {
                    arrMmsSms.get(j).id = Integer.parseInt(segments[segments.length - 1]);
                }
            }
        }
    }

    /**
     * Opens NewActivity with the message at prePosition, then leaves selection mode.
     */
    public void startForward() {
        NewActivity.startNewIntance(this, arrMmsSms.get(prePosition));
        actionDelete(false);
        clearCheck();
    }

    /**
     * True while rows are being selected. onClick, onBackPressed and onDestroy branch on it, and
     * being static it is shared by every instance of this activity.
     */
    public static boolean START_CHECK_DELETE_SMS = false;

    /**
     * Walks the list from the end so that removing a row never shifts the indices still to be
     * visited. Checked rows with status -6 are also dropped from serviceData's delay queue before
     * being marked deleted. The removal runs in a task posted to the main thread, where the adapter
     * reads the list, and the UI reset is posted after it. An emptied thread closes
     * the screen and posts REMOVE_THREAD with the thread id; otherwise the newest remaining body
     * becomes the inbox snippet.
     */
    public void startDelete() {
        actionDelete(false);
        START_CHECK_DELETE_SMS = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = arrMmsSms.size() - 1; i >= 0; i--) {
                    if (arrMmsSms.get(i).isCheck) {
                        Log.e("run del;", "run");
                        if (arrMmsSms.get(i).status == -6)
                            serviceData.delDelay(arrMmsSms.get(i).id);
                        MmsSmsUltils.getIntance().markMessDelete(arrMmsSms.get(i).id, arrMmsSms.get(i).isSms);
                        arrMmsSms.remove(i);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        deleteTop.resetSelect();
                        smsAdapter.notifyCheck(false);
                        CustomToast.getIntance().make(getString(R.string.success_delete));
                    }
                });
                if (arrMmsSms.size() == 0) {
                    finish();
                    EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.REMOVE_THREAD, original.id));
                    return;
                }
                MmsSms previewMmsSms = arrMmsSms.get(0);
                updateInbox(previewMmsSms.body);

            }
        });

    }


    /**
     * The views return to normal mode at once, while the per-row isCheck flags are cleared on a
     * background thread.
     */
    public void clearCheck() {
        START_CHECK_DELETE_SMS = false;
        actionDelete(false);
        deleteTop.resetSelect();
        smsAdapter.notifyCheck(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrMmsSms.size(); i++) {
                    arrMmsSms.get(i).isCheck = false;
                }
            }
        }).start();
    }

    /**
     * Both bars animate in or out. Hiding keeps them visible for 500 ms so the exit animation
     * plays before they become GONE, and showing clears the finished animations after the same
     * delay.
     */
    private void actionDelete(boolean show) {
        if (show) {
            v_del.setVisibility(View.VISIBLE);
            v_del.startAnimation(animStartdelete);
            layout_action.setVisibility(View.VISIBLE);
            layout_action.startAnimation(animActionShow);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    layout_action.clearAnimation();
                }
            }, 500);
        } else {
            v_del.startAnimation(animClearDelete);
            layout_action.startAnimation(animActionHide);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_del.clearAnimation();
                    layout_action.clearAnimation();
                    v_del.setVisibility(View.GONE);
                    layout_action.setVisibility(View.GONE);
                    v_del.clearFocus();
                    layout_action.clearFocus();
                }
            }, 500);
        }

    }


    /**
     * Shows the image full screen with the given names joined by commas as the title, for example
     * {"A","B"} gives "A,B". Glide shows a placeholder until the image loads.
     */
    private void showDialogShowImageMMS(Uri uri, String[] address) {
        Log.e("img", uri + "/" + address);
        final Dialog dialog = new Dialog(DetailActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_show_img_mms);
        LinearLayout llBack = dialog.findViewById(R.id.d_ll_back);
        ImageView imgLoad = dialog.findViewById(R.id.d_im_load);
        TextView tvTitle = dialog.findViewById(R.id.d_tv_title);

        StringBuilder sTitle = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            sTitle.append(address[i]);
            if (i < address.length - 1)
                sTitle.append(",");

        }
        tvTitle.setText(sTitle.toString());


        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Glide.with(App.self()).load(uri).placeholder(R.drawable.load_img).into(imgLoad);


        dialog.show();
    }


    /**
     * The player from the latest audio dialog; showPlayAudio replaces it on each call.
     */
    MediaPlayer player;
    /**
     * The playing flag of the latest audio dialog's loop, cleared when its player is released early.
     */
    boolean[] playerPlaying;

    /**
     * The one-element array lets the completion listener and the catch block stop the background
     * loop. While it is true, the task publishes progress once a second, and the seek bar, whose
     * maximum is the duration in milliseconds, follows the playback position on the UI thread.
     * When the loop ends, the bar is set to full. A previous player is released first only if it
     * is still playing, and its loop is ended with it.
     */
    private void showPlayAudio(Uri uri) {
        if (uri == null) {
            CustomToast.getIntance().make(getString(R.string.error_play_audio));
            return;
        }

        final boolean[] isPlaying = new boolean[]{true};
        if (player != null) {
            if (player.isPlaying()) {
                player.release();
                player = null;
                playerPlaying[0] = false;
            }
        }
        playerPlaying = isPlaying;

        try {
            player = new MediaPlayer();
            player.setDataSource(this, uri);
            // prepare() is synchronous, so the data source is read on the calling thread before
            // playback starts.
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlaying[0] = false;
                }
            });


        } catch (Exception e) {
            isPlaying[0] = false;
            e.printStackTrace();
        }


        final Dialog dialog = new Dialog(DetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_play_audio);
        final SeekBarCompat seekBar = dialog.findViewById(R.id.audio_seeckbar);

        if (player != null) {
            seekBar.setMax(player.getDuration());
            Log.e("plaer", player.getDuration() + "");
        }


        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                while (isPlaying[0]) {
                    this.publishProgress();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                if (player != null) {
                    Log.e("plaer", player.getCurrentPosition() + "");
                    seekBar.setProgress(player.getCurrentPosition());
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (player != null) {
                    seekBar.setProgress(player.getDuration());
                }
            }
        };
        asyncTask.execute();

        dialog.show();

    }

    /**
     * Plays the attached video in a dialog straight away; a null URI shows the audio error toast
     * instead.
     */
    private void showVideo(Uri uri) {
        if (uri == null) {
            CustomToast.getIntance().make(getString(R.string.error_play_audio));
            return;
        }
        final Dialog dialog = new Dialog(DetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_play_video);
        VideoView vv = dialog.findViewById(R.id.vv);
        vv.setVideoURI(uri);
        vv.start();
        dialog.show();

    }


    /**
     * Text that trims to empty clears any stored draft. Text that differs from the loaded draft
     * replaces it, and text with no earlier draft is saved. Each save also shows a toast and posts
     * the thread with the draft as its snippet. Unchanged text does nothing.
     */
    public void saveDraft() {
        if (sendView == null || sendView.edt == null) return;
        String draft = sendView.edt.getText().toString().trim();
        if (draft.isEmpty()) {
            MmsSmsUltils.getIntance().clearDrafts(draftSave);
            return;
        }
        if (draftSave != null) {
            if (!draft.equals(draftSave.body)) {

                MmsSmsUltils.getIntance().clearDrafts(draftSave);
                MmsSmsUltils.getIntance().saveDraft(draft, original.id, original.recipient_ids);
                CustomToast.getIntance().make(getString(R.string.success_save_draft));
                original.snippet = draft;
                EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));
            }
        } else {
            MmsSmsUltils.getIntance().saveDraft(draft, original.id, original.recipient_ids);
            CustomToast.getIntance().make(getString(R.string.success_save_draft));
            original.snippet = draft;
            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_DRAFT, original));
        }
    }

    /**
     * In selection mode, a tap toggles the row's check and the action bar is enabled only when
     * exactly one row is selected, matching the single-message actions that use prePosition.
     * Outside selection mode, image, audio and video MMS rows open their viewer, and SMS rows do
     * nothing.
     */
    @Override
    public void onClick(View view, int position) {
        if (position < arrMmsSms.size() && position >= 0) {
            prePosition = position;
            if (START_CHECK_DELETE_SMS) {
                boolean isCheck = !arrMmsSms.get(position).isCheck;
                arrMmsSms.get(position).isCheck = isCheck;
                deleteTop.updateSelect(isCheck);
                smsAdapter.notifyItemChanged(position);
                if (deleteTop.count == 1) {
                    actionMmsSms.updateValidate(true);
                } else
                    actionMmsSms.updateValidate(false);
            } else {
                MmsSms message = arrMmsSms.get(position);
                if (!message.isSms) {
                    switch (message.typeMMs) {
                        case TYPE_IMG:
                            showDialogShowImageMMS(message.dataUri, original.name);
                            break;
                        case TYPE_AUDIO:
                            showPlayAudio(message.dataUri);
                            break;
                        case TYPE_VIDEO:
                            showVideo(message.dataUri);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Enters selection mode with the pressed row already checked and switches the adapter into
     * check display.
     */
    @Override
    public void onLongClick(View view, int position) {
        if (position >= 0 && position < arrMmsSms.size()) {

            Helper.makeTrasition(rSms);
            actionDelete(true);
            prePosition = position;
            START_CHECK_DELETE_SMS = true;
            deleteTop.updateSelect(true);
            arrMmsSms.get(position).isCheck = true;
            smsAdapter.notifyItemChanged(position);
            smsAdapter.notifyCheck(true);
        }
    }


    /**
     * The row is removed here and sendMessage puts it back at index 0 with id -1, so a resent
     * message moves to the newest position.
     */
    @Override
    public void onResend(RecyclerView.ViewHolder holder, int position) {
        if (position >= 0 && position < arrMmsSms.size()) {
            onResend = true;
            mmsSmsResend = arrMmsSms.get(position);
            arrMmsSms.remove(position);
            smsAdapter.notifyItemRemoved(position);
            sendMessage();
        }
    }

    /**
     * Prefers the preview's current URL when it is non-empty and otherwise uses the web view's
     * URL, then opens it with an outside ACTION_VIEW activity.
     */
    @Override
    public void onPreviewlink(PreviewLink previewLink) {
        if (previewLink.web == null) return;
        Log.e("previewlink", previewLink.currentUrl + "/" + previewLink.web.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (previewLink.currentUrl.length() > 0)
            intent.setData(Uri.parse(previewLink.currentUrl));
        else if (previewLink.web != null)
            intent.setData(Uri.parse(previewLink.web.getUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }

    /**
     * Back first leaves selection mode, then closes an open detail overlay, and only when neither
     * applies saves the draft and finishes.
     */
    @Override
    public void onBackPressed() {
        if (START_CHECK_DELETE_SMS) {
            Helper.makeTrasition(rSms);
            clearCheck();
            return;
        }
        if (fr_Detail.getVisibility() == View.VISIBLE) {
            Helper.makeTrasition(fr_Detail.getRootView());
            fr_Detail.setVisibility(View.GONE);
            return;
        }
        saveDraft();
        finish();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    /**
     * Resets the static selection flag so the next opening of this screen does not start in
     * selection mode.
     */
    @Override
    protected void onDestroy() {
        if (START_CHECK_DELETE_SMS) clearCheck();
        super.onDestroy();
    }

    @Override
    protected void serviceReady() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_detail;
    }
}
