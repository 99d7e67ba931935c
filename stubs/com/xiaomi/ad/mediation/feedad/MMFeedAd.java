// Stand-in for the ad mediation SDK's feed ad (the real SDK can't be had here): the data MMAdFeed
// built from the slot id, always a large-image (pattern 1) webpage (interaction 2) ad with no logo
// bitmap. registerView answers onAdShown at once, and a click on any registered clickable or
// creative view answers onAdClicked.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private static final int PATTERN_TYPE_LARGE_IMAGE = 1;
    private static final int INTERACTION_TYPE_WEBPAGE = 2;

    private final String mTitle;
    private final String mDescription;
    private final String mBrand;
    private final String mCTAText;
    private final MMAdImage mIcon;
    private final List<MMAdImage> mImageList;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    /** Video events; these stand-in ads carry no video, so it has nothing to report. */
    public interface FeedAdVideoListener {
    }

    MMFeedAd(String title, String description, String brand, String ctaText, MMAdImage icon,
             List<MMAdImage> imageList) {
        mTitle = title;
        mDescription = description;
        mBrand = brand;
        mCTAText = ctaText;
        mIcon = icon;
        mImageList = imageList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCTAText() {
        return mCTAText;
    }

    public MMAdImage getIcon() {
        return mIcon;
    }

    public List<MMAdImage> getImageList() {
        return mImageList;
    }

    public int getPatternType() {
        return PATTERN_TYPE_LARGE_IMAGE;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_WEBPAGE;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getVideoView(Context context) {
        return new View(context);
    }

    public void registerView(Context context, ViewGroup adContainer, ViewGroup adContent,
                             List<View> clickableViews, List<View> creativeViews,
                             FrameLayout.LayoutParams logoLayoutParams,
                             final FeedAdInteractionListener listener,
                             FeedAdVideoListener videoListener) {
        List<View> views = new ArrayList<View>();
        if (clickableViews != null) {
            views.addAll(clickableViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
        if (listener != null) {
            listener.onAdShown(this);
        }
    }
}
