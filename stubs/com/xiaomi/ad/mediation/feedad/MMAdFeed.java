// Stand-in for the ad mediation SDK's feed ad loader (the real SDK can't be had here): load
// answers on the main thread with config.adCount ads (at least one) built from the slot id, or
// with an MMAdError for an empty slot id. Each ad's icon and image are file URIs in the app's cache
// dir; nothing goes to the network.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final Context mContext;
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String slotId) {
        mContext = context;
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFeedAdLoadError(error);
                }
            });
            return;
        }
        int count = Math.max(1, config.adCount);
        String iconUrl = Uri.fromFile(new File(mContext.getCacheDir(), mSlotId + "_icon.png")).toString();
        String imageUrl = Uri.fromFile(new File(mContext.getCacheDir(), mSlotId + "_image.png")).toString();
        final List<MMFeedAd> ads = new ArrayList<MMFeedAd>();
        for (int i = 0; i < count; i++) {
            ads.add(new MMFeedAd(
                    "Ad " + (i + 1) + " for slot " + mSlotId,
                    "Description of the ad for slot " + mSlotId,
                    "Brand of slot " + mSlotId,
                    "Open " + mSlotId,
                    new MMAdImage(iconUrl),
                    Collections.singletonList(new MMAdImage(imageUrl))));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}
