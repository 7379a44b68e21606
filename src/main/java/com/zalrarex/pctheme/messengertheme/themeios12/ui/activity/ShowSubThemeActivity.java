/*
 * Shows the preview images of one theme, passed in as a serialized ThemeModel, in a horizontal
 * strip, along with a button that opens the theme's store page. start puts the model into the
 * intent under "DATA", onCreated reads it into the data field, and onResume fills the title, the
 * button label and the image strip from it. Tapping a preview opens a full-screen dialog with a
 * pager over all of the theme's icons, starting at the tapped one.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ImageAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeModel;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;

import java.io.Serializable;

public class ShowSubThemeActivity extends BaseSetting {

    @BindView(R.id.ll_show_sub_theme)
    LinearLayout hr_container;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.btn_ins)
    TextView tv_install;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    /**
     * Stays null when the extra is missing or is not a ThemeModel; onResume then leaves the screen
     * unfilled, and the install button does nothing.
     */
    ThemeModel data;

    public static void start(Context context, ThemeModel data) {
        Intent intent = new Intent(context, ShowSubThemeActivity.class);

        Bundle bundle = new Bundle();
        // onCreated reads this back under the same "DATA" key.
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    protected void onServiceBinded() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_show_sub_theme;
    }

    @Override
    protected void onCreated() {
        if (getIntent() != null) {
            Serializable dataGet = getIntent().getExtras().getSerializable("DATA");
            // instanceof already rejects null, so a missing or foreign value just leaves data
            // unset.
            if (dataGet != null && dataGet instanceof ThemeModel) {
                data = (ThemeModel) dataGet;
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (data != null) {
            toolbar_title.setText(data.name);
            if (data.isInstall) {
                tv_install.setText("Apply theme");
            } else {
                tv_install.setText("Install theme");
            }
            // onResume runs again after returning from the store, so rebuild the previews
            hr_container.removeAllViews();
            // One preview is made for each entry of data.icon, and each keeps its index so the
            // dialog can open on that page.
            for (int i = 0; i < data.icon.length; i++) {
                createImage(data.icon[i], i);
            }
        }

    }

    private void createImage(String uri, int position) {
        Log.e("Creaet view", uri);
        ImageView imageView = new ImageView(this);
        // Width is 0.62 of dpToPx(330): if that returns 660, the width is 409.2 and is cast down
        // to 409 px, while the height fills the strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (Helper.getIntance().dpToPx(330) * 0.62), LinearLayout.LayoutParams.MATCH_PARENT);
        // Only a left margin is set, so even the first preview is offset 10 dp from the strip's
        // edge.
        layoutParams.setMargins(Helper.getIntance().dpToPx(10), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to fill the box exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        // Glide shows ic_loading_2 until the image arrives, and with(this) ties the request to
        // this activity's lifecycle.
        Glide.with(this).load(uri).placeholder(R.drawable.ic_loading_2).into(imageView);

        imageView.setOnClickListener(new OnShowDetailPosition(position));
        hr_container.addView(imageView);
    }

    @OnClick({R.id.toolbar_back, R.id.btn_ins})
    public void onClick(View view) {
        // One handler serves both bound views, which it tells apart by id.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
                break;
            case R.id.btn_ins:
                if (data != null) {
                    Helper.getIntance().goToStrore(this, data.pkg);
                }
                break;
        }
    }

    /**
     * Remembers which preview was tapped, so the dialog's pager can start on it.
     */
    class OnShowDetailPosition implements View.OnClickListener {
        int position;

        public OnShowDetailPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The app theme, no title bar and a transparent window background leave only the
            // dialog_show_detail content visible.
            final Dialog dialogShow = new Dialog(ShowSubThemeActivity.this, R.style.AppTheme);
            dialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogShow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogShow.setContentView(R.layout.dialog_show_detail);

            // The adapter pages over every icon, and its item callback dismisses the dialog, so
            // tapping a page closes it.
            ImageAdapter adapter = new ImageAdapter(data.icon, R.layout.img_show_detail, new ImageAdapter.OnClick() {
                @Override
                public void onItemClick() {
                    dialogShow.dismiss();
                }
            });
            ViewPager viewPager = dialogShow.findViewById(R.id.view_pager_slide);
            viewPager.setAdapter(adapter);
            // Set after the adapter is attached; for example, tapping the third preview opens the
            // pager on item 2.
            viewPager.setCurrentItem(position);
            dialogShow.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

}
