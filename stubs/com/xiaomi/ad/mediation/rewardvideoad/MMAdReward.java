// Stand-in for the ad mediation SDK's reward (the real SDK can't be had here): the app only
// receives it, so it carries nothing.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    MMAdReward() {
    }
}
