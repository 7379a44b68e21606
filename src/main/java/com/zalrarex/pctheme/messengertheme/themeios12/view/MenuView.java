/*
 * Builds the navigation drawer's settings menu from an inflated layout and keeps its toggle icons
 * and locked rows in step with flags held on App and ShareUltils. The constructors run setUp,
 * which looks up the views, colours them, wires one shared click handler and then draws the
 * current state. Clicks either flip a sound or vibration flag and save it through
 * App.overridSetting, or open another screen, show an interstitial ad and close the drawer passed
 * in through setDrawer. While the lock flag is set, the notification and quick reply rows go to
 * Helper.showRate instead, and an OnUnlock event from EventBus redraws the menu and opens the
 * screen that was asked for.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnUnlock;
import com.zalrarex.pctheme.messengertheme.themeios12.service.NotifService;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.ThemeActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.AdsUtils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.RingtoneContans;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuView extends FrameLayout {

    LinearLayout ll_setting_list;
    ImageView i_vibartor, i_enable_sound, i_quickreply, my_im;
    TextView my_phone, tv_welcome;
    View view, s_ads;
    LinearLayout s_notif, s_quickreply;
    DrawerLayout drLayout;
    InboxActivity inboxActivity;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;

    /**
     * Must be called before any closing row or the quick reply dialog is used, because both read
     * these fields and no constructor sets them.
     */
    public void setDrawer(DrawerLayout drLayout, InboxActivity activity) {
        this.drLayout = drLayout;
        this.inboxActivity = activity;
    }

    public MenuView(@NonNull Context context, ArrayList<Integer> pack) {
        super(context);
        setUp();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Order matters: findView fills the fields that loadStyle, onCLick and updateUi read, so it
     * runs first, and the inflated tree is added to this frame only once it is wired.
     */
    private void setUp() {
        // The isRegistered check keeps the same instance from registering twice on the default
        // bus.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting, null);
        findView();
        loadStyle();
        onCLick();
        addView(view);
        updateUi();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The menu leaves with its screen's window, so a destroyed or recreated screen's menu no
        // longer hears unlock events, nor keeps the screen alive through the bus.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * MAIN delivers the event on the UI thread, so updateUi can touch views here whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockEvent(OnUnlock unlock) {
        updateUi();
        // The type strings are the same keys the locked rows pass to showRate ("notif" and
        // "quick"), mapped here to SettingActivity's "notif" and "quickreply" screens; any other
        // type only redraws the menu.
        switch (unlock.type) {
            case "notif":
                getContext().startActivity(SettingActivity.newActivity(getContext(), "notif"));
                break;
            case "quick":
                getContext().startActivity(SettingActivity.newActivity(getContext(), "quickreply"));
                break;
        }
    }

    /**
     * Both texts take the menu_phone colour from App, and the ad row is always hidden here.
     */
    public void loadStyle() {
        my_phone.setTextColor(App.self().menu_phone);
        tv_welcome.setTextColor(App.self().menu_phone);
        s_ads.setVisibility(GONE);

    }

    /**
     * Beyond wiring clicks, this shows the device phone number only when getPhone yields a
     * non-empty value, and builds the interstitial ad that the navigation rows show later.
     */
    private void onCLick() {
        String phone = getPhone();
        if (phone != null && !phone.isEmpty()) {
            my_phone.setText(getPhone());
            my_phone.setVisibility(VISIBLE);
        } else {
            my_phone.setVisibility(GONE);
        }

        // Resolves to the inner MenuView.OnClickListener below, not View.OnClickListener, so every
        // row shares its single switch.
        OnClickListener onClickListener = new OnClickListener();
        i_quickreply.setOnClickListener(onClickListener);
        s_notif.setOnClickListener(onClickListener);
        s_quickreply.setOnClickListener(onClickListener);
        view.findViewById(R.id.s_ads).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_theme).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_bubble).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_bg).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_sound_type).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_enable_sound).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_vibartor).setOnClickListener(onClickListener);
        view.findViewById(R.id.s_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.getIntance().startReset(getContext(), true);
            }
        });
        // Created here, at the end of setup, so the ad objects exist before any click can reach
        // showAdsInterstitiaAd.
        adsUtils = new AdsUtils(getContext());
        mInterstitialAd = new InterstitialAd(getContext());
        adsUtils.buildAdsInterstitiAd(mInterstitialAd);
    }

    private void findView() {
        this.s_ads = view.findViewById(R.id.s_ads);
        this.ll_setting_list = view.findViewById(R.id.setting_list);
        this.i_vibartor = view.findViewById(R.id.i_vibartor);
        this.i_enable_sound = view.findViewById(R.id.i_enable_sound);
        this.i_quickreply = view.findViewById(R.id.i_quickreply);
        this.s_notif = view.findViewById(R.id.s_notif);
        this.s_quickreply = view.findViewById(R.id.s_quickreply);
        this.my_im = view.findViewById(R.id.s_my_im);
        this.my_phone = view.findViewById(R.id.s_my_phone);
        tv_welcome = view.findViewById(R.id.tv_welcome);
    }

    /**
     * Declining only shows a toast; accepting asks for notification listener access. Neither
     * button sets isEnableQuicReply, so the quick reply flag is unchanged when this dialog closes.
     */
    private void showEnableQuickreply() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage("To use getContext() feature you must allow the app to have access to the notification. Do you want to grant getContext() right?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Requires setDrawer to have been called first, otherwise inboxActivity is null here.
                new PermissionManager().askNotificationListener(inboxActivity);
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CustomToast.getIntance().make("getContext() function can not be used when you have not granted a license!");
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Redraws from App and ShareUltils rather than from local state, so it can be called after any
     * change, including one made elsewhere. Locked rows are only dimmed to half alpha and stay
     * clickable, so the click handler decides what a locked tap does.
     */
    private void updateUi() {
        setChangeImage(i_enable_sound, App.self().isSoundEnable);
        setChangeImage(i_vibartor, App.self().isVibartor);
        setChangeImage(i_quickreply, App.self().isEnableQuicReply);
        if (ShareUltils.getIntance().getLock()) {
            s_notif.setAlpha(0.5f);
            s_quickreply.setAlpha(0.5f);
        } else {
            s_quickreply.setAlpha(1);
            s_notif.setAlpha(1);
        }
    }

    /**
     * true shows st_on and false shows st_off.
     */
    private void setChangeImage(ImageView view, boolean isChange) {
        if (isChange) {
            ImageLoader.loadResource(view, R.drawable.st_on);
        } else {
            ImageLoader.loadResource(view, R.drawable.st_off);
        }
    }

    /**
     * One handler for every menu row, keyed by view id; after the switch it always redraws and
     * then closes the drawer unless a toggle cleared isClose.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // toggles keep the drawer open, everything else closes it
            boolean isClose = true;
            switch (view.getId()) {

                // Both the row id and the icon id share this case, so either one toggles the same
                // flag.
                case R.id.s_vibartor:
                case R.id.i_vibartor:
                    App.self().isVibartor = !App.self().isVibartor;
                    setChangeImage(i_vibartor, App.self().isVibartor);
                    // The flag is flipped in memory first and then saved, so the icon and the
                    // stored setting agree after the click.
                    App.self().overridSetting();
                    isClose = false;
                    break;
                case R.id.s_enable_sound:
                case R.id.i_enable_sound:
                    App.self().isSoundEnable = !App.self().isSoundEnable;
                    setChangeImage(i_enable_sound, App.self().isSoundEnable);
                    App.self().overridSetting();
                    isClose = false;
                    break;
                // Navigation rows open their target first and then request the interstitial,
                // leaving isClose true so the drawer shuts.
                case R.id.s_sound_type:
                    RingtoneContans.showChooseRing(getContext());
                    adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                    break;
                case R.id.s_bg:
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "bg"));
                    adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                    break;
                case R.id.s_bubble:
                    getContext().startActivity(SettingActivity.newActivity(getContext(), "bubble"));
                    adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                    break;
                // While locked, the tap goes to showRate with the "notif" key instead of opening
                // settings; onUnlockEvent later opens the screen for that key.
                case R.id.s_notif:
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "notif");
                        isClose = true;
                    } else {
                        getContext().startActivity(SettingActivity.newActivity(getContext(), "notif"));
                    }

                    break;
                case R.id.s_quickreply:
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "quick");
                        isClose = true;
                    } else {
                        getContext().startActivity(SettingActivity.newActivity(getContext(), "quickreply"));
                    }

                    break;
                case R.id.i_quickreply:

                    // This break leaves only the switch, so updateUi still runs and the drawer
                    // still closes.
                    if (ShareUltils.getIntance().getLock()) {
                        Helper.getIntance().showRate(getContext(), "quick");
                        isClose = true;
                        break;
                    }

                    // Turning quick reply on only opens the permission dialog. Turning it off
                    // stops NotifService at once and saves the cleared flag.
                    if (!App.self().isEnableQuicReply) {
                        showEnableQuickreply();
                    } else {
                        getContext().stopService(new Intent(getContext(), NotifService.class));
                        App.self().isEnableQuicReply = false;
                        App.self().overridSetting();
                    }
                    break;
                case R.id.s_theme:
                    getContext().startActivity(new Intent(getContext(), ThemeActivity.class));
                    adsUtils.showAdsInterstitiaAd(mInterstitialAd);
                    break;

            }
            // Refreshes the icons and the lock dimming, which covers the quick reply case where
            // the flag changed but no icon was redrawn above.
            updateUi();
            if (isClose) {
                // drLayout is only set by setDrawer, so a click on any closing row before that call
                // will throw.
                drLayout.closeDrawer(Gravity.START);
            }
        }
    }


    /**
     * Gives up with "" only when neither READ_SMS nor READ_PHONE_STATE is granted; with either one
     * it asks TelephonyManager, whose getLine1Number may return null, which is why onCLick checks
     * for both null and empty.
     */
    private String getPhone() {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)
                getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String customerPhone = "";
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return customerPhone;
        }
        customerPhone = mTelephonyMgr.getLine1Number();
        return customerPhone;
    }
}
