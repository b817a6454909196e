/*
 * Receives the callbacks of a screen's exit interstitial and does nothing in any of them, so
 * loading, showing, closing or failing changes no state here; what happens on back depends only on
 * the ad's own loaded state.
 */
package app.sms.core;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listens to a screen's exit interstitial; the screens only read its loaded state on back.
 */
public class ExitAdListener implements InterstitialAdListener {
    public final Activity activity;

    public ExitAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
