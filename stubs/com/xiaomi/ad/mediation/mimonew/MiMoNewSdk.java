// Stand-in for the ad mediation SDK's entry point (the real SDK can't be had here): init keeps
// the given config and answers the listener at once; an empty app id fails with code -1
// and leaves the config in force unchanged.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final int INIT_ERROR_EMPTY_APP_ID = -1;

    private static MIMOAdSdkConfig sConfig = new MIMOAdSdkConfig.Builder().build();

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onFailed(INIT_ERROR_EMPTY_APP_ID);
            }
            return;
        }
        if (config != null) {
            sConfig = config;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static MIMOAdSdkConfig getMMIMOAdSdkConfig() {
        return sConfig;
    }

    public static void setDebugLog(boolean debug) {
        sConfig.isDebug = debug;
    }

    public static void setStaging(boolean staging) {
        sConfig.isStaging = staging;
    }
}
