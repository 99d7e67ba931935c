// Stand-in for the ad mediation SDK's full-screen interstitial ad (the real SDK can't be had
// here): showAd plays out on the main thread as onAdShown, then onAdClosed. Once onDestroy has
// been called, a show answers onAdRenderFail instead.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers showAd only with main-thread callbacks queued to the listener set beforehand, ignoring
 * the activity and drawing nothing, so close follows show at once; the SDK's own ad is displayed
 * on screen until dismissed.
 */
public class MMFullScreenInterstitialAd {
    private static final int ERROR_DESTROYED = -2;

    private final String mTitle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FullScreenInterstitialAdInteractionListener mListener;
    private boolean mDestroyed;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd(String title) {
        mTitle = title;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final MMFullScreenInterstitialAd ad = this;
        if (mDestroyed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdRenderFail(ad, ERROR_DESTROYED, mTitle + " was destroyed");
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(ad);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(ad);
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
