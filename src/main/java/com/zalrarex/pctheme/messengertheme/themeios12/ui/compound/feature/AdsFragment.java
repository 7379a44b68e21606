/*
 * Loads a fluid PublisherAdView banner when the fragment initialises and shows it only after an ad
 * arrives. init finds the view, builds a default PublisherAdRequest and starts the load. The
 * listener then makes the view visible on success, or hides it and logs the error code on failure.
 * bindViews and bindListener do nothing.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;

public class AdsFragment extends BaseFuncFragment {
  private PublisherAdView mPublisherAdView;
  public AdsFragment() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_ads;
  }

  @Override
  protected void init() {
    // Locate the ad view in the fragment layout
    mPublisherAdView = v.findViewById(R.id.fluid_view);
    // Request for Ads
    PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
            .build();
    // Load ads into Banner Ads

    mPublisherAdView.loadAd(adRequest);
    // Set the adListener
    mPublisherAdView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        // Success and failure are both logged at error level under the "ADS:" tag.
        Log.e("ADS:","SUCCESS -->" );
        mPublisherAdView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        Log.e("ADS:","ERROR LOAD--> "+errorCode );
        mPublisherAdView.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void bindViews(View view) {

  }

  @Override
  protected void bindListener() {

  }
}
