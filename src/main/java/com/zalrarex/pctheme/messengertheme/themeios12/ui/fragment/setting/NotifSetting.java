/*
 * Lets the user pick a background color and a text color for notifications and shows both as
 * swatches. Two buttons lead through onClick to a color wheel dialog keyed 0 or 1. Choosing a
 * color stores it with ShareUltils under "noti_bg" or "noti_text", and updateUI reads both keys
 * back to repaint. A stored 0 counts as unset and is painted with a default.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomText;

public class NotifSetting extends BaseFuncFragment implements View.OnClickListener{
    @BindView(R.id.noti_bg_color)
    View noti_bg_color;
    @BindView(R.id.noti_text_color)
    View noti_text_color;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_noti;
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindViews(View view) {
        /**
         * Look up the sample text views by their generated ids.
         */
        for (int i = 0; i< tx.length; i++){
            // With two slots this resolves views named n_0 and n_1.
            tx[i] = view.findViewById(Helper.getIntance().getId("n_"+i));
        }
        updateUI();
        ((SettingActivity) getActivity()).changeTitle("Notification");
    }

    //    0: notification background, 1: notification text
    public void showPickerDialogColor(final int sID){
        // Only the Choose button acts; the selection listener and Cancel are empty, so browsing or
        // dismissing leaves the stored values alone.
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
                        // Any other sID writes nothing, but updateUI still runs and repaints the
                        // current values.
                        switch (sID){
                            case 0:{
                                ShareUltils.getIntance().putSetting("noti_bg",selectedColor);
                                break;
                            }
                            case 1:{
                                ShareUltils.getIntance().putSetting("noti_text",selectedColor);
                                break;
                            }
                        }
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
    private void updateUI(){
        // 0 is the default for the read, so an absent key and a stored 0 look the same.
        int bg_setting = ShareUltils.getIntance().getInt("noti_bg",0);
        int text_setting = ShareUltils.getIntance().getInt("noti_text",0);
        // "#00ffffff" has alpha 00, so an unset background paints a fully transparent swatch,
        // while unset text defaults to opaque white. A picked color whose int is exactly 0 is also
        // shown as this default.
        bg_setting = bg_setting == 0 ? Color.parseColor("#00ffffff") : bg_setting;
        text_setting = text_setting == 0 ? Color.parseColor("#ffffff") : text_setting;
        /**
         * Update layout.
         */
        noti_bg_color.setBackgroundColor(bg_setting);
        noti_text_color.setBackgroundColor(text_setting);
    }

    //////////// CLICK
    private CustomText[] tx = new CustomText[2];
    /**
     * Ids other than these two fall through the switch and do nothing.
     */
    @OnClick({R.id.noti_bg,R.id.noti_text})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.noti_bg:{
                showPickerDialogColor(0);
                break;
            }
            case R.id.noti_text:{
                showPickerDialogColor(1);
                break;
            }
        }
    }
}
