/*
 * A multidex Application that initialises the Mi game-center SDK once in onCreate. Later, initSDK
 * initialises the Mimo ad SDK and starts a Mi account login for the given MainActivity. The init
 * and login listeners only log their outcome, and nothing from the login result is kept.
 */
package demo;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MMApplication extends MultiDexApplication {
    private static final String APPID = "YOUR_MI_APP_ID";
    /**
     * Stored by initSDK and passed to miLogin. Because it is static, it keeps a reference to the
     * activity after the call returns.
     */
    private static MainActivity mActivity;
    private static final String TAG = "MMApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APPID);
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        Log.d("initSDK", "initSDK");
        // Runs once per process when the application is created, before initSDK can be called with
        // an activity.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> arg2, int arg0) {
                Log.i("Demo", "Init success");
            }

            @Override
            public void onMiSplashEnd() {

            }
        });

    }

    /**
     * Needs a live activity, because the login flow is launched on it. Each call re-initialises
     * the ad SDK and starts another login.
     */
    public void initSDK(MainActivity act) {
        mActivity = act;
        Log.i(TAG,"广告sdk初始化");
        // Reuses APPID as the ad SDK app id and the app_name string resource as its name, with
        // both debug and staging turned off.
        MiMoNewSdk.init(this, APPID, getString(R.string.app_name), new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG,"广告sdk初始化成功");
            }

            @Override
            public void onFailed(int i) {
                Log.i(TAG,"广告sdk初始化失败"+i);
            }
        });
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Code 0 is success. -102, -12 and -18006 are logged as failure, cancel and login
                // already in progress, and any other code falls through to the generic failure
                // log.
                switch (code) {
                    case 0:
                        Log.i(TAG,"小米登录成功");
                        // The uid and session id are read but their values are discarded.
                        miAccountInfo.getUid();
                        miAccountInfo.getSessionId();
                        break;
                    case -102:
                        Log.i(TAG,"登录失败");
                        break;
                    case -12:
                        Log.i(TAG,"取消登录");
                        break;
                    case -18006:
                        Log.i(TAG,"登录操作正在进行中");
                        break;
                    default:
                        Log.i(TAG,"登录失败");
                        break;
                }
            }
        });
    }
}
