// Stand-in for the ad mediation SDK's configuration (the real SDK can't be had here): two flags,
// set through a builder and read or changed through the public fields.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public boolean isDebug;
    public boolean isStaging;

    public static class Builder {
        private boolean debug;
        private boolean staging;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            this.staging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            MIMOAdSdkConfig config = new MIMOAdSdkConfig();
            config.isDebug = debug;
            config.isStaging = staging;
            return config;
        }
    }
}
