/*
 * Loads one feed ad for the activity's feed_container, turns its fields into a JSON array string,
 * and renders it on request. Creating the object calls init, which hides the container, builds a
 * new loader and starts a load. A successful load stores the ad, sets isLoadFeedAd and fills
 * content. getFeedAdData hands content to a callback, and showFeedAdView shows the container and
 * registers the ad's views. The close button, an ad click, and a getFeedAdData call made before
 * any ad is loaded all reset the loader and load again. isLoadFeedAd is cleared once the SDK
 * reports the ad shown.
 */
package demo.ui.feedad;

import android.arch.lifecycle.MutableLiveData;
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

public class FeedAdView {
    public static final String FEED_POS_ID = "YOUR_FEED_POS_ID";
    private static String TAG = "FeedAdView";
    private View mView;
    private ImageView BtnImage;
    private MMAdFeed mmAdFeed;
    /**
     * Holds the latest ad. setValue is used, so the load callbacks must run on the main thread.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * True only between a successful load and the SDK's shown callback; getFeedAdData and
     * showFeedAdView both check it.
     */
    private Boolean isLoadFeedAd = false;
    /**
     * The JSON array built by updateContent. It stays empty until the first ad loads.
     */
    private String content = "";

    private MainActivity mActivity;

    private ViewGroup mAdContent;
    // 带有广告标识的容器view
    private ViewGroup mAdViewContainer;
    private TextView mCTAView;

    ValueCallback<String> callback;

    public FeedAdView(MainActivity mainActivity){
        mActivity = mainActivity;
        init();
    }

