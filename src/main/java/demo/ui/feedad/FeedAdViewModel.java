/*
 * Owns one feed loader, built for slot index 0 at construction and rebuilt by initAdFeed for
 * another index. Each load's outcome is published through two LiveData fields: the first ad on
 * success, or an error otherwise. Observers need to watch both, since a failure never sets mAd and
 * a success never sets mAdError.
 */
package demo.ui.feedad;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the feed loader for the chosen slot and the load results as LiveData for FeedAdFragment.
 */
public class FeedAdViewModel extends AndroidViewModel {

    private static String FEED_AD_1 = "YOUR_FEED_AD_TAG_ID_1";
    private static String FEED_AD_2 = "YOUR_FEED_AD_TAG_ID_2";
    private static String FEED_AD_3 = "YOUR_FEED_AD_TAG_ID_3";

    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    private MMAdFeed mAdFeed;

    /**
     * Index order must match the radio buttons native_1 to native_3 in FeedAdFragment.
     */
    private List<String> feedIdList = Arrays.asList(FEED_AD_1, FEED_AD_2, FEED_AD_3);

    public FeedAdViewModel(@NonNull Application application) {
        super(application);
        initAdFeed(0);
    }

    public MutableLiveData<MMFeedAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * index has to be 0, 1 or 2; anything else throws from List.get. Later requests use the loader
     * created here.
     */
    public void initAdFeed(int index) {
        mAdFeed = new MMAdFeed(getApplication(), feedIdList.get(index));
        mAdFeed.onCreate();
    }

    /**
     * Asks for a single 240 by 240 ad from whichever loader initAdFeed created last.
     */
    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty list is turned into an MMAdError built with -100, so observers
                // of mAdError also see loads that returned nothing.
                if (list != null && !list.isEmpty()) {
                    // setValue, unlike postValue, must run on the main thread, so this relies on
                    // the SDK calling the listener there.
                    mAd.setValue(list.get(0));
                } else {
                    mAdError.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mAdError.setValue(error);
            }
        });
    }
}
