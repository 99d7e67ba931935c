/*
 * Horizontal variant of the splash ad flow. It reuses the activity_splash layout but hides the
 * slogan group, and its config sets no view size and no slogan color. Loading, the canJump
 * handshake between the ad's end callbacks and onPause/onResume, and the jump to AppDummyActivity
 * work as in SplashActivity.
 */
package demo.ui.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import demo.ui.BaseActivity;

public class SplashHorActivity extends BaseActivity {

    private static String AD_TAG_ID = "YOUR_SPLASH_HOR_AD_TAG_ID";
    private MMAdSplash mAdSplash;
    private boolean canJump = false;
    private int timeout = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        timeout = getIntent().getIntExtra("timeout", 1000);
        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();
        // With the slogan group hidden, requestAd neither reads nor sets a slogan color.
        findViewById(R.id.slogan_view_group).setVisibility(View.GONE);
        requestAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause always clears canJump, it is true here only if an end callback arrived
        // while the activity was paused; the jump that callback deferred happens now. Otherwise
        // this call just marks the activity as resumed.
        if (canJump) {
            goDummyHomePage();
        }
        canJump = true;
    }

    @Override
    public void onBackPressed() {
        //sample; disable back press
    }

    private void requestAd() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        // timeout is the value from the intent extra, or 1000 if the extra was absent.
        config.splashAdTimeOut = timeout;
        config.setSplashActivity(this);
        config.setSplashContainer(findViewById(R.id.splash_container));
        mAdSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                Toast.makeText(SplashHorActivity.this, getString(R.string.ad_load_error,
                        error.errorMessage), Toast.LENGTH_SHORT).show();
                goDummyHomePage();
            }

            /**
             * 广告展示，展示过程中调用一次
             */
            @Override
            public void onAdShow() {
                Toast.makeText(SplashHorActivity.this, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
            }

            /**
             * 广告点击，没次点击都触发，注意有可能出现快速点击的情况
             */
            @Override
            public void onAdClicked() {
                Toast.makeText(SplashHorActivity.this, R.string.ad_click, Toast.LENGTH_SHORT).show();
            }

            /**
             * 广告消失，拉起应用程序等，不一定是用户主动关闭，使用这个计算正常广告使用时间
             */
            @Override
            public void onAdDismissed() {
                // In the foreground canJump is true and the jump happens at once; while paused,
                // the callback only sets the flag for onResume.
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            /**
             * 广告跳过，用户点击跳过
             */
            @Override
            public void onAdSkip() {
                // A skip follows the same rule as a dismissal.
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }
        });

    }

    private void goDummyHomePage() {
        startActivity(new Intent(this, AppDummyActivity.class));
        finish();
    }
}
