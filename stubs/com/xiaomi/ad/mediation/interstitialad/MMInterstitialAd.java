// Stand-in for the ad mediation SDK's interstitial ad (the real SDK can't be had here): show
// plays out on the main thread as onAdShow, then onAdDismissed. Once onDestroy has been called, a
// show answers onAdRenderFail instead.
package com.xiaomi.ad.mediation.interstitialad;

import android.os.Handler;
import android.os.Looper;

public class MMInterstitialAd {
    private static final int ERROR_DESTROYED = -2;

    private final String mTitle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMInterstitialAd(String title) {
        mTitle = title;
    }

    public void show(final AdInsertActionListener listener) {
        if (listener == null) {
            return;
        }
        if (mDestroyed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdRenderFail(ERROR_DESTROYED, mTitle + " was destroyed");
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
