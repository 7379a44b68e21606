/*
 * Shows theme models in a RecyclerView as cells a third of the screen wide, with a load-more row
 * wherever the list holds null. Each cell loads its preview with Glide and shows a check mark, a
 * name and an optional status view. Clicks go to the OnClickListener with the cell's adapter
 * position. The adapter works on the caller's list itself. filter rebuilds that list in place from
 * the snapshot taken by setListTemp, so setListTemp must be called with the full list before
 * filtering.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.holder.LoadMoreHolder;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference: filter clears and refills it, so the caller sees the
     * filtered contents too.
     */
    private ArrayList<ThemeModel> arrayList;
    private final int view_item = 0;
    private final int view_load = 1;
    /**
     * The full set that filter draws from. It stays empty until setListTemp runs, so filtering
     * before then leaves the shown list empty.
     */
    private ArrayList<ThemeModel> temp = new ArrayList<>();
    private OnClickListener onClickListener;
    /**
     * Decides whether a cell's status view is shown, when the layout has one.
     */
    private boolean isShowStatus = true;
    public boolean isUseLayoutInTheme = false;

    public ThemeAdapter(ArrayList<ThemeModel> arrayList, OnClickListener onClickListener) {
        this.arrayList = arrayList;
        this.onClickListener = onClickListener;
    }

    public ThemeAdapter(ArrayList<ThemeModel> arrayList, OnClickListener onClickListener, boolean isShowStatus, boolean isUseLayoutInTheme) {
        this.arrayList = arrayList;
        this.onClickListener = onClickListener;
        this.isShowStatus = isShowStatus;
        this.isUseLayoutInTheme = isUseLayoutInTheme;
    }

    public void setListTemp(ArrayList<ThemeModel> lists) {
        // ArrayList.clone is shallow: later changes to the adapter list leave the snapshot alone,
        // but both lists share the same ThemeModel objects.
        temp = (ArrayList<ThemeModel>) lists.clone();
    }

    // A null entry stands for the load-more row
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? view_load : view_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == view_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            // The width is a third of the screen and the height is 1.9 times that, so on a
            // 1080-pixel-wide screen a cell is 360 by 684 pixels.
            view.getLayoutParams().width = Helper.getIntance().getDisplayMetric().widthPixels / 3;
            view.getLayoutParams().height = (int) ((Helper.getIntance().getDisplayMetric().widthPixels / 3) * 1.9);
            ThemeHolder themeHolder = new ThemeHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the cell is built, so
                    // it reflects moves made since. It can be RecyclerView.NO_POSITION while the
                    // row is being removed.
                    onClickListener.onClick(v, themeHolder.getAdapterPosition());
                }
            });
            return themeHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Load-more rows need no binding. Any exception while filling a cell is printed, and the
        // recycled cell may keep content from its previous item.
        if (holder instanceof ThemeHolder) {
            try {
                ((ThemeHolder) holder).setData(arrayList.get(position));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_emoji)
        public ImageView im_pre;
        @BindView(R.id.chk)
        FrameLayout chk;
        @BindView(R.id.name)
        TextView name;
        View status;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Lets the name text scroll inside its fixed-size cell.
            name.setMovementMethod(new ScrollingMovementMethod());
            // The status view is found without binding, so a layout without that id leaves it
            // null, which setData allows for.
            status = itemView.findViewById(R.id.status);
        }

        public void setData(ThemeModel item) {
            // An empty preview string loads the bundled default image, cached fully on disk. Any
            // other string is loaded as given. Both paths show the loading placeholder first.
            if (item.im_pre.length() < 1)
                Glide.with(App.self()).load(R.drawable.ic_default_white).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_loading_2).into(im_pre);
            else
                Glide.with(App.self()).load(item.im_pre).placeholder(R.drawable.ic_loading_2).into(im_pre);


            if (item.isCheck)
                chk.setVisibility(View.VISIBLE);
            else
                chk.setVisibility(View.GONE);

            // A null name hides the label, while an empty string still shows it blank.
            if (item.name == null)
                name.setVisibility(View.GONE);
            else {
                name.setVisibility(View.VISIBLE);
                name.setText(item.name);
            }

            if (status != null) {
                if (isShowStatus)
                    status.setVisibility(View.VISIBLE);
                else
                    status.setVisibility(View.GONE);
            }


        }
    }

    public void filter(String key){
        // An empty key restores the full snapshot. Otherwise the match is a case-insensitive
        // substring test on the name, so "BL" keeps both "Blue Sky" and "marble", in snapshot
        // order.
        if (key.isEmpty()){
            arrayList.clear();
            arrayList.addAll(temp);
            notifyDataSetChanged();
        }else{
            arrayList.clear();
            for (int i = 0; i < temp.size(); i++){
                if (temp.get(i).name.toLowerCase().contains(key.toLowerCase())){
                    arrayList.add(temp.get(i));
                }
            }
            notifyDataSetChanged();
        }

        // Logs the snapshot size, then the size after filtering.
        Log.e("KEY_SEARCH:", temp.size()+"--> " + arrayList.size());

    }


}
