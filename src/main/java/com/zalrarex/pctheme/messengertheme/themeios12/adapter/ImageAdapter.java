/*
 * Pages through an array of image paths or URLs in a ViewPager, with one inflated ImageView per
 * page loaded by Glide and a loading placeholder. instantiateItem adds each view to the container
 * and returns it as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view again. An optional OnClick callback fires on any page tap but is not told the
 * position.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

public class ImageAdapter  extends PagerAdapter {

    String[] arrImg =null;
    /**
     * Read on each instantiateItem, so a change affects only pages created afterwards.
     */
    public int layoutID=R.layout.item_image;
    public OnClick callback=null;

    public ImageAdapter(String[] arrImg) {
        this.arrImg = arrImg;
    }

    public ImageAdapter(String[] arrImg,int layoutID) {
        this.arrImg = arrImg;
        this.layoutID = layoutID;
    }

    public ImageAdapter(String[] arrImg, int layoutID, OnClick callback) {
        this.arrImg = arrImg;
        this.layoutID = layoutID;
        this.callback = callback;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The root of the layout must be an ImageView, or this cast throws ClassCastException.
        ImageView v = (ImageView) inflater.inflate(layoutID, container, false);
        Glide.with(App.self()).load(arrImg[position]).placeholder(R.drawable.ic_loading_2).into(v);
        if(callback!=null){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick();
                }
            });
        }
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        // The array is kept by reference, so after changing it the caller must call
        // notifyDataSetChanged before the count and pages match.
        return arrImg.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnClick {
        void onItemClick();
    }
}
