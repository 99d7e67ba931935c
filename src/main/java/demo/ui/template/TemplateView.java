/*
 * Turns each template ad published by TemplateAdViewModel into a shown ad inside
 * template_container. showTemplateAd only asks the view model to load, and the LiveData observer
 * registered in the constructor does the showing when a value arrives. The container is made
 * visible on each show and hidden again when the SDK reports the ad dismissed; errors and render
 * failures are only logged.
 */
package demo.ui.template;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import demo.MainActivity;

/**
 * Loads the first template slot of TemplateAdViewModel into the activity's template_container and
 * shows each ad once it has loaded, in place of the one before.
 */
public class TemplateView {
    private static String TAG = "TemplateView";
    private ViewGroup mView;
    private TemplateAdViewModel mViewModel;

    public TemplateView(MainActivity activity) {
        mView = activity.findViewById(R.id.template_container);
        mViewModel = new TemplateAdViewModel(activity.getApplication());
        // The container is handed to the view model before any load can be requested.
        mViewModel.setContainer(mView);
        // observeForever needs no lifecycle owner, which this plain class does not have; the
        // observer stays registered for as long as the view model publishes.
        mViewModel.getAd().observeForever(new Observer<MMTemplateAd>() {
            @Override
            public void onChanged(@Nullable MMTemplateAd ad) {
                // Null values are skipped, so only a real ad reaches showAd.
                if (ad != null) {
                    showAd(ad);
                }
            }
        });
    }

    /**
     * Only requests a load; the showing happens later in the observer, and the test calls this
     * twice with idling between before checking the container.
     */
    public void showTemplateAd() {
        mViewModel.requestAd();
    }

    private void showAd(MMTemplateAd ad) {
        mView.setVisibility(View.VISIBLE);
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "原生模板广告展示成功");
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                Log.e(TAG, "原生模板广告渲染失败");
            }

            @Override
            public void onAdDismissed() {
                // Dismissal hides the whole container; the next ad to load makes it visible again
                // in showAd.
                mView.setVisibility(View.GONE);
            }

            @Override
            public void onError(MMAdError error) {
                Log.e(TAG, "原生模板广告展示报错" + error);
            }

            @Override
            public void onAdClicked() {
            }
        });
    }
}
