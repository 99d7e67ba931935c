package demo;

import android.webkit.ValueCallback;

import demo.ui.bannerad.BannerView;
import demo.ui.feedad.FeedAdBoxView;
import demo.ui.feedad.FeedAdView;
import demo.ui.feedad.FeedBottomAdView;
import demo.ui.fullscreenInterstitialad.InterstitialView;
import demo.ui.rewardvideoad.RewardVideoView;
import demo.ui.template.TemplateView;

import org.json.JSONObject;

/**
 * Hands each ad call of JSBridge to the view that does it. The views touch the screen, so each
 * call runs on the UI thread, whichever thread the game's JavaScript calls from.
 */
public class RuntimeProxy {
    private MainActivity mActivity;
    private RewardVideoView mRewardVideoView;
    private InterstitialView mInterstitialView;
    private FeedAdView mFeedAdView;
    private FeedAdBoxView mFeedAdBoxView;
    private BannerView mBannerView;
    private TemplateView mTemplateView;
    private FeedBottomAdView mFeedBottomAdView;

    public RuntimeProxy(MainActivity activity) {
        mActivity = activity;
        mRewardVideoView = new RewardVideoView(activity);
        mInterstitialView = new InterstitialView(activity);
        mFeedAdView = new FeedAdView(activity);
        mFeedAdBoxView = new FeedAdBoxView(activity);
        mBannerView = new BannerView(activity);
        mTemplateView = new TemplateView(activity);
        mFeedBottomAdView = new FeedBottomAdView(activity);
    }

    public void PlayVideo(JSONObject data, final ValueCallback<JSONObject> callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoView.showVideoAd(callback);
            }
        });
    }

    public void ShowInsertAd(JSONObject data, final ValueCallback<JSONObject> callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialView.showFullScreenAd(callback);
            }
        });
    }

    // The full-screen interstitial plays image or video ads alike.
    public void ShowInsertVideoAd(JSONObject data, ValueCallback<JSONObject> callback) {
        ShowInsertAd(data, callback);
    }

    public void getFeedAdData(JSONObject data, final ValueCallback<String> callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedAdView.getFeedAdData(callback);
            }
        });
    }

    public void showFeedAd(final JSONObject data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedAdView.showFeedAdView(data);
            }
        });
    }

    public void showFeedBoxAd(final JSONObject data, final ValueCallback<JSONObject> callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedAdBoxView.showFeedAdView(data, callback);
            }
        });
    }

    public void hideFeedBoxAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedAdBoxView.hideFeedBoxAd();
            }
        });
    }

    public void setFeedAdId(JSONObject data) {
        mFeedAdBoxView.setFeedAdId(data);
    }

    public void ShowBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.showBanner();
            }
        });
    }

    public void refreshBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.refreshBanner();
            }
        });
    }

    public void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.hideBanner();
            }
        });
    }

    public void ShowTemplateAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTemplateView.showTemplateAd();
            }
        });
    }

    public void showFeedBottomAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedBottomAdView.showFeedBottomAd();
            }
        });
    }

    public void refreshFeedBottomAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedBottomAdView.refreshFeedBottomAd();
            }
        });
    }

    public void tdEventReport(String eventId, String key, String value) {
        JSBridge.tdEventReport(eventId, key, value);
    }
}
