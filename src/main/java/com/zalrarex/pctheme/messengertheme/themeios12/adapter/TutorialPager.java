/*
 * Pages through a fixed array of drawable resource ids, one image per page. Each page inflates an
 * ImageView, loads the resource into it with Glide, adds it to the container and returns the view
 * as its page key. isViewFromObject matches that key by identity, and destroyItem removes it.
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

public class TutorialPager extends PagerAdapter {
    LayoutInflater inflater;
    int[] arrImg;

    public TutorialPager(int[] arrImg) {
        this.arrImg = arrImg;
        inflater = LayoutInflater.from(App.self());
    }

    @Override
    public int getCount() {
        return arrImg.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root must be an ImageView, or the cast throws.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.item_tutorial, container, false);
        Glide.with(App.self()).load(arrImg[position]).into(imageView);


        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page key is the view itself, so it is removed directly.
        container.removeView((ImageView) object);
    }

}
