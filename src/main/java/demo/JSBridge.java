/*
 * Static entry points that the LayaAir JS side calls into Java. The splash-screen methods post
 * their work to a main-looper Handler, so MainActivity.mSplashDialog is only touched on the UI
 * thread. The ad methods instead run on the calling thread: they parse a JSON string and forward
 * it to MainActivity.mProxy. Where a ValueCallback is supplied, the result goes back to JS through
 * ExportJavaFunction.CallBackToJS, passing this class and the same method name JS called. If the
 * JSON fails to parse, the stack trace is printed and the call is dropped, so JS gets no callback.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//JSB信息外发接口类，提供JS调用入口
public class JSBridge {
    /**
     * onUserAgreed and ExitGame cast this to MainActivity, so it must hold a MainActivity before
     * either is called; null or another Activity type there throws.
     */
    public static Activity mMainActivity = null;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread JS calls from.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as "#RRGGBB" (for example "#FF8800") or
                // "#AARRGGBB". An unparseable string throws inside this Runnable, which has no
                // catch around it.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(final JSONArray tips) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON array is copied into a String[] inside the Runnable. If a
                    // JSONException is raised, setTips is skipped and the current tips stay
                    // unchanged.
                    final String[] tipArray=new String[tips.length()];
                    for (int i=0;i<tips.length();i++)
                    {
                       tipArray[i]=tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }
    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                // The (int) cast truncates toward zero, so 99.9 shows as 99. The value is passed
                // through as given, without clamping to 0–100.
                MainActivity.mSplashDialog.setPercent((int)percent);
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void onUserAgreed(String data){
        Log.e("1111111","用户同意隐私政策");
        try {
            // This is parsed before MainActivity is involved, so malformed consent data never
            // reaches onUserAgreed on the activity.
            JSONObject userAgreed=new JSONObject(data);
            ((MainActivity)mMainActivity).onUserAgreed(userAgreed, new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(JSONObject value) {
                    // The JSONObject that MainActivity hands back is serialised to a string and
                    // returned under the name "onUserAgreed".
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "onUserAgreed", value.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner calls go straight to mProxy on the caller's thread, without the Handler used by the
     * splash methods.
     */
    public static void ShowBanner() {
        MainActivity.mProxy.ShowBanner();
    }

    public static void refreshBanner(){
        MainActivity.mProxy.refreshBanner();
    }

    public static void HideBanner() {
        MainActivity.mProxy.hideBanner();
    }

    public static void ShowInsertAd(String data) {
        Log.e("ShowInsertAd","显示插屏");
        try {
            JSONObject jsonObj=new JSONObject(data);
            MainActivity.mProxy.ShowInsertAd(jsonObj, new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(JSONObject value) {
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "ShowInsertAd", value.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ShowVideoInsertAd(String data) {
        Log.e("ShowInsertVideoAd","显示视频插屏");
        try {
            JSONObject jsonObj=new JSONObject(data);
            MainActivity.mProxy.ShowInsertVideoAd(jsonObj, new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(JSONObject value) {
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "ShowVideoInsertAd", value.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ExitGame() {
        ((MainActivity)mMainActivity).exitGame();
    }

    public static void PlayVideo(String data) {
        try {
            JSONObject jsonObj=new JSONObject(data);
            // The result comes back to JS asynchronously through the callback, under the name
            // "PlayVideo", once mProxy reports it.
            MainActivity.mProxy.PlayVideo(jsonObj, new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(JSONObject value) {
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "PlayVideo", value.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示原生模板广告
    public static void ShowTemplateAd(){
        Log.e("1111111","显示原生模板");
        MainActivity.mProxy.ShowTemplateAd();
    }

    //获取原生广告数据
    public static void getFeedAdData(String data){
        try {
            JSONObject jsonObj=new JSONObject(data);
            // Unlike the other callbacks, this one receives a String and forwards it unchanged to
            // JS.
            MainActivity.mProxy.getFeedAdData(jsonObj,new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "getFeedAdData", value);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示弹窗样式原生自渲染广告
    public static void showFeedAd(String data){
        Log.e("1111111","显示弹窗样式自渲染广告");
        try {
            JSONObject jsonObj=new JSONObject(data);
            // No callback is passed here, so JS gets no result for this call.
            MainActivity.mProxy.showFeedAd(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示插屏样式原生自渲染广告
    public static void showFeedBoxAd(String data){
        Log.e("1111111","显示插屏样式自渲染广告");
        try {
            JSONObject jsonObj=new JSONObject(data);
            MainActivity.mProxy.showFeedBoxAd(jsonObj, new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(JSONObject value) {
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "showFeedBoxAd", value.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //隐藏插屏样式原生自渲染广告
    public static void hideFeedBoxAd(){
        Log.e("1111111","隐藏插屏样式自渲染广告");
        MainActivity.mProxy.hideFeedBoxAd();
    }

    //显示Banner样式原生自渲染广告
    public static void showFeedBottomAd(){
        Log.e("1111111","显示banner样式自渲染广告");
        MainActivity.mProxy.showFeedBottomAd();
    }

    //刷新Banner样式原生自渲染广告
    public static void refreshFeedBottomAd(){
        Log.e("1111111","刷新banner样式自渲染广告");
        MainActivity.mProxy.refreshFeedBottomAd();
    }

    //TalkingData事件上报
    public static void tdEventReport(String EVENT_ID, String Key, String Value){
        try {
            // Builds a single-entry map, so each report carries exactly one key/value pair. The
            // broad catch below also covers any exception thrown by TalkingDataGA.onEvent.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(Key, Value);
            TalkingDataGA.onEvent(EVENT_ID, map);
        }
       catch (Exception e){
           e.printStackTrace();
       }
    }

    //设置原生广告id
    public static void setFeedAdId(String idObject){
        Log.e("setFeedAdId","设置原生广告id");
        try {
            JSONObject jsonObj=new JSONObject(idObject);
            // The parsed object is handed to mProxy as-is; its keys are not checked here.
            MainActivity.mProxy.setFeedAdId(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
