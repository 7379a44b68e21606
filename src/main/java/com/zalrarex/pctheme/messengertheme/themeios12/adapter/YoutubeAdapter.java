/*
 * Shows a list of YoutubeModel items in a RecyclerView. Each row is inflated from item_previewlink
 * and filled through the holder's setData, and clicks are passed to the supplied listener with the
 * row's current adapter position. The adapter keeps the caller's list by reference, not a copy, so
 * getItemCount and binding read whatever the caller has put in it.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.YoutubeModel;

import java.util.ArrayList;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.YoutubeHolder> {
    private ArrayList<YoutubeModel> arrayList;
    private OnClickListener onClickListener;

    public YoutubeAdapter(ArrayList<YoutubeModel> arrayList, OnClickListener onClickListener) {
        this.arrayList = arrayList;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public YoutubeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previewlink, parent, false);
        final YoutubeHolder youtubeHolder = new YoutubeHolder(view);
        // Position is read at click time rather than captured here, because the holder is reused
        // for different rows. RecyclerView reports NO_POSITION (-1) if the holder is no longer
        // attached to an item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,youtubeHolder.getAdapterPosition());
            }
        });
        return youtubeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubeHolder holder, int position) {
        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class YoutubeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.youtube_thumb)
        ImageView im_thumb;
        @BindView(R.id.youtube_title)
        TextView title;
        @BindView(R.id.youtube_des)
        TextView desc;
        @BindView(R.id.llload)
        LinearLayout load;

        public YoutubeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Glide loads the thumbnail asynchronously and is tied to App.self() rather than to the
         * view. The load row is hidden on every bind, so a recycled row never shows it.
         */
        public void setData(YoutubeModel youtubeModel) {
            Glide.with(App.self()).load(youtubeModel.thumb).into(im_thumb);
            title.setText(youtubeModel.title);
            desc.setText(youtubeModel.dessciption);
            load.setVisibility(View.GONE);
        }
    }

}
