/*
 * Shows a conversation's messages in a RecyclerView, one row per MmsSms, with null entries
 * standing for a load-more row. getItemViewType sorts each position into load-more, received (left
 * layout) or any other type (right layout), and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder hands real messages to SmsHolder.setData, which styles the row from the shared
 * App settings, builds a link preview, wires taps and long presses to the ListenerMmsSms and shows
 * the check mark. The static DetailActivity.START_CHECK_DELETE_SMS flag switches every row between
 * normal use and selection for deletion, and notifyCheck rebinds all rows so they pick up its
 * current value.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.holder.LoadMoreHolder;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.AnymousInterface;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.ListenerMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;
import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;
import com.zalrarex.pctheme.messengertheme.themeios12.view.TextLinkUltils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class SmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list, kept by reference; after changing it the caller must use a notify
     * call so rows and counts stay in step.
     */
    private ArrayList<MmsSms> arrayList;
    private ListenerMmsSms listener;
    private Context context;
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private final int view_load = 0;
    private final int view_left = 1;
    private final int view_right = 2;

    public SmsAdapter(ArrayList<MmsSms> arrayList, ListenerMmsSms listener, Context context) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder for the load-more row, not a message.
        if (arrayList.get(position) == null)
            return view_load;
        // type 1 marks a received message, shown on the left
        if (arrayList.get(position).type == Telephony.Sms.MESSAGE_TYPE_INBOX) {
            return view_left;
        }
        // Every other message type, such as sent, outbox, failed or draft, uses the right-hand
        // layout.
        return view_right;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left and right message rows share SmsHolder; only the inflated layout differs.
        if (viewType == view_load) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreHolder(v);
        } else if (viewType == view_left) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_left, parent, false);
            return new SmsHolder(v);
        }
        // Any type other than 0 or 1 falls through to the right-hand layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_right, parent, false);
        return new SmsHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LoadMoreHolder rows take no data, so only message rows are bound; the range check keeps
        // a stray position from reaching the list.
        if (holder instanceof SmsHolder) {
            if (position >= 0 && position < getItemCount()) {

                ((SmsHolder) holder).setData(arrayList.get(position), listener, context);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks getItemViewType about a position
        // in it.
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Holds one message row's views, bound by ButterKnife in the constructor, and sets their
     * content and listeners again in setData each time the row is reused.
     */
    public class SmsHolder extends RecyclerView.ViewHolder implements AnymousInterface {
        @BindView(R.id.sms_sts)
        LinearLayout sts;
        @BindView(R.id.sms_bb)
        LinearLayout bb;
        @BindView(R.id.sms_sim)
        ImageView img_sim;
        @BindView(R.id.sms_resend)
        ImageView img_resend;
        @BindView(R.id.sms_img)
        ImageView img_mms;
        @BindView(R.id.sms_body)
        public TextView text_body;
        @BindView(R.id.sms_time)
        TextView text_time;
        @BindView(R.id.sms_retrive)
        TextView text_retrive;
        @BindView(R.id.sms_chk)
        public ImageView chk;
        @BindView(R.id.sms_previewlink)
        PreviewLink previewLink;

        public SmsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Views are reset here because a recycled holder still shows its earlier message. The
         * listeners are replaced on each call and read getAdapterPosition at tap time, so they
         * report the row's current place, or RecyclerView.NO_POSITION (-1) once it has left the
         * list.
         */
        public void setData(final MmsSms sms, final ListenerMmsSms listener, final Context context) {
            // Outgoing messages show the status row. Status codes not listed here (a failed
            // delivery report, 64, for one) show neither a label nor the resend icon.
            if (sms.type != Telephony.Sms.MESSAGE_TYPE_INBOX) {
                sts.setVisibility(View.VISIBLE);

                switch (sms.status) {
                    // Codes 4 and 32 hide the label and offer the resend button instead.
                    case 4:
                    case 32:
                        text_retrive.setVisibility(View.GONE);
                        img_resend.setVisibility(View.VISIBLE);
                        break;
                    case -7:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.VISIBLE);
                        text_retrive.setText("Group messages");

                        break;
                    case -1:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.VISIBLE);
                        text_retrive.setText("Sended");
                        break;
                    case -6:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.VISIBLE);
                        text_retrive.setText("Wait Delay...");
                        break;
                    case -5:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.VISIBLE);
                        text_retrive.setText("Sending..");
                        break;
                    case 0:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.VISIBLE);
                        text_retrive.setText("Deliver");
                        break;
                    default:
                        img_resend.setVisibility(View.GONE);
                        text_retrive.setVisibility(View.GONE);
                        break;
                }
                // Custom bubble colours apply only when App's isEnableBubble is set; otherwise the
                // layout's own background and text colour stay. Sent rows use the right-side
                // colours, with false as the drawable's last argument.
                if (App.self().isEnableBubble) {
                    bb.setBackgroundDrawable(Helper.getIntance().creatDrawable(App.self().bubble_r, 10, false));
                    text_body.setTextColor(App.self().textColor_r);
                }
            } else {
                // Received rows use the left-side colours, with true as the last argument, and
                // their status row is hidden in this branch.
                if (App.self().isEnableBubble) {
                    bb.setBackgroundDrawable(Helper.getIntance().creatDrawable(App.self().bubble_l, 10, true));
                    sts.setVisibility(View.GONE);
                    text_body.setTextColor(App.self().textColor_l);
                }
            }
            text_time.setTextColor(App.self().time_color);
            // Only the first match in the body is considered. The url runs from the start of the
            // pattern's group 1 to the end of the whole match, so any text matched before group 1
            // is left out.
            final Matcher matcher = Helper.urlPattern.matcher(sms.body);
            if (matcher.find()) {
                int matchStart = matcher.start(1);
                int matchEnd = matcher.end();
                String url = sms.body.substring(matchStart, matchEnd);
                // Links that contain these carrier names never get a preview.
                if (!url.contains("vinaphone") && !url.contains("viettel") && !url.contains("mobifone")) {
                    // The preview is made visible only from onLoaded, never directly here.
                    previewLink.markPreview(url, new PreviewLink.OnlinkListener() {
                        @Override
                        public void onLoaded(boolean isLoaded) {
                            // A late answer for a link this holder no longer shows is not shown.
                            if (isLoaded && url.equals(previewLink.currentUrl)) {
                                // getRootView returns the top of the window's view tree, so the
                                // call covers the whole screen rather than just this row.
                                Helper.makeTrasition(previewLink.getRootView());
                                previewLink.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    previewLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In delete mode a tap on the preview reaches the listener as a tap on
                            // the row; otherwise the listener is given the preview view itself.
                            if (DetailActivity.START_CHECK_DELETE_SMS) {
                                listener.onClick(v, getAdapterPosition());
                            } else
                                listener.onPreviewlink(previewLink);

                        }
                    });
                    previewLink.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press is ignored in delete mode. Returning true in both cases
                            // consumes the long press, so it does not also fire a click.
                            if (!DetailActivity.START_CHECK_DELETE_SMS)
                                listener.onLongClick(v, getAdapterPosition());
                            return true;
                        }
                    });
                } else {
                    previewLink.setVisibility(View.GONE);
                    previewLink.currentUrl = "";
                }
            } else {
                // A message without a link shows no preview; the holder loads its next link anew.
                previewLink.setVisibility(View.GONE);
                previewLink.currentUrl = "";
            }
            text_body.setText(sms.body);
            // A new movement method is set on each bind. It dispatches taps on links in the body
            // by link type and passes long presses to the listener as the row's long click.
            text_body.setMovementMethod(new TextLinkUltils(new TextLinkUltils.OnTextViewClickMovementListener() {
                @Override
                public void onLinkClicked(final String linkText, TextLinkUltils.LinkType type) {
                    // In delete mode a tap on a link counts as a tap on the row instead of opening
                    // the link.
                    if (DetailActivity.START_CHECK_DELETE_SMS) {
                        listener.onClick(itemView, getAdapterPosition());
                    } else {
                        Intent intent;
                        switch (type) {
                            case EMAIL_ADDRESS:
                                // Each branch tells the user when no app handles its intent.
                                try {
                                    intent = new Intent(Intent.ACTION_SEND);
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when
                                    // context is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setType("text/html");
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{linkText});
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                                    intent.putExtra(Intent.EXTRA_TEXT, "");
                                    // The chooser offers the matching mail apps, with the tapped
                                    // address filled in, the fixed subject "Subject" and an empty
                                    // body.
                                    context.startActivity(Intent.createChooser(intent, "Send mail..."));
                                } catch (ActivityNotFoundException exception) {
                                    CustomToast.getIntance().make("No apps send email!");
                                }
                                break;
                            case PHONE:
                                intent = new Intent(Intent.ACTION_DIAL);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The number goes into a tel: URI, so ACTION_DIAL opens the dialer
                                // with it filled in but places no call.
                                intent.setData(Uri.parse("tel:" + linkText));
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException exception) {
                                    CustomToast.getIntance().make("No apps make calls!");
                                }
                                break;
                            case WEB_URL:
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                String strUrl = linkText;
                                if (!linkText.contains("http"))
                                    strUrl = "http://" + linkText;
                                intent.setData(Uri.parse(strUrl));
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException exception) {
                                    CustomToast.getIntance().make("No apps open links!");
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onLongClick(String selectableText) {
                    listener.onLongClick(itemView, getAdapterPosition());
                }
            }, App.self()));
            text_time.setText(Helper.getIntance().fomatDate(sms.date, 1));
            // The status label takes the time colour only in bubble mode.
            if (App.self().isEnableBubble) {
                text_retrive.setTextColor(App.self().time_color);
            }
            // Only MMS entries with a data URI get the thumbnail. Images load from dataUri with a
            // placeholder shown meanwhile, while audio and video show fixed icons.
            if (!sms.isSms && sms.dataUri != null) {
                img_mms.setVisibility(View.VISIBLE);
                switch (sms.typeMMs) {
                    case TYPE_AUDIO:
                        Glide.with(App.self()).load(R.drawable.ic_audio).into(img_mms);
                        break;
                    case TYPE_IMG:
                        Glide.with(App.self())
                                .load(sms.dataUri)
                                .placeholder(R.drawable.ic_loading_2)
                                .into(img_mms);
                        break;
                    case TYPE_VIDEO:
                        Glide.with(App.self()).load(R.drawable.ic_video).into(img_mms);
                        break;
                }
            } else
                img_mms.setVisibility(View.GONE);
            // A tap on the row (a picture, audio or video in it included) or a long press reach
            // the listener as the row's click and long click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(v, getAdapterPosition());
                    return true;
                }
            });
            // Resend hands the listener this holder together with its position; the button is
            // visible only for status 4 or 32.
            img_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResend(SmsHolder.this, getAdapterPosition());
                }
            });
            // The check mark shows only in delete mode, and its icon follows sms.isCheck either
            // way.
            if (DetailActivity.START_CHECK_DELETE_SMS)
                chk.setVisibility(View.VISIBLE);
            else
                chk.setVisibility(View.GONE);
            if (sms.isCheck) {
                chk.setImageResource(R.drawable.ic_checked);
            } else {
                chk.setImageResource(R.drawable.ic_uncheck);
            }
        }

        @Override
        public void onClickFunction(String s) {
            // Shows the row's current adapter position as a short toast.
            Toast.makeText(App.self(), "" + getAdapterPosition(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLongClickFunction(String s) {

        }
    }

    /**
     * Rebinds every row through notifyDataSetChanged, so each check mark follows
     * DetailActivity.START_CHECK_DELETE_SMS and each message's isCheck.
     */
    public void notifyCheck(boolean isChk) {
        notifyDataSetChanged();
    }
}
