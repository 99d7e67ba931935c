/*
 * Loads one full-screen interstitial ad through the mediation SDK's portrait slot and shows it on
 * request, answering a JSON callback with the outcome. The constructor calls init, which creates
 * and starts a slot and requests a load. The load listener sets adIsLoad and stores the ad both in
 * mFullScreenAdData and in mFullScreenAd. showFullScreenAd answers 0 at once and reloads when
 * nothing is loaded; otherwise it attaches an interaction listener, flips orientation if isHor is
 * set, and shows the ad. On close the listener answers 1, releases the ad through onDestroy and
 * calls init for the next one.
 */
package demo.ui.fullscreenInterstitialad;

import android.arch.lifecycle.MutableLiveData;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialView {

    private static String TAG = "InterstitialView";

    //-----竖版
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    //-----横板
    private MMAdFullScreenInterstitial mHorFullScreenInterstitialAd;

    /**
     * Holds the loaded ad until it is shown; showFullScreenAd treats a null value as nothing to
     * show, and onAdShown sets it back to null.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullScreenAdData = new MutableLiveData<>();

    /**
     * Same ad as mFullScreenAdData, but it is kept after showing so onDestroy can still release it
     * once the LiveData has been cleared.
     */
    private MMFullScreenInterstitialAd mFullScreenAd = null;

    /**
     * Receives each load error, including one built with -100 when the SDK reports success with a
     * null ad.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    /**
     * When true, changeScreenOrientation flips the requested orientation; onAdClosed flips back
     * and then resets it to false.
     */
    private Boolean isHor = false;
    private MainActivity mActivity;


    /**
     * The activity supplies the Application for the slot and the host for ad insertion and
     * display; init then starts the first load.
     */
    public InterstitialView(MainActivity mainActivity) {
        this.mActivity = mainActivity;
        init();
    }

    /**
     * Runs from the constructor, after a show request with nothing loaded, and after each close,
     * so every load cycle builds its slot anew.
     */
    public void init() {


        mVerFullScreenInterstitialAd =
                new MMAdFullScreenInterstitial(
                        mActivity.getApplication(),
                        VER_FULLSCREEN_AD_TAG_ID);

        Log.e(TAG, "初始化插屏");
        // Cleared so a show request made before this load finishes answers 0.
        adIsLoad = false;


        // The slot's onCreate is called before any load is requested on it.
        mVerFullScreenInterstitialAd.onCreate();
        // useHorAd false selects the portrait slot built just above.
        requestAd(false, false);


    }

    /**
     * isHor is not read here; only useHorAd chooses which slot loads.
     */
    public void requestAd(Boolean isHor, Boolean useHorAd) {
        // Both slots share one config: a 1080 by 1920 image and view with deep links allowed, and
        // the activity set as the insert activity.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        if (useHorAd) {
            mHorFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        } else {
            mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        }
    }

    /**
     * Callback of the latest show that reached an ad; onAdClosed answers it with result 1.
     */
    ValueCallback<JSONObject> callback;


    /**
     * True once a non-null ad has loaded; init sets it back to false. A load error leaves it
     * false, so the next showFullScreenAd answers 0 and starts a new load.
     */
    private boolean adIsLoad = false;

    /**
     * 全屏插屏广告监听器
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener =
            new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {


                    // A null ad is reported as an error and leaves adIsLoad false.
                    if (mmFullScreenInterstitialAd == null) {
                        mAdError.setValue(new MMAdError(-100));
                        return;
                    } else {
                        // Setting the flag and both references lets showFullScreenAd find the ad
                        // and onDestroy release it.
                        adIsLoad = true;
                        mFullScreenAdData.setValue(mmFullScreenInterstitialAd);
                        mFullScreenAd = mmFullScreenInterstitialAd;
                        Log.e(TAG, "全屏插屏加载成功");
                    }
                }

                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                    // The error is only stored and logged; a new load waits for the next
                    // showFullScreenAd call.
                    mAdError.setValue(mmAdError);
                    Log.e(TAG, "全屏插屏加载报错" + mmAdError);
                }
            };

    /**
     * The callback receives {"result":0} right away when no ad is loaded, or {"result":1} after
     * the ad it shows closes. It is kept in a field because the close arrives later.
     */
    public void showFullScreenAd(ValueCallback<JSONObject> valueCallback) {
        // Answering first and then calling init means this request gets no ad, but a later call
        // may find the new one loaded.
        if (!adIsLoad) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueCallback.onReceiveValue(jsonObject);
            init();
            return;
        }

        // onAdShown clears this value, so a call made while an ad is on screen skips the show and
        // the shown ad's caller keeps the callback.
        if (mFullScreenAdData.getValue() != null) {
            callback = valueCallback;


            // The listener is set before showAd, so this show's events, including the close that
            // answers the callback, reach it.
            mFullScreenAdData
                    .getValue()
                    .setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            mFullScreenAdData
                                    .setValue(null);
                            MLog.i(TAG, "全屏插屏展示成功");
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            MLog.i(TAG, "全屏插屏广告被点击");
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            MLog.i(TAG, "全屏插屏广告完成");
                        }

                        @Override
                        public void onAdClosed(
                                MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            // Restores the orientation flipped before showing, then clears isHor
                            // so later calls leave orientation alone.
                            changeScreenOrientation();
                            isHor = false;
                            MLog.i(TAG, "全屏插屏被关闭");


                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Uses the stored callback, because this event arrives after
                            // showFullScreenAd has returned.
                            callback.onReceiveValue(jsonObject);
                            // onDestroy releases the closed ad through mFullScreenAd; init then
                            // builds a new slot and loads the next ad, with adIsLoad false until
                            // it arrives.
                            onDestroy();
                            init();


                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            MLog.i(TAG, "全屏插屏跳过");
                        }

                        @Override
                        public void onAdRenderFail(
                                MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                            MLog.i(TAG, "全屏插屏渲染失败");
                        }
                    });
            // Runs before showAd, so with isHor set the ad appears in the flipped orientation.
            changeScreenOrientation();
            mFullScreenAdData
                    .getValue()
                    .showAd(mActivity);
        }
    }


    /**
     * Swaps orientation from the current configuration: landscape requests portrait and portrait
     * requests landscape. With isHor false, or any other orientation value, the requested
     * orientation is left unchanged.
     */
    private void changeScreenOrientation() {
        if (!isHor) {
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Ad slot IDs for the SDK; init builds the portrait slot from VER_FULLSCREEN_AD_TAG_ID.
     */
    private static String HOR_FULLSCREEN_AD_TAG_ID = "YOUR_HOR_FULLSCREEN_AD_TAG_ID";
    private static String VER_FULLSCREEN_AD_TAG_ID_TEST = "YOUR_VER_FULLSCREEN_AD_TAG_ID_TEST";
    private static String VER_FULLSCREEN_AD_TAG_ID = "YOUR_VER_FULLSCREEN_AD_TAG_ID";



    /**
     * Releases the last loaded ad, which mFullScreenAd still holds after onAdShown has cleared the
     * LiveData; before the first successful load it does nothing.
     */
    public void onDestroy() {
        if (mFullScreenAd != null) {
            //释放内存
            mFullScreenAd.onDestroy();
        }

    }


}
