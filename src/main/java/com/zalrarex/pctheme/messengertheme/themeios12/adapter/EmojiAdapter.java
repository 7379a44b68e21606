/*
 * Shows ItemEmoji paths as images in a RecyclerView with a row layout chosen by the caller, and
 * uses Glide's asGif loading for GIF paths. When isResize is set, each new cell is sized from the
 * screen width through Helper. Taps report the holder's current adapter position to the listener.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemEmoji;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    private OnClickListener listener = null;
    private ArrayList<ItemEmoji> arrayList = null;
    /**
     * Only the four-argument constructor sets this; the three-argument one leaves cells at their
     * layout size.
     */
    private boolean isResize =false;
    private int layoutID ;

    public EmojiAdapter(ArrayList<ItemEmoji> arrayList, OnClickListener listener, int layoutID) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.layoutID = layoutID;
    }

    public EmojiAdapter(ArrayList<ItemEmoji> arrayList, OnClickListener listener, int layoutID, boolean isResize) {
        this.arrayList = arrayList;
        this.listener = listener;
        this.layoutID = layoutID;
        this.isResize = isResize;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        if (isResize) {
            // The 4dp are subtracted after the division. For example, with widthPixels 1080 and
            // dpToPx(1) returning 3, the width is 270 - 12 = 258 and the height is (int)(258 *
            // 1.4) = 361. Layout params are non-null here because the view was inflated against
            // parent.
            view.getLayoutParams().width = (Helper.getIntance().getDisplayMetric().widthPixels / 4) - Helper.getIntance().dpToPx(1) * 4;
            view.getLayoutParams().height = (int) (view.getLayoutParams().width * 1.4);
        }
        final EmojiHolder emojiHolder = new EmojiHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, emojiHolder.getAdapterPosition());
            }
        });
        return emojiHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class EmojiHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_emoji)
        ImageView im;

        public EmojiHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ItemEmoji emoji) {
            // Any path that contains ".gif" anywhere takes the asGif branch; every other path
            // loads as a still image.
            if (emoji.path.contains(".gif")) {
                Glide.with(App.self()).load(emoji.path).asGif().into(im);
            } else
                Glide.with(App.self()).load(emoji.path).into(im);
        }
    }
}
