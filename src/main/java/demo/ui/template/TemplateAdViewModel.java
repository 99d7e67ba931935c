/*
 * Holds template ad state that outlives the fragment's view: the current MMAdTemplate, chosen by
 * index from six tag ids; the container padding, chosen from three sizes; and LiveData for the
 * last loaded ad and the last error. requestAd pads the container and loads into it. A non-empty
 * result replaces and destroys the previous ad, while an empty result or a load error is posted to
 * the error LiveData. onCleared destroys the ad still held.
 */
package demo.ui.template;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Arrays;
import java.util.List;

public class TemplateAdViewModel extends AndroidViewModel {

    private static String TEMPLATE_AD_1 = "YOUR_TEMPLATE_AD_TAG_ID_1";
    private static String TEMPLATE_AD_2 = "YOUR_TEMPLATE_AD_TAG_ID_2";
    private static String TEMPLATE_AD_3 = "YOUR_TEMPLATE_AD_TAG_ID_3";
    private static String TEMPLATE_AD_4 = "YOUR_TEMPLATE_AD_TAG_ID_4";
    private static String TEMPLATE_AD_5 = "YOUR_TEMPLATE_AD_TAG_ID_5";
    private static String TEMPLATE_AD_6 = "YOUR_TEMPLATE_AD_TAG_ID_6";

    /**
     * Padding in pixels, applied to all four sides of the container by requestAd.
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;

    private MutableLiveData<MMTemplateAd> mAd;
    private MutableLiveData<MMAdError> mAdError;

    private ViewGroup mContainer;

    private MMAdTemplate mAdTemplate;

    private List<String> templateIdList = Arrays.asList(TEMPLATE_AD_1,
            TEMPLATE_AD_2, TEMPLATE_AD_3, TEMPLATE_AD_4, TEMPLATE_AD_5, TEMPLATE_AD_6);

    private List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG, AD_PADDING_SIZE_MIDDLE, AD_PADDING_SIZE_SMALL );
    private int mSize = 0;

    public TemplateAdViewModel(@NonNull Application application) {
        super(application);
        mAd = new MutableLiveData<>();
        mAdError = new MutableLiveData<>();
        // Builds the first template so requestAd works before any radio change.
        initAdTemplate(0);
    }

    public MutableLiveData<MMTemplateAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    public void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * index must be 0 to 5, otherwise List.get throws IndexOutOfBoundsException. Each call builds
     * a fresh template for the chosen tag id.
     */
    public void initAdTemplate(int index) {
        mAdTemplate = new MMAdTemplate(getApplication(), templateIdList.get(index));
        mAdTemplate.onCreate();
    }

    public void setAdSize(int index) {
        // index must be 0 to 2. For example, index 1 gives mSize 50, so the next requestAd pads
        // the container by 50 pixels on each side.
        mSize = adSizeList.get(index);
    }

    public void requestAd() {
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        // setContainer must have been called first, otherwise mContainer is null here.
        mContainer.setPadding(mSize,mSize,mSize,mSize);
        config.setTemplateContainer(mContainer);
        mAdTemplate.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && !list.isEmpty()) {
                    // A newly loaded ad releases the one it replaces.
                    if (mAd.getValue() != null) {
                        mAd.getValue().destroy();
                    }
                    mAd.setValue(list.get(0));
                } else {
                    // A null or empty list is reported as an error with code -100, and the
                    // previous ad stays in mAd.
                    mAdError.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                mAdError.setValue(error);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the latest ad held in mAd is left; earlier ones were destroyed as they were replaced.
        MMTemplateAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
    }

}
