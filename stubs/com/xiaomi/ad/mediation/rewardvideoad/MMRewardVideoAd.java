// Stand-in for the ad mediation SDK's reward video ad (the real SDK can't be had here): showAd
// plays the video out on the main thread as onAdShown, onAdVideoComplete, onAdReward, then
// onAdClosed. Once destroy has been called, a show answers onAdError instead.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Answers showAd only with main-thread callbacks queued to the listener set beforehand, ignoring
 * the activity and drawing nothing, so completion, reward and close arrive at once; the SDK's own
 * ad plays its video on screen first.
 */
public class MMRewardVideoAd {
    private static final int ERROR_DESTROYED = -2;

    private final String mTitle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener mListener;
    private boolean mDestroyed;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String title) {
        mTitle = title;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final MMRewardVideoAd ad = this;
        if (mDestroyed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdError(ad, new MMAdError(ERROR_DESTROYED, mTitle + " was destroyed"));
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
                listener.onAdVideoComplete(ad);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReward(ad, new MMAdReward());
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(ad);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
