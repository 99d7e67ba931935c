/*
 * Loads one native feed ad through the mediation SDK, shows it in a box over the activity when
 * asked, and reports the outcome to the caller through a JSON callback. init creates a fresh
 * MMAdFeed for the current FEED_POS_ID and starts a load. A successful load stores the ad in mAd
 * and sets isLoadFeedAd, which showFeedAdView checks before it makes the box visible and binds the
 * ad through renderAd. An ad click, a permitted close click or hideFeedBoxAd hides the box and
 * runs onDestroy then init, so each shown ad is followed by a new load. The show and click
 * counters survive these resets, while the close threshold counters are read again from the JSON
 * on every show.
 */
package demo.ui.feedad;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdBoxView {

    private static String TAG = "FeedAdBoxView";
    private MainActivity mActivity;
    //广告位ID
    public static String FEED_POS_ID = "YOUR_FEED_POS_ID";


    private MMAdFeed mmAdFeed;

    //广告数据
    private Boolean isLoadFeedAd  = false;
    /**
     * Holds the last loaded ad. Neither onDestroy nor init clears it, so it keeps the previous ad
     * until a new load replaces it; isLoadFeedAd, not this value, decides whether it may be shown.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError  = new MutableLiveData<>();

    /**
     * Follows the box visibility: set true when the ad is shown, false on hide, ad click or
     * permitted close.
     */
    public Boolean  isShowFeedBox = false;
    /**
     * These counters are never reset, not even by init; each is appended to its reported event as
     * a running count.
     */
    private int showAdTimes = 0;
    private int clickCloseBtnTimes = 0;

    /**
     * The threshold comes from the backend and the current count from the caller, both through
     * showFeedAdView; both are boxed and are unboxed by the comparisons in isCloseAllowed.
     */
    Integer closeBtnOpenAdCnt = 0;
    Integer curCloseFeedBoxAdCnt = 0;

    private Float touchX;
    private Float touchY;

    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    private TextView mCTAView;

    /**
     * Replaced on every showFeedAdView call, so the click and close handlers answer whichever
     * callback was passed last.
     */
    ValueCallback<JSONObject> callback;

    private View mView;

    private ImageView BtnImage;

    private int clickOpenCntTimes = 0;

    private View gameView;


    /**
     * activity.feedBox_container must already point to the box view, because init reads it and
     * hides it; construction also starts the first ad load.
     */
    public FeedAdBoxView(MainActivity activity){
       this.mActivity = activity;
       init();
    }


    /**
     * Called again after every close, click or hide: it clears the load flag, builds a new feed
     * instance that starts its own request, and hides the box.
     */
    public void init(){
        Log.e(TAG, "\u521d\u59cb\u5316\u63d2\u5c4f\u6837\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a");
        isLoadFeedAd = false;
        //初始化广告
        initAdFeed();
        mView = mActivity.feedBox_container;
        mView.setVisibility(View.GONE);
        isShowFeedBox = false;
    }

    public Boolean getIsShowFeedBox() {
        return isShowFeedBox;
    }

    /**
     * Divides by density and adds 0.5 so the int cast rounds to nearest; 900 px at density 3 gives
     * 300 dp.
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Multiplies by density and rounds the same way; 300 dp at density 2.625 is 787.5, plus 0.5
     * gives 788 px.
     */
    public int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * The box's layout params must be MarginLayoutParams, or the cast throws. Zero means no
     * position was given; any other value is used as the top margin in pixels as it stands.
     */
    public void setFeedBoxPos(int boxTopMargin){
        ViewGroup.MarginLayoutParams feedBoxMg =  (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        if(boxTopMargin == 0){
            //未指定位置时贴近屏幕底部
            int feedBoxHeight = dp2px(mActivity.getBaseContext() , 300);
            Point outSize = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
            //当前设备高度
            int deviceHeight = outSize.y;
            // Real size includes system bars, so the box sits against the physical bottom edge.
            // With a height of 2340 px and density 3, this gives 2340 - 900 = 1440 px.
            feedBoxMg.topMargin = deviceHeight - feedBoxHeight;
            mView.setLayoutParams(feedBoxMg);
        }else {
            feedBoxMg.topMargin = boxTopMargin;
            mView.setLayoutParams(feedBoxMg);
        }
    }

    /**
     * A missing boxAdId key makes getString throw, which is only printed. Null, empty or the text
     * "null" also leave the current id. A new id takes effect only at the next init.
     */
    public void setFeedAdId(JSONObject result){
        Log.d(TAG,"setFeedAdId-FeedboxAd "+result.toString());
        try {
            String boxAdId = result.getString("boxAdId");
            if(boxAdId == null || boxAdId.isEmpty() || "null".equals(boxAdId)){
                return;
            }
            if ( boxAdId != null || boxAdId.length() != 0)  {
                FEED_POS_ID = boxAdId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化信息流广告
     */
    public void initAdFeed() {

        // Uses the application context and the id current at this moment; onCreate runs before the
        // load that requestAd starts.
        mmAdFeed = new MMAdFeed(mActivity.getApplication() , FEED_POS_ID);
        mmAdFeed.onCreate();
        requestAd();
    }

    /**
     * 请求广告
     *
     */
    public void requestAd() {
        // Asks for a single ad with 240 by 240 images.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(final List<MMFeedAd> ads) {
                // An empty result is stored as error code -100, and isLoadFeedAd stays false, so a
                // show request gets result 0.
                if(ads == null || ads.size() == 0){
                    mAdError.setValue(new MMAdError(-100));
                    Log.e(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                // Only the first ad is kept; LiveData setValue must run on the main thread, or it
                // throws.
                mAd.setValue(ads.get(0));
                Log.e(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u52a0\u8f7d\u6210\u529f" + mAd);
                onAdLoaded(mAd.getValue());//广告数据加载完毕
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // The error is only stored and logged; no retry happens here, and the next load
                // waits for init.
                mAdError.setValue(error);
                Log.e(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u52a0\u8f7d\u62a5\u9519" + error);
            }
        });
    }


    /**
     * Ignores its argument and only marks that an ad is ready.
     */
    private void onAdLoaded(MMFeedAd mmFeedAd){
        isLoadFeedAd = true;
    }

    /**
     * Sends result 0 at once when no ad is ready. Otherwise the result, 1, is sent later from the
     * ad click or the permitted close handler.
     */
    public void showFeedAdView( JSONObject result,ValueCallback<JSONObject> valueCallback){
        callback = valueCallback;

        // The flag is false before the first load, after each init and after onAdShown, so a
        // second call for an ad already shown gets result 0.
        if(!isLoadFeedAd ){
            JSONObject result_no = new JSONObject();
            try {
                //广告未加载，无法展示
                result_no.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //返回结果
            callback.onReceiveValue(result_no);
            return;
        }

        try {

            // Expects touchSwitch, closeBtnOpenAdCnt and curCloseFeedBoxAdCnt. If parsing stops
            // early, the counters keep the values from the previous call, or 0 before the first.
            Boolean touchSwitch = result.getBoolean("touchSwitch");
            closeBtnOpenAdCnt = result.getInt("closeBtnOpenAdCnt");
            curCloseFeedBoxAdCnt = result.getInt("curCloseFeedBoxAdCnt");

            Log.d(TAG, "showBoxFeedAdView \u5173\u95ed\u6309\u94ae\u540e\u53f0\u53c2\u6570" + closeBtnOpenAdCnt );
            Log.d(TAG, "showBoxFeedAdView \u5173\u95ed\u6309\u94ae\u5df2\u7ecf\u70b9\u51fb\u6b21\u6570" + curCloseFeedBoxAdCnt);

            // Switch on gives the small close button, off gives the large one.
            if(touchSwitch ){
                Log.d(TAG, "showBoxFeedAdView \u5173\u95ed\u6309\u94ae\u5f00\u5173\u6253\u5f00");
                setBtnImgSize(true);
            }else {
                Log.d(TAG, "showBoxFeedAdView \u5173\u95ed\u6309\u94ae\u5f00\u5173\u5173\u95ed");
                setBtnImgSize(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The box is shown even when the JSON parse failed; the close button then keeps the size
        // set on an earlier call.
        mView.setVisibility(View.VISIBLE);
        isShowFeedBox = true;

        //广告容器
        mAdViewContainer = mView.findViewById(R.id.view_feedBox_container);
        //内容区域
        mAdContent = mView.findViewById(R.id.view_feedBox_view);
        //点击区域
        mCTAView = mView.findViewById(R.id.view_feedBox_BtnText);
        //关闭按钮
        mView.findViewById(R.id.view_feedBox_close).setVisibility(View.VISIBLE);

        //点击次数达到后台参数后，关闭按钮才能真正关闭
        if(isCloseAllowed()){
            // The handler is only set once the close threshold is nonzero and reached. Below that,
            // the button shows with no handler, also on the reused view.
            mView.findViewById(R.id.view_feedBox_close).setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    //关闭广告
                    clickCloseBtnTimes ++;
                    // The close event is reported with its running count before the callback is
                    // answered.
                    mActivity.mProxy.tdEventReport("\u70b9\u51fb\u63d2\u5c4f\u539f\u751f\u5e7f\u544a\u5173\u95ed\u6309\u94ae", "clickCloseBtn", clickCloseBtnTimes + "\u6b21");

                    JSONObject result = new JSONObject();
                    try {
                        //广告成功展示
                        result.put("result", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //返回结果
                    callback.onReceiveValue(result);
                    Log.d(TAG, "showBoxFeedAdView \u771f\u6b63\u7684\u5173\u95ed");

                    // The box is hidden and the feed rebuilt only after the caller has received
                    // result 1.
                    mView.setVisibility(View.GONE);
                    isShowFeedBox = false;

                    onDestroy();
                    init();

                }
            });
        } else {
            mView.findViewById(R.id.view_feedBox_close).setOnClickListener(null);
        }

        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u6e32\u67d3" );
        // mAd is not null here, because isLoadFeedAd becomes true only after setValue.
        renderAd(mAd.getValue());
        // Counted for each call that gets past the load check, not on the SDK's onAdShown.
        showAdTimes++;
        mActivity.mProxy.tdEventReport("\u5c55\u793a\u63d2\u5c4f\u539f\u751f\u5e7f\u544a", "showBoxFeedAd",showAdTimes+"\u6b21");


    }

    /**
     * The close button really closes, and an ad click also counts as a close click, only once the
     * nonzero threshold from the backend is reached.
     */
    private boolean isCloseAllowed() {
        // With threshold 3, a count of 2 gives false and 3 gives true; a threshold of 0 always
        // gives false.
        return closeBtnOpenAdCnt != 0 && closeBtnOpenAdCnt <= curCloseFeedBoxAdCnt;
    }

    /**
     * The sizes 35 and 70 are raw pixels written into the layout params, with no dp conversion.
     */
    public  void  setBtnImgSize(Boolean touchSwitch){
        BtnImage = mView.findViewById(R.id.view_feedBox_close);
        Log.d(TAG,"showBoxFeedAdView \u8bbe\u7f6e\u5173\u95ed\u6309\u94ae\u7f29\u653e"+touchSwitch);
        ViewGroup.MarginLayoutParams feedBoxBtnMg =  (ViewGroup.MarginLayoutParams) BtnImage.getLayoutParams();
        //开关打开
        if(touchSwitch){
            Log.d(TAG,"showBoxFeedAdView \u8bbe\u7f6e\u5173\u95ed\u6309\u94ae\u5c0f");
            feedBoxBtnMg.height = 35;
            feedBoxBtnMg.width = 35;
        }else {
            Log.d(TAG,"showBoxFeedAdView \u8bbe\u7f6e\u5173\u95ed\u6309\u94ae\u5927");
            feedBoxBtnMg.height = 70;
            feedBoxBtnMg.width = 70;
        }
        BtnImage.setLayoutParams(feedBoxBtnMg);
    }

    /**
     * Hides the box without answering the callback, drops the current feed and starts loading a
     * new ad.
     */
    public void hideFeedBoxAd(){
        mView.setVisibility(View.GONE);
        isShowFeedBox = false;

        onDestroy();
        init();
    }

    /**
     * 渲染广告
     *
     * @param mmFeedAd
     */
    private void renderAd(MMFeedAd mmFeedAd) {
        // A tap on the content area reaches onAdClicked; the CTA text view is registered as the
        // creative view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAdContent);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCTAView);

        // A zero by zero size is passed for the logo.
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);

        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u6e32\u67d3222222" );

        ///注册广告
        mAd.getValue().registerView(mActivity,
                mAdViewContainer, mAdContent, clickableViews,
                creativeViews, logoLayoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u5c55\u793a\u6210\u529f");
                        // Clearing the flag stops the same ad from being shown again through
                        // showFeedAdView until the next load.
                        isLoadFeedAd = false;
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {

                        //上报次数
                        clickOpenCntTimes++;
                        //点击-上报
                        mActivity.mProxy.tdEventReport("\u63d2\u5c4f\u539f\u751f\u5e7f\u544a\u88ab\u70b9\u51fb\u4e0b\u8f7d", "openFeedAd",clickOpenCntTimes+"\u6b21");
                        // Once the nonzero threshold is reached, an ad click is also counted and
                        // reported as a close click.
                        if(isCloseAllowed()){
                            clickCloseBtnTimes ++;
                            mActivity.mProxy.tdEventReport("\u70b9\u51fb\u63d2\u5c4f\u539f\u751f\u5e7f\u544a\u5173\u95ed\u6309\u94ae", "clickCloseBtn",clickCloseBtnTimes+"\u6b21");
                        }
                        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u88ab\u70b9\u51fb" );
                        // The caller receives the same result 1 as for a close, so it cannot tell
                        // a click from a close.
                        JSONObject result = new JSONObject();
                        try {
                            //广告成功展示
                            result.put("result", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //返回结果
                        callback.onReceiveValue(result);

                        // The box is hidden and the feed rebuilt after the callback, as in the
                        // close handler.
                        isShowFeedBox = false;
                        mView.setVisibility(View.GONE);
                        //回收广告
                        onDestroy();
                        //重新初始化，重新加载下一条广告
                        init();
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        // Render errors are only logged; the box stays visible and the load flag
                        // is unchanged.
                        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5c55\u793a\u5931\u8d25" + mmAdError);
                    }
                },
                null);

        //渲染数据
        TextView mTitle = mView.findViewById(R.id.view_feedBox_title);
        TextView mDescription = mView.findViewById(R.id.view_feedBox_desc);

        // The text comes from the parameter, which its only caller passes as mAd's value, the same
        // ad that was registered above.
        mTitle.setText(mmFeedAd.getTitle());
        mDescription.setText(mmFeedAd.getDescription());
        Log.d(TAG, "\u63d2\u5c4f\u5f0f\u81ea\u6e32\u67d3\u5e7f\u544a\u6e32\u67d333333333" );


        //点击按钮
        if (!TextUtils.isEmpty(mmFeedAd.getCTAText())) {
            // When the ad has no CTA text, the view keeps its earlier text.
            mCTAView.setText(mmFeedAd.getCTAText());
        }

        //广告图片
        ImageView mIcon = mView.findViewById(R.id.view_feedBox_image);

        // Types 1 and 2 load the first image with Glide; types 3, 4 and 5 hide the icon; any other
        // type leaves it as it was. For type 1 with no images, the visibility stays as the earlier
        // render left it.
        int patternType = mmFeedAd.getPatternType();
        switch (patternType) {
            case 1:
                List<MMAdImage> adImagesSingle = mmFeedAd.getImageList();
                if (adImagesSingle.size() > 0) {
                    Glide.with(mActivity).load(adImagesSingle.get(0).getUrl()).into(mIcon);
                    mIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                List<MMAdImage> adImages = mmFeedAd.getImageList();
                Glide.with(mActivity).load(adImages.get(0).getUrl()).into(mIcon);
                mIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                mIcon.setVisibility(View.GONE);
                break;
            case 5:
                mIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * 释放广告实例引用
     */
    public void onDestroy() {
        // Only drops the reference to the feed instance; mAd still holds the last ad.
        if(mmAdFeed !=null){
            mmAdFeed = null;
        }

    }

}
