// Stand-in for the game-center SDK's sign-in service (the real SDK can't be had here): Init keeps
// the app info and answers finishInitProcess at once (no login methods listed, game config 0).
// miLogin answers at once: code 0 with an account whose uid is "uid_" + app id and whose session
// id is "session_" + app id, or code -102 with no account when Init was not given an app id.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static final int LOGIN_FAILED = -102;

    private static final MiCommplatform sInstance = new MiCommplatform();
    private static MiAppInfo sAppInfo;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sAppInfo = appInfo;
        if (listener != null) {
            listener.finishInitProcess(new ArrayList<String>(), 0);
        }
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (listener == null) {
            return;
        }
        String appId = sAppInfo == null ? null : sAppInfo.getAppId();
        if (TextUtils.isEmpty(appId)) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        listener.finishLoginProcess(0, new MiAccountInfo("uid_" + appId, "session_" + appId));
    }
}
