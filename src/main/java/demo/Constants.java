/*
 * Holds compile-time string constants shared across the app: its display name, package name,
 * backend and test app ids, a studio label, and one ad placement id for each ad format (splash,
 * landscape splash, banner, interstitial, reward video and native feed).
 */
package demo;

public class Constants {
    public static final String APP_NAME = "建个大农场";
    public final static String PACKAGE_NAME = "com.midevik.jgdnc.mi";
    public static final String APP_ID = "YOUR_APP_ID"; //后台id
    public static final String COMPANY = "示例游戏工作室 ";
    /**广告位id*/
    public static final String SPLASH_POS_ID = "";

    public static final String LAND_SPLASH_POS_ID = "";

    public static final String BANNER_POS_ID = "370383";

    public static final String INTERSTITIAL_POS_ID = "";

    public static final String REWARD_VIDEO_POS_ID = "370381";

    public static final String NATIVE_FEED_POS_ID = "";
    public static final String TEST_APP_ID = "YOUR_TEST_APP_ID";
}
