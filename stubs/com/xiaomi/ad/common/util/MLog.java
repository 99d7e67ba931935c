// Stand-in for the ad mediation SDK's log helper (the real SDK can't be had here): both levels
// go straight to android.util.Log with the caller's tag and message.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
