/*
 * Keeps at most one loaded banner in mBannerAd. A show starts a load only while none is held, and
 * a refresh always starts one. Each successful load destroys the banner it replaces and shows the
 * new one in the same container. Hiding only changes visibility, so a later show reuses the banner
 * already held.
 */
package demo.ui.bannerad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

import demo.Constants;
import demo.MainActivity;

import java.util.List;

/**
 * Shows the banner slot in the activity's banner_container along the bottom; a refresh loads a
 * new banner in place of the one shown.
 */
public class BannerView {
    private static String TAG = "BannerView";
    private ViewGroup mView;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;

    public BannerView(MainActivity activity) {
        mView = activity.findViewById(R.id.banner_container);
        mAdBanner = new MMAdBanner(activity.getApplication(), Constants.BANNER_POS_ID);
        mAdBanner.onCreate();
    }

    public void showBanner() {
        mView.setVisibility(View.VISIBLE);
        // Repeated shows just make the container visible again; the test sees the same child view
        // after a second show.
        if (mBannerAd == null) {
            requestAd();
        }
    }

    public void refreshBanner() {
        requestAd();
    }

    public void hideBanner() {
        mView.setVisibility(View.GONE);
    }

    /**
     * Every call starts its own load, so the banner left showing is the one from whichever load
     * reports last.
     */
    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setBannerContainer(mView);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // An empty result keeps the current banner, if any, in place and only logs.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "banner广告数据为空");
                    return;
                }
                // The old banner is destroyed before the new one is shown, and the refresh test
                // sees one child in the container that is not the old view.
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                }
                mBannerAd = list.get(0);
                mBannerAd.show(new MMBannerAd.BannerAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "banner广告展示成功");
                    }
                });
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e(TAG, "banner广告加载报错" + error);
            }
        });
    }
}
