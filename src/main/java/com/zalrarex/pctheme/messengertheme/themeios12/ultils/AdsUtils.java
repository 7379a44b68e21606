/*
 * Wraps Google Mobile Ads setup for three formats: an interstitial, a banner and a native
 * app-install ad. The Context passed to the constructor is used to read the ad unit ids from
 * string resources. For the interstitial, buildAdsInterstitiAd must run before
 * showAdsInterstitiaAd: it sets the id, requests an ad and requests a new one after each close,
 * and show only displays an ad that has loaded. The banner path loads into a given AdView and
 * hides it on failure. The native path initializes the SDK, loads one app-install ad and, once it
 * arrives, fills the supplied icon and text views through showNativeAds.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

import java.util.List;

public class AdsUtils {
    private InterstitialAd mInterstitialAd;
    private Context mContext;

    /**
     * The context is kept for the object's lifetime and used for every resource lookup in
     * buildAdsInterstitiAd, buildAdBanner and showNativeAds.
     */
    public AdsUtils(Context c) {
        mContext = c;
    }

    /**
     * Sets the unit id, issues the first request and installs a close listener, so a later
     * showAdsInterstitiaAd call finds a loaded ad once that request or a reload succeeds.
     */
    public void buildAdsInterstitiAd(final InterstitialAd mInterstitialAd) {

        mInterstitialAd.setAdUnitId(mContext.getString(R.string.ad_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().
                addTestDevice("EC03D56AB609E4427F2C75B37FBD3ECE")
                .build());
        // load the next interstitial as soon as the current one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload request carries no test-device entry, unlike the first request.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Loading is asynchronous, so calling this right after buildAdsInterstitiAd may only log;
     * nothing is retried here.
     */
    public void showAdsInterstitiaAd(InterstitialAd mInterstitialAd) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }


    }
    private AdView mAdView;

    /**
     * A null view returns with no effect. Any exception from setting size or id is caught and
     * ignored, and the load still runs with whatever id the view then holds.
     */
    public void buildAdBanner(final AdView mAdView) {
        if (mAdView == null)
            return;
        try {
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(mContext.getString(R.string.baner_id));
        } catch (Exception e) {
        }
        // Logs the id the view actually holds next to the resource id so the two can be compared.
        Log.e("get adID", mAdView.getAdUnitId() + "------->" + mContext.getString(R.string.baner_id));
        mAdView.loadAd(new AdRequest.Builder().
                addTestDevice("EC03D56AB609E4427F2C75B37FBD3ECE")
                .build());
        // Only failure has behavior: the banner is set to GONE so it takes no layout space; the
        // other callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Precondition: the view's drawable must be an AnimationDrawable, since any other drawable
     * type makes the cast throw ClassCastException; a null drawable just skips start.
     */
    public void startAnimAds(final ImageView imageViewCount) {
        AnimationDrawable frameAnimation = (AnimationDrawable) imageViewCount.getDrawable();
        if (frameAnimation != null)
            frameAnimation.start();

    }


    /**
     * Each call initializes the SDK with the app id and then loads one native ad with video not
     * muted. The views are captured and filled only when the ad arrives; on failure adView is left
     * as it was, because onAdFailedToLoad does nothing.
     */
    public void buildNativeApp(final Context context, final NativeAppInstallAdView adView, final ImageView imgIcon, final TextView tvName, final TextView tvBody) {
         MobileAds.initialize(context, context.getResources().getString(R.string.admob_app_id));

                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(false)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                // Uses the ad_unit_id resource, which is separate from the banner and interstitial
                // ids.
                AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.ad_unit_id))
                        .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                                showNativeAds(adView, ad, imgIcon, tvName, tvBody);
                            }
                        })

                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                Log.d("thunt", "onAdOpened");
                                super.onAdOpened();
                            }
                            @Override
                            public void onAdClosed() {
                                Log.d("thunt", "onAdClosed");
                                super.onAdClosed();
                            }
                            @Override
                            public void onAdLoaded() {
                                Log.d("thunt", "onAdLoaded");
                                super.onAdLoaded();
                            }
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                        }
                }).withNativeAdOptions(adOptions).build();

                        // The request is asynchronous, so the method returns before any ad is
                        // bound.
                        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Binds body, headline and the first image to the given views and registers the text views as
     * the ad's body and headline views. It then attaches the ad and reveals adView.
     */
    private void showNativeAds(NativeAppInstallAdView adView, NativeAppInstallAd ad, ImageView imgIcon, TextView tvName, TextView tvBody) {
        tvBody.setText(ad.getBody());
        adView.setBodyView(tvBody);
        List<NativeAd.Image> images = ad.getImages();
        // An empty image list leaves imgIcon unchanged.
        if (images.size() > 0) {
            try {
                // The cast succeeds only for a BitmapDrawable. Any other drawable type, or a null
                // drawable, throws into the catch, which sets the drawable without rounding.
                Bitmap mBitmap = ((BitmapDrawable) images.get(0).getDrawable()).getBitmap();
                RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(mContext.getResources(), mBitmap);
                dr.setCircular(true);
                imgIcon.setImageDrawable(dr);
            } catch (Exception e) {
                imgIcon.setImageDrawable(images.get(0).getDrawable());
            }
        }
        tvName.setText(ad.getHeadline());
        adView.setHeadlineView(tvName);
        // The ad is attached only after its asset views are registered.
        adView.setNativeAd(ad);
        adView.setVisibility(View.VISIBLE);
    }

}
