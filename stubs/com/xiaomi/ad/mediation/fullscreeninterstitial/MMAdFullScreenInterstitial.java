// Stand-in for the ad mediation SDK's full-screen interstitial loader (the real SDK can't be had
// here): load answers on the main thread with an ad for the slot, or with an MMAdError for an
// empty slot id.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFullScreenInterstitialAdLoadError(error);
                }
            });
            return;
        }
        final MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd("Ad for slot " + mSlotId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenInterstitialAdLoaded(ad);
            }
        });
    }
}
