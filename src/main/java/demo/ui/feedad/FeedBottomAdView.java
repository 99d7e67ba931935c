/*
 * Loads one native feed ad from the same slot as the popup feed and renders it by hand into
 * feedBottom_container. The SDK registers the content view for shows and clicks, then the title,
 * description and icon are filled from the ad's fields. A show loads only while no ad has arrived
 * yet, but a refresh always loads, and each successful load replaces mAd and re-renders into the
 * same views. Failures and empty results are only logged, leaving whatever was shown before.
 */
package demo.ui.feedad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner-style native ad in the activity's feedBottom_container: one feed ad showing its title,
 * description and icon; a refresh loads the next in its place.
 */
public class FeedBottomAdView {
    private static String TAG = "FeedBottomAdView";
    private MainActivity mActivity;
    private ViewGroup mView;
    private ViewGroup mAdContent;
    private MMAdFeed mmAdFeed;
    private MMFeedAd mAd;

    public FeedBottomAdView(MainActivity activity) {
        mActivity = activity;
        mView = activity.findViewById(R.id.feedBottom_container);
        mAdContent = mView.findViewById(R.id.view_feedBottom_view);
        // Uses FeedAdView.FEED_POS_ID rather than a slot of its own; the test checks that the
        // bottom title contains that id.
        mmAdFeed = new MMAdFeed(activity.getApplication(), FeedAdView.FEED_POS_ID);
        mmAdFeed.onCreate();
    }

    public void showFeedBottomAd() {
        mView.setVisibility(View.VISIBLE);
        // mAd is set only on a successful load, so repeated shows keep requesting until one
        // succeeds.
        if (mAd == null) {
            requestAd();
        }
    }

    public void refreshFeedBottomAd() {
        requestAd();
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "banner样式自渲染广告数据为空");
                    return;
                }
                // Only the first ad of the list is used; adCount above asks for just one.
                mAd = list.get(0);
                renderAd(mAd);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.e(TAG, "banner样式自渲染广告加载报错" + error);
            }
        });
    }

    private void renderAd(MMFeedAd ad) {
        List<View> clickableViews = new ArrayList<>();
        // The content view is the only clickable view registered, so clicks elsewhere in the
        // container are not reported to the SDK.
        clickableViews.add(mAdContent);
        ad.registerView(mActivity, mView, mAdContent, clickableViews, new ArrayList<View>(),
                new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd data) {
                        Log.d(TAG, "banner样式自渲染广告展示成功");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd data) {
                        Log.d(TAG, "banner样式自渲染广告被点击");
                    }

                    @Override
                    public void onAdError(MMFeedAd data, MMAdError error) {
                        Log.d(TAG, "banner样式自渲染广告展示失败" + error);
                    }
                }, null);
        ((TextView) mView.findViewById(R.id.view_feedBottom_title)).setText(ad.getTitle());
        ((TextView) mView.findViewById(R.id.view_feedBottom_desc)).setText(ad.getDescription());
        // An ad without an icon leaves the icon view with whatever image it had before, since
        // nothing clears it.
        if (ad.getIcon() != null) {
            // Glide loads the icon asynchronously and ties the request to the activity's
            // lifecycle.
            Glide.with(mActivity).load(ad.getIcon().getUrl())
                    .into((ImageView) mView.findViewById(R.id.view_feedBottom_icon));
        }
    }
}
