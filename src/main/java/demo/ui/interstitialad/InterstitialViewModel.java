/*
 * Holds a landscape and a portrait interstitial slot from the mediation SDK and publishes load
 * results as LiveData for a UI to observe. The constructor creates and starts both slots, so
 * requestAd only loads. requestAd puts the activity stored by setActivity into its config and
 * loads through the slot chosen by isHor. The shared listener publishes the first ad of a result
 * through getAd, or an error through getAdError. px2dip is a standalone pixel-to-dip helper.
 */
package demo.ui.interstitialad;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class InterstitialViewModel extends AndroidViewModel {

    /**
     * Latest loaded ad; held in the view model, it outlives a recreated fragment.
     */
    private MutableLiveData<MMInterstitialAd> mAd = new MutableLiveData<>();

    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    private MMAdInterstitial mHorInterstitialAd;//横版插屏广告
    private MMAdInterstitial mInterstitialAd;  //竖版插屏
    private Activity mActivity;

    /**
     * Each slot is created and started once per view model.
     */
    public InterstitialViewModel(Application application) {

        super(application);

        mHorInterstitialAd =
                new MMAdInterstitial(getApplication(),
                        "YOUR_HOR_INTERSTITIAL_AD_TAG_ID");
        //创建插屏广告，并传入广告位id

        mInterstitialAd = //创建插屏广告，并传入广告位id
                new MMAdInterstitial(
                        getApplication(),
                        "YOUR_INTERSTITIAL_AD_TAG_ID");

        mHorInterstitialAd.onCreate();
        mInterstitialAd.onCreate();


    }

    /**
     * Stored for requestAd, which passes it as the insert activity of every load.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public MutableLiveData<MMInterstitialAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    private MMAdInterstitial.InsertAdListener mInsertAdListener =
            new MMAdInterstitial.InsertAdListener() {
                @Override
                public void onInsertAdLoaded(List<MMInterstitialAd> ads) {
                    // A non-null list publishes its first element; a null list becomes an error
                    // built with -100.
                    if (ads != null) {

                        mAd.setValue(ads.get(0));
                    } else {
                        mAdError.setValue(new MMAdError(-100));
                    }
                }

                @Override
                public void onInsertAdLoadError(MMAdError error) {
                    // Both slots report through this one listener, so an error does not say which
                    // orientation failed.
                    mAdError.setValue(error);
                }
            };

    /**
     * Both orientations share one config: a 1080 by 1920 image, a 450 by 300 view and deep links
     * allowed; only the slot differs.
     */
    public void requestAd(Boolean isHor) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;

        //插屏广告需要在配置中加上自己的activity
        adConfig.setInsertActivity(mActivity);
        if (isHor) {
            mHorInterstitialAd.load(adConfig, mInsertAdListener);
        } else {
            mInterstitialAd.load(adConfig, mInsertAdListener);
        }


    }

    /**
     * 将pixel值转换为dip值
     *
     * @param px pixel值
     * @return dip值
     */
    public static int px2dip(Context context, float px) {
        // Divides by the display density and rounds to nearest by adding 0.5 before the int cast
        // truncates; a non-positive density counts as 1. For example 300 px at density 2.0 gives
        // 0.5 + 150 = 150.5, truncated to 150.
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0F) {
            density = 1.0F;
        }
        return (int) (0.5F + px / density);
    }
}
