package demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.ValueCallback;

import com.midevik.jgdnc.mi.R;

import demo.ui.SecretUrlView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's screen: the loading splash over the ad containers, and the privacy page kept hidden
 * until it is asked for. The ad views are made once the user has agreed to the privacy policy.
 */
public class MainActivity extends Activity {
    public static SplashDialog mSplashDialog = null;
    public static RuntimeProxy mProxy = null;

    public View urlView_container;
    public View feedBox_container;
    public View feed_container;
    public SecretUrlView mSecretUrlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;
        setContentView(R.layout.activity_main);
        urlView_container = findViewById(R.id.urlView_container);
        feedBox_container = findViewById(R.id.feedBox_container);
        feed_container = findViewById(R.id.feed_container);
        mSecretUrlView = new SecretUrlView(this);
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
    }

    /**
     * The user has agreed to the privacy policy: the SDKs start, the ad views start loading, and
     * the reply is {"result":1}.
     */
    public void onUserAgreed(JSONObject data, ValueCallback<JSONObject> callback) {
        ((MMApplication) getApplication()).initSDK(this);
        mProxy = new RuntimeProxy(this);
        JSONObject result = new JSONObject();
        try {
            result.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(result);
    }

    public void exitGame() {
        finish();
        Process.killProcess(Process.myPid());
    }
}
