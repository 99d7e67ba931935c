// Stand-in for the ad mediation SDK's template ad (the real SDK can't be had here): showAd puts a
// TextView with the ad's title into the template container given at load and answers onAdShow;
// a click on it answers onAdClicked. With no container, showAd answers onError instead.
// destroy takes the view out again.
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private static final int ERROR_NO_CONTAINER = -3;

    private final String mTitle;
    private final ViewGroup mContainer;
    private TextView mView;

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdClicked();
    }

    MMTemplateAd(String title, ViewGroup container) {
        mTitle = title;
        mContainer = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (mContainer == null) {
            listener.onError(new MMAdError(ERROR_NO_CONTAINER, "no template container for " + mTitle));
            return;
        }
        removeView();
        mView = new TextView(mContainer.getContext());
        mView.setText(mTitle);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        mContainer.addView(mView);
        listener.onAdShow();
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