    /**
     * Runs from the constructor, the close button and an ad click. Each run drops the loaded flag
     * and starts a new load before the container is hidden.
     */
    public void init(){
        Log.e(TAG,"初始化自渲染广告");
        isLoadFeedAd = false;
        initAdFeed();
        mView = mActivity.feed_container;
        mView.setVisibility(View.GONE);
        mView.findViewById(R.id.view_ad_close).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.view_ad_logo).setVisibility(View.VISIBLE);
        // Closing hides the ad, then reloads, so the next show has a new ad.
        mView.findViewById(R.id.view_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
                onDestroy();
                init();
            }
        });
    }

    public void initAdFeed() {
        // A new loader is created on every init; the old one is simply replaced.
        mmAdFeed = new MMAdFeed(mActivity.getApplication(), FEED_POS_ID);
        mmAdFeed.onCreate();
        requestAd();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for one ad with a 240 by 240 image.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // Only the first ad in the list is used. A null or empty list is stored as an
                // error instead.
                if (null != list && list.size() != 0) {
                    mAd.setValue(list.get(0));
                    Log.e(TAG,"自渲染广告加载成功"+mAd);
                    onAdLoaded(mAd.getValue());
                } else {
                    mAdError.setValue(new MMAdError(-100));
                    Log.e(TAG,"自渲染广告数据为空");
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdError.setValue(mmAdError);
                Log.e(TAG,"自渲染广告加载报错"+mmAdError);
            }
        });
    }

    private void onAdLoaded(MMFeedAd ad) {
        isLoadFeedAd = true;
        updateContent(ad);
    }

    /**
     * If no ad is loaded, this starts a new load and returns without calling the callback, so
     * callers must ask again later. Otherwise the callback is kept in a field and gets the current
     * JSON string at once.
     */
    public void getFeedAdData(final ValueCallback<String> callback){
        if(!isLoadFeedAd){
            this.onDestroy();
            this.init();
            return;
        }
        Log.d(TAG,"返回渲染广告数据");
        this.callback = callback;
        callback.onReceiveValue(content);
    }

    public void showFeedAdView(JSONObject touchData){
        if(!isLoadFeedAd){
            return;
        }
        // touchData must not be null, since its toString is called here.
        Log.d(TAG,"showFeedAd "+touchData.toString());
        try {
            // If touchSwitch is missing or not a boolean, the exception is swallowed and the close
            // button keeps its current size.
            Boolean touchSwitch = touchData.getBoolean("touchSwitch");
            if(touchSwitch){
                Log.d(TAG,"showFeedAd 关闭按钮开关打开");
                setBtnImgSize(true);
            }else {
                Log.d(TAG,"showFeedAd 关闭按钮开关关闭");
                setBtnImgSize(false);
            }
        } catch (JSONException e) {
        }
        mView.setVisibility(View.VISIBLE);
        // These views are looked up before renderAd, which reads them from the fields.
        mAdContent = mView.findViewById(R.id.view_ad_view);
        mCTAView = mView.findViewById(R.id.view_ad_cta);
        mAdViewContainer = mView.findViewById(R.id.view_ad_container);
        renderAd(mAd.getValue());
    }

    /**
     * Sets the close button to 35 pixels square when true and 70 pixels when false. The button's
     * layout params must be MarginLayoutParams, or the cast throws.
     */
    public void setBtnImgSize(Boolean isOpen){
        BtnImage = mView.findViewById(R.id.view_ad_close);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) BtnImage.getLayoutParams();
        if(isOpen){
            layoutParams.height = 35;
            layoutParams.width = 35;
        }else{
            layoutParams.height = 70;
            layoutParams.width = 70;
        }
        BtnImage.setLayoutParams(layoutParams);
    }

    private void updateContent(MMFeedAd ad) {
        // The icon URL is computed once and used in both the log text and the JSON entries.
        String iconUrl = ad.getIcon() == null ? null : ad.getIcon().getUrl();
        StringBuilder builder = new StringBuilder();
        builder.append("广告标题:").append(ad.getTitle())
                .append("\n")
                .append("广告描述:").append(ad.getDescription())
                .append("\n")
                .append("广告主图:").append(getImageUrl(ad))
                .append("广告标识:").append(ad.getBrand())
                .append("\n")
                .append("操作按钮文案:").append(ad.getCTAText())
                .append("\n")
                .append("广告图标:").append(iconUrl)
                .append("\n")
                .append("广告类别:").append(ad.getPatternType()+ " ").append(getAdStyleName(ad.getPatternType()))
                .append("\n")
                .append("广告类型:").append(getInteractType(ad.getInteractionType()))
                .append("\n");

        Log.d(TAG, "自渲染广告类型字符"+builder);

        // 以JSON数组的形式拼接广告数据
        String[] arr = {ad.getTitle(),ad.getDescription(),getImageUrl(ad),ad.getBrand(),ad.getCTAText(),iconUrl,getInteractType(ad.getInteractionType())};
        StringBuilder result = new StringBuilder();
        result.append("[");
        String[] keys = {"adTitle","adDesc","adImgUrl","adBrand","adCTAText","adIconUrl","adPatternType"};
        for(int i = 0; i < arr.length; i++){
            // String.valueOf turns a null value into the text "null", and quote escapes it. For
            // example, a title A gives {"name":"adTitle","value":"A"}, and the image URLs keep
            // their newlines as \n escapes.
            result.append("{\"name\":\""+ keys[i] +"\",\"value\":"+JSONObject.quote(String.valueOf(arr[i]))+"},");
        }
        // Removes the comma after the last entry; the array always has seven entries, so there is
        // always one to remove.
        result.deleteCharAt(result.length()-1);
        result.append("]");

        this.content = result.toString();
        Log.d(TAG, "自渲染广告类型解析" + this.content);

    }

    /**
     * Each URL is followed by a newline; an empty image list gives an empty string.
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder builder = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            builder.append(image.getUrl() + "\n");
        }
        return builder.toString();
    }

    /**
     * Names only pattern types 1, 2 and 4; all others get the unknown label.
     */
    private String getAdStyleName(int type) {
        if (type == 1) {
            return "大图";
        } else if (type == 2) {
            return "小图";
        } else if (type == 4) {
            return "组图";
        }
        return "未知";
    }

    /**
     * Codes 1 to 4 map to names, and every other code gives "unknown".
     */
    private String getInteractType(int interactType) {
        String type = "unknown";
        // 广告跳转
        if (interactType == 2) {
            type = "webpage";
        } else if (interactType == 1) {
            // App下载
            type = "download";
        } else if (interactType == 3) {
            // 唤醒
            type = "deeplink";
        } else if (interactType == 4) {
            type = "makecall";
        }
        return type;
    }

    // 渲染信息流广告
    private void renderAd(MMFeedAd ad) {
        // 可点击View列表，将需要点击的View传入
        List<View> clickableViews = new ArrayList<>();
        // 点击广告的通用区域，不区分每个点击view点击，将整体区域的点击信息收集
        clickableViews.add(mAdContent);


        // 将cta文案点击后单独归因
        List<View> ctaViews = new ArrayList<>();
        // CTA clicks are reported apart from the general ad area.
        ctaViews.add(mCTAView);

        // 下面简单处理了一下，可根据接入点自身需求进行定制
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);

        MMFeedAd feedAd = mAd.getValue();
        // 接入方调用广告注册
        feedAd.registerView(mActivity, mAdViewContainer, mAdContent, clickableViews,
                ctaViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd data) {
                        // 广告展示回调
                        Log.d(FeedAdView.TAG,"自渲染广告展示成功");
                        // Clearing the flag makes the next getFeedAdData call reload instead of
                        // returning data for an ad already shown.
                        isLoadFeedAd = false;
                    }

                    @Override
                    public void onAdClicked(MMFeedAd data) {
                        // 广告点击
                        Log.d(FeedAdView.TAG,"自渲染被点击");
                        // A click hides the ad and starts a new load, like the close button.
                        mView.setVisibility(View.GONE);
                        onDestroy();
                        init();
                    }

                    @Override
                    public void onAdError(MMFeedAd data, MMAdError error) {
                        // 广告错误
                        Log.d(FeedAdView.TAG,"自渲染展示失败"+error);
                    }
                }, null);

        // 开发者根据自己的需求进行渲染
        TextView titleTv = mView.findViewById(R.id.view_title);
        titleTv.setText(ad.getTitle());

        TextView descTv = mView.findViewById(R.id.view_desc);
        descTv.setText(ad.getDescription());

        if (!TextUtils.isEmpty(ad.getCTAText())) {
            mCTAView.setText(ad.getCTAText());
        }

        ImageView iconView = mView.findViewById(R.id.view_icon);
        ImageView largeImageView = mView.findViewById(R.id.view_large_image);
        FrameLayout videoContainerView = mView.findViewById(R.id.view_video_container);
        // Only a video ad fills this container, so an earlier ad's video does not remain.
        videoContainerView.removeAllViews();
        // Unlike the fragment, failed image cases here show no message, and the video container's
        // visibility is not changed.
        switch (ad.getPatternType()) {
            case 1:
                // 大图
                if (ad.getImageList().size() > 0) {
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(largeImageView);
                    largeImageView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                }
                break;
            case 5: // 视频
                largeImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);

                // The video view is added with no explicit layout params.
                videoContainerView.addView(ad.getVideoView(mActivity));
                break;
            case 2:
                // 小图
                if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(iconView);
                    iconView.setVisibility(View.VISIBLE);
                    largeImageView.setVisibility(View.GONE);
                }
                // When images exist, the first one replaces any icon just loaded and also fills
                // the large image view, so both views are shown.
                if (ad.getImageList().size() > 0) {
                    // 有图片时用第一张图同时填充图标和大图
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(iconView);
                    iconView.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(largeImageView);
                    largeImageView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                // 组图
                largeImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(iconView);
                }
                // The group branch shows only the icon view and loads the icon if there is one.
                if(ad.getImageList().size() > 0) {
                    ad.getImageList().get(0);
                }
                break;
            default:
        }
    }

    private void setCompsImgVisibility(int visibility){

    }


    /**
     * Only drops the loader reference; init then creates a new one.
     */
    public void onDestroy() {
        if (mmAdFeed != null){
            mmAdFeed = null;
        }
    }
}
