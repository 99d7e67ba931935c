// Stand-in for the ad mediation SDK's template ad loader (the real SDK can't be had here): load
// answers on the main thread with config.adCount ads (at least one) for the slot, each to be shown
// in the config's template container, or with an MMAdError for an empty slot id.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final TemplateAdListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTemplateAdLoadError(error);
                }
            });
            return;
        }
        final List<MMTemplateAd> ads = new ArrayList<MMTemplateAd>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMTemplateAd("Ad " + (i + 1) + " for slot " + mSlotId,
                    config.getTemplateContainer()));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}
