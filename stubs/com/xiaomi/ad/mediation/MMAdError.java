// Stand-in for the ad mediation SDK's error (the real SDK can't be had here): a code and a
// message; the one-argument form describes the code itself.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** Code the stand-in loaders use when they are given an empty slot id. */
    public static final int ERROR_EMPTY_SLOT_ID = -1;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this(errorCode, "ad error " + errorCode);
    }

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
