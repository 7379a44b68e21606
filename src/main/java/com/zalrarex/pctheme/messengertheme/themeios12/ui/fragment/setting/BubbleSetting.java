/*
 * Lets the user pick five chat colors (left and right bubble, left and right text, and time) and
 * shows each current value as a swatch. Taps arrive through onClick, which maps each button to an
 * index 0–4 and opens a color wheel dialog. Choosing a color writes it into the matching field on
 * App.self(), calls overridSetting and repaints the swatches through updateUI. The reset button
 * writes fixed defaults along the same path. init also loads a banner ad that hides itself when
 * loading fails and shows itself once it loads.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomText;

public class BubbleSetting extends BaseFuncFragment implements View.OnClickListener{
    @BindView(R.id.b_bbleft_color)
    View b_bbleft_color;
    @BindView(R.id.b_bbright_color)
    View b_bbright_color;
    @BindView(R.id.b_bbleft_text_color)
    View b_bbleft_text_color;
    @BindView(R.id.b_bbright_text_color)
    View b_bbright_text_color;
    @BindView(R.id.b_time_color)
    View b_time_color;
    /**
     * Banner found in init; its visibility is changed only by the ad listener attached there.
     */
    private PublisherAdView mPublisherAdView;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_bubble;
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void init() {
        // Looks up the banner in the fragment's root view; the listener attached below decides
        // whether it stays on screen.
        mPublisherAdView = v.findViewById(R.id.fluid_view);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        mPublisherAdView.loadAd(adRequest);
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The int is the ad library's error code; GONE removes the banner's space from the
                // layout, not just its pixels.
                Log.e("ADS:", "ERROR LOAD--> " + i);
                mPublisherAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.e("ADS:", "SUCCESS-->");
                mPublisherAdView.setVisibility(View.VISIBLE);

            }

        });
    }

    @Override
    protected void bindViews(View view) {
        /**
         * Look up the sample text views by their generated ids.
         */
        for (int i = 0; i< tx.length; i++){
            // Ids are resolved by name, so with six slots this looks up views named s0 through s5.
            tx[i] = view.findViewById(Helper.getIntance().getId("s"+i));
        }
        // Swatches are painted here so they show the current colors as soon as the views are
        // bound, before any dialog is used.
        updateUI();
        ((SettingActivity) getActivity()).changeTitle("Bubble");
    }

    //    0: bubble_l, 1: textColor_l, 2: bubble_r, 3: textColor_r, 4: time_color
    public void showPickerDialogColor(final int sID){
        // sID is captured by the positive-button listener and read only after the user presses
        // Choose; dragging the wheel or pressing Cancel changes nothing, because those listeners
        // are empty.
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("Choose", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // An sID outside 0–4 matches no case, so no color changes, but
                        // overridSetting and the repaint still run.
                        switch (sID){
                            case 0:{
                                App.self().bubble_l = selectedColor;
                                break;
                            }
                            case 1:{
                                App.self().textColor_l = selectedColor;
                                break;
                            }
                            case 2:{
                                App.self().bubble_r = selectedColor;
                                break;
                            }
                            case 3:{
                                App.self().textColor_r = selectedColor;
                                break;
                            }
                            case 4:{
                                App.self().time_color = selectedColor;
                                break;
                            }
                        }
                        // Runs after the field write, so the App already holds the new value when
                        // updateUI reads it back.
                        App.self().overridSetting();
                        updateUI();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }
    /**
     * Reads all five colors from App.self() on every call, not just the changed one, so one call
     * keeps every swatch in step with the shared state.
     */
    private void updateUI(){
        /**
         * Update layout.
         */
        b_bbleft_color.setBackgroundColor(App.self().bubble_l);
        b_bbright_color.setBackgroundColor(App.self().bubble_r);
        b_bbleft_text_color.setBackgroundColor(App.self().textColor_l);
        b_bbright_text_color.setBackgroundColor(App.self().textColor_r);
        b_time_color.setBackgroundColor(App.self().time_color);
    }

    //////////// CLICK
    private CustomText[] tx = new CustomText[6];
    /**
     * Both this annotation and the binding class route these six ids here; any other id falls
     * through the switch with no effect.
     */
    @OnClick({R.id.b_bbleft,R.id.b_bbleft_text, R.id.b_bbright, R.id.b_bbright_text, R.id.b_bbreset, R.id.b_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.b_bbleft:{
                showPickerDialogColor(0);
                break;
            }
            case R.id.b_bbleft_text:{
                showPickerDialogColor(1);
                break;
            }
            case R.id.b_bbright:{
                showPickerDialogColor(2);
                break;
            }
            case R.id.b_bbright_text:{
                showPickerDialogColor(3);
                break;
            }
            case R.id.b_bbreset:{
                startReset();
                break;
            }
            case R.id.b_time:{
                showPickerDialogColor(4);
                break;
            }
        }
    }

    /**
     * Color.parseColor turns a six-digit hex into an opaque ARGB int, for example "#00CC44"
     * becomes 0xFF00CC44. The five defaults then go through overridSetting and updateUI just as a
     * picked color would.
     */
    private void startReset() {
        App.self().bubble_r = Color.parseColor("#00CC44");
        App.self().bubble_l = Color.parseColor("#E6E5EB");
        App.self().textColor_r = Color.parseColor("#ffffff");
        App.self().textColor_l = Color.parseColor("#1B1B1D");
        App.self().time_color = Color.parseColor("#A5A5A9");
        App.self().overridSetting();
        updateUI();
    }
}
