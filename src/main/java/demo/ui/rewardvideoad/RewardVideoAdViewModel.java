/*
 * Keeps one portrait and one landscape reward ad loader for as long as the fragment scope lives,
 * and loads on request with a fixed config. It publishes the outcome either as a loaded ad in mAd,
 * where it destroys and replaces any earlier one, or as an error in mAdError. Clearing the view
 * model destroys the ad it still holds.
 */
package demo.ui.rewardvideoad;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdViewModel extends AndroidViewModel {

     private static String AD_TAG_ID = "YOUR_TEST_AD_TAG_ID";//Please use your own ad tag id
    private static String AD_HORIZONTAL_TAG_ID = "YOUR_HORIZONTAL_AD_TAG_ID";

    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private Activity mActivity;
    /**
     * Field initializers run after super(application) returns, so getApplication() is already set
     * here.
     */
    private MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(getApplication(), AD_TAG_ID);//Vertical video
    private MMAdRewardVideo mAdHorRewardVideo = new MMAdRewardVideo(getApplication(),AD_HORIZONTAL_TAG_ID);//horizontal video
    public RewardVideoAdViewModel(Application application) {
        super(application);
        // Both loaders are started once here, before any load can be requested.
        mAdRewardVideo.onCreate();
        mAdHorRewardVideo.onCreate();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public MutableLiveData<MMRewardVideoAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * isHorizontal must be non-null, as the if unboxes it.
     */
    public void requestAd(Boolean isHorizontal) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;//可根据app尺寸自行设置(请以分辨率宽高比例相同，尺寸不同为参照)
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The same config, including the 1080 by 1920 size, the reward count, the reward name and
        // the user id, goes to either loader.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        if(isHorizontal){//横版广告
            mAdHorRewardVideo.load(adConfig, mRewardVideoAdListener);
        }else{//竖版广告
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        }
    }

    /**
     * One listener serves both loaders, so its callbacks do not tell which orientation loaded.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            if (ad != null) {
                // A newly loaded ad releases the one it replaces.
                if (mAd.getValue() != null) {
                    mAd.getValue().destroy();
                }
                // LiveData.setValue must be called on the main thread, so this listener relies on
                // the loader calling back there.
                mAd.setValue(ad);
            } else {
                // loaded without an ad
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            // A failed load leaves mAd untouched, so an ad loaded earlier can still be shown.
            mAdError.setValue(error);
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the ad currently held is left; an ad replaced by a later load was destroyed then.
        MMRewardVideoAd rewardVideoAd = mAd.getValue();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }
}
