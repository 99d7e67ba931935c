// Stand-in for the ad mediation SDK's ad image (the real SDK can't be had here): just its URL.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
