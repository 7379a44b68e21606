/*
 * Shows a list of ItemApps rows in a RecyclerView, each with an icon, a name and an on/off image,
 * and reports row taps to the given OnClickListener. Each holder binds its views through
 * ButterKnife when it is built, and onBindViewHolder then passes the item at that position to
 * setData. The adapter keeps the caller's list reference, so the caller must notify the adapter
 * after changing that list.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemApps;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsViewholder> {

    private OnClickListener listener = null;
    private ArrayList<ItemApps> arrayList = null;

    public AppsAdapter(ArrayList<ItemApps> arrayList, OnClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }


    @NonNull
    @Override
    public AppsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps, parent, false);
        final AppsViewholder viewholder = new AppsViewholder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at creation, so it follows moves.
                // It can be RecyclerView.NO_POSITION (-1) if the item has been removed but the
                // layout has not yet updated.
                listener.onClick(v, viewholder.getAdapterPosition());
            }
        });
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull AppsViewholder holder, int position) {

        holder.setData(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AppsViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_ic_app)
        ImageView im_ic;
        @BindView(R.id.tv_name_app)
        TextView tv_name;
        @BindView(R.id.imv_ss)
        ImageView im_ss;

        public AppsViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void setData(ItemApps data) {
            Glide.with(App.self()).load(data.icon).into(im_ic);
            tv_name.setText(data.name);
            // isOpen picks between the st_on and st_off drawables.
            im_ss.setImageResource(data.isOpen?R.drawable.st_on:R.drawable.st_off);
            // The color is read from App at every bind, so rows show a changed settingColor only
            // once they are rebound.
            tv_name.setTextColor(App.self().settingColor);
        }
    }
}
