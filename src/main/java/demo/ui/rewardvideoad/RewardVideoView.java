/*
 * Loads a portrait reward video ad for MainActivity, plays it on demand and reports the outcome to
 * a ValueCallback as a JSON object. Its result field is 0 on close, 1 on reward, 2 when no ad is
 * loaded or the video is skipped, and 3 on a play error. Construction builds a loader and starts a
 * load, and a loaded ad sets videoIsLoad, which showVideoAd checks before playing. A showing
 * clears the flag. Closing it builds a new loader and loads again, as does a show call that finds
 * nothing loaded.
 */
package demo.ui.rewardvideoad;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LiveData fields here have no observers; they only hold the current ad or error.
 */
public class RewardVideoView{

    private RewardVideoAdViewModel mViewModel;
     private  static String AD_TAG_ID_TEST = "YOUR_TEST_AD_TAG_ID";
    private static String AD_TAG_ID = "YOUR_AD_TAG_ID";
    private static String AD_HORIZONTAL_TAG_ID = "YOUR_HORIZONTAL_AD_TAG_ID";

    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Set only by a non-null load and cleared by onAdShown; showVideoAd tests this flag, not mAd.
     */
    private boolean videoIsLoad = false;
    private static String TAG = "RewardVideoView";
    private MainActivity mActivity;
    private MMAdRewardVideo mAdRewardVideo;//Vertical video
    ValueCallback<JSONObject> callback;
    private MMAdRewardVideo mAdHorRewardVideo;//horizontal video

    public RewardVideoView(MainActivity activity){
        mActivity = activity;
        init();
    }

    /**
     * Runs at construction and again after an unloaded show or a close. Each call replaces the
     * loader with a new one, starts it and requests a portrait load.
     */
    public void init(){
        Log.e(TAG,"初始化激励视频");
        mAdRewardVideo =  new MMAdRewardVideo(mActivity.getApplication(), AD_TAG_ID);//Vertical video
        mAdRewardVideo.onCreate();
        requestAd(false);
    }

    /**
     * Same size config as the view model's requestAd, but with no reward count, reward name or
     * user id.
     */
    public void requestAd(Boolean isHorizontal) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;//可根据app尺寸自行设置(请以分辨率宽高比例相同，尺寸不同为参照)
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(mActivity);
        if(isHorizontal){//横版广告
            mAdHorRewardVideo.load(adConfig, mRewardVideoAdListener);
        }else{//竖版广告
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        }
    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            if (ad != null) {
                mAd.setValue(ad);
                Log.e(TAG, "激励视频加载成功"+ad);
                videoIsLoad = true;
            } else {
                // loaded without an ad
                mAdError.setValue(new MMAdError(-100));
                Log.e(TAG, "激励视频为空");
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            mAdError.setValue(error);
            Log.e(TAG, "激励视频加载失败"+error);
        }
    };

    /**
     * Keeps the given callback. It either answers at once with 2 and restarts loading, or attaches
     * a listener to the held ad and plays it.
     */
    public void showVideoAd(ValueCallback<JSONObject> callback){
        this.callback = callback;
        if(!videoIsLoad){
            JSONObject result = new JSONObject();
            try {
                result.put("result",2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.callback.onReceiveValue(result);//激励视频没有加载出来，不展示
            // Destroys any held ad before init builds a fresh loader and requests again.
            onCleared();
            init();//重新触发加载广告
            return;
        }
        // Inside this listener, callback names this call's parameter, which shadows the field, so
        // each showing reports to the callback passed along with it.
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.e(TAG, "激励视频展示成功");
                // Clearing both here means a showVideoAd call during playback gets 2 and starts a
                // new load.
                mAd.setValue(null);
                videoIsLoad = false;
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.e(TAG, "激励视频被点击");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.e(TAG, "激励视频展示报错"+error);
                JSONObject result = new JSONObject();
                try {
                    result.put("result",3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(result);//播放失败
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.e(TAG, "激励视频展示完成");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.e(TAG, "激励视频被关闭");
                JSONObject result = new JSONObject();
                try {
                    result.put("result",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(result);//广告被关闭
                // onAdShown took the closed ad out of mAd, so it is destroyed here. After close, a
                // new loader is built and a load starts, so the next show has an ad.
                ad.destroy();
                // Destroys whatever mAd holds at this moment, which after onAdShown is null unless
                // a later load has set one.
                onCleared();
                init();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                Log.e(TAG, "激励视频下发奖励");
                JSONObject result = new JSONObject();
                try {
                    result.put("result",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A rewarded showing can send 1 here and then 0 on close, so the receiver may get
                // more than one value per call.
                callback.onReceiveValue(result);//播放完成
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.e(TAG, "激励视频点击跳过");
                JSONObject result = new JSONObject();
                try {
                    result.put("result",2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(result);//播放失败
            }
        });
        mAd.getValue().showAd(mActivity);

    }

    /**
     * Destroys the held ad but leaves mAd and videoIsLoad as they are.
     */
    protected void onCleared() {
        MMRewardVideoAd rewardVideoAd = mAd.getValue();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

}
