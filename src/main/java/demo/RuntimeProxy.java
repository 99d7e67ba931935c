/*
 * Routes each ad call arriving from JSBridge to one of seven ad view objects, all built together
 * when the proxy is constructed, which MainActivity does once the user has agreed. Callbacks are
 * handed on unchanged, so each view decides when and what to reply to the game's JavaScript. The
 * data argument is forwarded only where the target view reads it and is dropped everywhere else.
 * Event reports go back out through JSBridge's static tdEventReport.
 */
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
 * Hands each ad call of JSBridge to the view that does it.
 */
public class RuntimeProxy {
    private RewardVideoView mRewardVideoView;
    private InterstitialView mInterstitialView;
    private FeedAdView mFeedAdView;
    private FeedAdBoxView mFeedAdBoxView;
    private BannerView mBannerView;
    private TemplateView mTemplateView;
    private FeedBottomAdView mFeedBottomAdView;

    /**
     * Every view is built here at once, and the banner, template and bottom feed constructors
     * create their SDK loaders immediately, so the proxy has to be made after initSDK, as
     * MainActivity.onUserAgreed does.
     */
    public RuntimeProxy(MainActivity activity) {
        mRewardVideoView = new RewardVideoView(activity);
        mInterstitialView = new InterstitialView(activity);
        mFeedAdView = new FeedAdView(activity);
        mFeedAdBoxView = new FeedAdBoxView(activity);
        mBannerView = new BannerView(activity);
        mTemplateView = new TemplateView(activity);
        mFeedBottomAdView = new FeedBottomAdView(activity);
    }

    /**
     * data is ignored; the reward view alone decides which results reach the callback and when.
     */
    public void PlayVideo(JSONObject data, ValueCallback<JSONObject> callback) {
        mRewardVideoView.showVideoAd(callback);
    }

    public void ShowInsertAd(JSONObject data, ValueCallback<JSONObject> callback) {
        mInterstitialView.showFullScreenAd(callback);
    }

    // The full-screen interstitial plays image or video ads alike.
    public void ShowInsertVideoAd(JSONObject data, ValueCallback<JSONObject> callback) {
        ShowInsertAd(data, callback);
    }

    /**
     * The callback takes a String rather than a JSONObject: the feed view replies with the ad's
     * fields already serialised, which the tests read back as a JSON array.
     */
    public void getFeedAdData(JSONObject data, ValueCallback<String> callback) {
        mFeedAdView.getFeedAdData(callback);
    }

    /**
     * No callback is passed, so the JavaScript gets no reply from the feed popup.
     */
    public void showFeedAd(JSONObject data) {
        mFeedAdView.showFeedAdView(data);
    }

    public void showFeedBoxAd(JSONObject data, ValueCallback<JSONObject> callback) {
        mFeedAdBoxView.showFeedAdView(data, callback);
    }

    /**
     * Only hides the box; any reply for a shown box comes from the box view's own close or click
     * handling.
     */
    public void hideFeedBoxAd() {
        mFeedAdBoxView.hideFeedBoxAd();
    }

    public void setFeedAdId(JSONObject data) {
        mFeedAdBoxView.setFeedAdId(data);
    }

    public void ShowBanner() {
        mBannerView.showBanner();
    }

    public void refreshBanner() {
        mBannerView.refreshBanner();
    }

    public void hideBanner() {
        mBannerView.hideBanner();
    }

    public void ShowTemplateAd() {
        mTemplateView.showTemplateAd();
    }

    public void showFeedBottomAd() {
        mFeedBottomAdView.showFeedBottomAd();
    }

    public void refreshFeedBottomAd() {
        mFeedBottomAdView.refreshFeedBottomAd();
    }

    /**
     * Delegates to JSBridge's static reporter; the proxy adds nothing to the event.
     */
    public void tdEventReport(String eventId, String key, String value) {
        JSBridge.tdEventReport(eventId, key, value);
    }
}
