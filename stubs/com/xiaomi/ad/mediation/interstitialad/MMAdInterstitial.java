// Stand-in for the ad mediation SDK's interstitial loader (the real SDK can't be had here): load
// answers on the main thread with config.adCount ads (at least one) for the slot, or with an
// MMAdError for an empty slot id.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdInterstitial {
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> list);

        void onInsertAdLoadError(MMAdError error);
    }

    public MMAdInterstitial(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final InsertAdListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInsertAdLoadError(error);
                }
            });
            return;
        }
        final List<MMInterstitialAd> ads = new ArrayList<MMInterstitialAd>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMInterstitialAd("Ad " + (i + 1) + " for slot " + mSlotId));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInsertAdLoaded(ads);
            }
        });
    }
}
