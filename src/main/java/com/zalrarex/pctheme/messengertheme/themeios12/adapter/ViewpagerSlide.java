/*
 * Shows theme covers as swipeable pages, one ImageView per ThemeModel, loaded with Glide from its
 * cover field. The page view doubles as the page key: isViewFromObject compares by identity and
 * destroyItem removes that view. With the one-argument constructor no callback is set and pages
 * ignore taps. With a callback, a tap passes the page's model to onCoverClick.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;

import java.util.ArrayList;

public class ViewpagerSlide extends PagerAdapter {
    ArrayList<ThemeModel> arrImg;
    /**
     * Null unless passed to the constructor. It is checked before a click listener is attached.
     */
    OnListener callback;

    public ViewpagerSlide(ArrayList<ThemeModel> arrImg, OnListener callback) {
        this.arrImg = arrImg;
        this.callback = callback;
    }

    public ViewpagerSlide(ArrayList<ThemeModel> arrImg) {
        this.arrImg = arrImg;

    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_img_slide, container, false);
        if (callback != null)
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is fixed when the page is built, and the model is looked up in
                    // arrImg by it at tap time.
                    callback.onCoverClick(arrImg.get(position));
                }
            });

        // A loading placeholder shows until the cover arrives.
        Glide.with(App.self()).load(arrImg.get(position).cover).placeholder(R.drawable.ic_loading).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return arrImg.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Receives the ThemeModel whose cover was tapped.
     */
    public interface OnListener {
        void onCoverClick(ThemeModel model);
    }
}
