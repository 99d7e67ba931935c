// Stand-in for the ad mediation SDK's banner ad (the real SDK can't be had here): show puts a
// TextView with the ad's title into the banner container given at load and answers onAdShow
// (with no container it only logs a warning under tag "MMBannerAd" and answers nothing).
// destroy takes the view out again.
package com.xiaomi.ad.mediation.bannerad;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

public class MMBannerAd {
    private final String mTitle;
    private final ViewGroup mContainer;
    private TextView mView;

    public interface BannerAdInteractionListener {
        void onAdShow();
    }

    MMBannerAd(String title, ViewGroup container) {
        mTitle = title;
        mContainer = container;
    }

    public void show(BannerAdInteractionListener listener) {
        if (mContainer == null) {
            Log.w("MMBannerAd", "no banner container for " + mTitle);
            return;
        }
        removeView();
        mView = new TextView(mContainer.getContext());
        mView.setText(mTitle);
        mContainer.addView(mView);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        removeView();
        mView = null;
    }

    private void removeView() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
