// Stand-in for the ad mediation SDK's splash ad (the real SDK can't be had here): for a
// non-empty slot id, load puts a TextView with the ad's title into the config's splash container
// and plays out on the main thread as onAdShow, then onAdDismissed; a click on that view answers
// onAdClicked. An empty slot id answers onError with an MMAdError.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Context mContext;
    private final String mSlotId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }

    public MMAdSplash(Context context, String slotId) {
        mContext = context;
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (TextUtils.isEmpty(mSlotId)) {
            final MMAdError error = new MMAdError(MMAdError.ERROR_EMPTY_SLOT_ID, "empty slot id");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
            return;
        }
        final ViewGroup container = config.getSplashContainer();
        final String title = "Ad for slot " + mSlotId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    TextView view = new TextView(container.getContext());
                    view.setText(title);
                    view.setGravity(Gravity.CENTER);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClicked();
                        }
                    });
                    container.addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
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
}
