package com.xiaomi.ad.mediation.feedad;

import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

/** Feed ads of any pattern, with or without an icon; the stand-in loader only makes large-image ads. */
public class FeedAdSamples {
    public static MMFeedAd ad(final int patternType, boolean withIcon, int imageCount) {
        List<MMAdImage> images = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            images.add(new MMAdImage("file:///image" + i + ".png"));
        }
        MMAdImage icon = withIcon ? new MMAdImage("file:///icon.png") : null;
        return new MMFeedAd("Pattern " + patternType, "D", "B", "Go", icon, images) {
            @Override
            public int getPatternType() {
                return patternType;
            }
        };
    }
}
