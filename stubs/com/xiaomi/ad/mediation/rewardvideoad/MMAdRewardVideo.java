// Stand-in for the ad mediation SDK's reward video loader (the real SDK can't be had here): load
// answers on the main thread with an ad for the slot, or with an MMAdError for an empty slot id.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardVideoAdLoadError(error);
                }
            });
            return;
        }
        final MMRewardVideoAd ad = new MMRewardVideoAd("Ad for slot " + mSlotId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(ad);
            }
        });
    }
}
