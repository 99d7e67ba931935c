/*
 * Drives the game shell end to end under Robolectric. Each test starts a fresh MainActivity, calls
 * JSBridge's static entry points as the game's JavaScript would, and runs the main looper so
 * posted work and SDK callbacks complete before the checks. Replies and analytics events are read
 * from ShadowLog under the tags ExportJavaFunction and TalkingDataGA, so the tests depend on the
 * exact text of those log lines. Static state (MainActivity.mProxy and FeedAdBoxView.FEED_POS_ID)
 * is reset around each test because it outlives the activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.FeedAdSamples;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.ui.feedad.FeedAdBoxView;
import demo.ui.feedad.FeedAdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * MainActivity launched as the launcher does, JSBridge called as the game's
 * JavaScript calls it, and the replies read where they reach ExportJavaFunction.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // mProxy is static, so without this reset a proxy from an earlier test would still exist
        // before this test agrees.
        MainActivity.mProxy = null;
        // setup() runs the activity through create and resume, so onCreate has set
        // JSBridge.mMainActivity and shown the splash before each test body starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetBoxSlot() {
        // setFeedAdIdChangesTheNextBoxAdsSlotAndIgnoresNull changes this static slot id; restoring
        // it keeps later tests' box titles on the default.
        FeedAdBoxView.FEED_POS_ID = "YOUR_FEED_POS_ID";
    }

    private static void idle() {
        // Runs every task now due on the paused main looper; delayed tasks such as the
        // three-second tip rotation need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees to the privacy policy and lets every ad view finish its first load. */
    private void agree() {
        JSBridge.onUserAgreed("{}");
        idle();
    }

    /** The values JSBridge.method has sent back to the JavaScript, oldest first. */
    private static List<String> replies(String method) {
        List<String> values = new ArrayList<>();
        // Each reply is logged as JSBridge, the method, a space, then the value; the space keeps a
        // method from matching another whose name merely begins with it.
        String prefix = "JSBridge." + method + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
            events.add(item.msg);
        }
        return events;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void splashFollowsTheGamesLoadingCalls() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView percent = splash.findViewById(R.id.splash_percent);
        TextView tips = splash.findViewById(R.id.splash_tips);

        // 42.9 shows as 42%, so the fraction is dropped before it reaches setPercent.
        JSBridge.loading(42.9);
        // The first tip shows at once; moving on to the second needs three more seconds, which
        // idle does not run.
        JSBridge.setTips(new JSONArray("[\"浇水\",\"收菜\"]"));
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        JSBridge.showTextInfo(false);
        idle();

        assertEquals("42%", percent.getText().toString());
        assertEquals("浇水", tips.getText().toString());
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.GREEN,
                ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        // showTextInfo(false) makes both texts INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, percent.getVisibility());

        JSBridge.showTextInfo(true);
        JSBridge.hideSplash();
        idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertFalse(splash.isShowing());
    }

    @Test
    public void splashTipsShowOneAtATimeInTurn() throws Exception {
        TextView tips = MainActivity.mSplashDialog.findViewById(R.id.splash_tips);
        JSBridge.setTips(new JSONArray("[\"a\",\"b\"]"));
        idle();
        List<String> seen = new ArrayList<>();
        // Three reads three seconds apart, the first before any wait: indexes 0, 1 and then 2 mod
        // 2 = 0 give a, b, a.
        for (int i = 0; i < 3; i++) {
            seen.add(tips.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("[a, b, a]", seen.toString());
    }

    @Test
    public void agreeingStartsTheSdksAndReplies() {
        agree();

        // Agreement replies exactly once, with result 1, and leaves a proxy in place.
        assertEquals("[{\"result\":1}]", replies("onUserAgreed").toString());
        assertTrue(MainActivity.mProxy != null);
        List<String> app = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MMApplication")) {
            app.add(item.msg);
        }
        // Both lines that MMApplication logs under its own tag show that initSDK ran during
        // agreement.
        assertTrue(app.toString(), app.contains("广告sdk初始化成功") && app.contains("小米登录成功"));
    }

    @Test
    public void malformedJsonIsDroppedWithoutReply() {
        // The bad JSON stops the call before onUserAgreed runs, so no proxy is made.
        JSBridge.onUserAgreed("{not json");
        assertNull(MainActivity.mProxy);

        agree();
        // Even after agreement, malformed payloads to ad calls produce no reply at all rather than
        // an error reply.
        JSBridge.PlayVideo("[");
        JSBridge.ShowInsertAd("x");
        JSBridge.showFeedBoxAd("");
        idle();
        assertTrue(replies("PlayVideo").isEmpty());
        assertTrue(replies("ShowInsertAd").isEmpty());
        assertTrue(replies("showFeedBoxAd").isEmpty());
    }

    @Test
    public void rewardVideoRepliesNotLoadedThenRewardAndClose() {
        JSBridge.onUserAgreed("{}");
        // Asked before the first idle, while nothing has loaded, the reward video replies 2 at
        // once.
        JSBridge.PlayVideo("{}");
        assertEquals("[{\"result\":2}]", replies("PlayVideo").toString());

        idle();
        // Once loaded, a play replies 1 for the reward and then 0 on close, both during one idle.
        JSBridge.PlayVideo("{}");
        idle();
        assertEquals("[{\"result\":2}, {\"result\":1}, {\"result\":0}]", replies("PlayVideo").toString());

        // After the close a fresh ad has loaded, so the next request plays again.
        JSBridge.PlayVideo("{}");
        idle();
        // The three earlier replies plus the second play's reward and close make 5.
        assertEquals(5, replies("PlayVideo").size());
    }

    @Test
    public void interstitialRepliesOnCloseOrZeroWhenNothingLoaded() {
        JSBridge.onUserAgreed("{}");
        JSBridge.ShowInsertAd("{}");
        idle();
        // Asked while nothing has loaded, the interstitial replies 0.
        assertEquals("[{\"result\":0}]", replies("ShowInsertAd").toString());

        JSBridge.ShowInsertAd("{}");
        idle();
        // Replies are logged under the JSBridge name that was called, so this one is counted apart
        // from ShowInsertAd's even though both reach the same interstitial.
        JSBridge.ShowVideoInsertAd("{}");
        idle();
        // With an ad loaded, each show replies 1 once it closes.
        assertEquals("[{\"result\":0}, {\"result\":1}]", replies("ShowInsertAd").toString());
        assertEquals("[{\"result\":1}]", replies("ShowVideoInsertAd").toString());
    }

    @Test
    public void bannerShowsRefreshesAndHides() {
        agree();
        ViewGroup banner = activity.findViewById(R.id.banner_container);

        JSBridge.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        View first = banner.getChildAt(0);
        // The banner placed in the container is a TextView whose text holds the slot id, which
        // shows which slot was loaded.
        assertTrue(((TextView) first).getText().toString().contains(Constants.BANNER_POS_ID));

        JSBridge.ShowBanner();
        idle();
        // A second show while a banner is held does not load again, so the same child remains.
        assertEquals(first, banner.getChildAt(0));

        JSBridge.refreshBanner();
        idle();
        assertEquals(1, banner.getChildCount());
        // Refresh swaps the child: still one view, but not the first.
        assertNotSame(first, banner.getChildAt(0));

        JSBridge.HideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void templateAdShowsOnceLoaded() {
        agree();
        JSBridge.ShowTemplateAd();
        idle();
        JSBridge.ShowTemplateAd();
        idle();

        ViewGroup template = activity.findViewById(R.id.template_container);
        assertEquals(View.VISIBLE, template.getVisibility());
        // Two requests, each followed by idle, still leave a single child in the container.
        assertEquals(1, template.getChildCount());
        assertTrue(((TextView) template.getChildAt(0)).getText().toString()
                .contains("YOUR_TEMPLATE_AD_TAG_ID_1"));
    }

    @Test
    public void feedAdDataRepliesTheLoadedAdsFields() throws Exception {
        JSBridge.onUserAgreed("{}");
        JSBridge.getFeedAdData("{}");
        // Asked before any ad has loaded, getFeedAdData sends nothing rather than an empty reply.
        assertTrue(replies("getFeedAdData").isEmpty());

        idle();
        JSBridge.getFeedAdData("{}");
        JSONArray fields = new JSONArray(replies("getFeedAdData").get(0));
        // Seven name and value pairs, adTitle first and adPatternType last; the pattern type is
        // sent as the text webpage.
        assertEquals(7, fields.length());
        assertEquals("adTitle", fields.getJSONObject(0).getString("name"));
        assertTrue(fields.getJSONObject(0).getString("value").contains(FeedAdView.FEED_POS_ID));
        assertEquals("adPatternType", fields.getJSONObject(6).getString("name"));
        assertEquals("webpage", fields.getJSONObject(6).getString("value"));
    }

    @Test
    public void feedPopupShowsAndItsCloseButtonHidesIt() {
        JSBridge.onUserAgreed("{}");
        JSBridge.showFeedAd("{\"touchSwitch\":true}");
        // Before the first load finishes, showFeedAd leaves the popup hidden.
        assertEquals(View.GONE, visibility(R.id.feed_container));

        idle();
        JSBridge.showFeedAd("{\"touchSwitch\":true}");
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.feed_container));
        assertTrue(text(R.id.view_title).contains(FeedAdView.FEED_POS_ID));
        // touchSwitch true gives a close button 35 wide; touchSwitch false, checked below, gives
        // 70.
        assertEquals(35, activity.findViewById(R.id.view_ad_close).getLayoutParams().width);

        // The close button hides the popup synchronously, with no idle needed.
        activity.findViewById(R.id.view_ad_close).performClick();
        assertEquals(View.GONE, visibility(R.id.feed_container));

        // The next ad has loaded: a click on it hides it too, with the big close button this time.
        idle();
        JSBridge.showFeedAd("{\"touchSwitch\":false}");
        idle();
        assertEquals(70, activity.findViewById(R.id.view_ad_close).getLayoutParams().width);
        // A click on the ad view hides the popup as well.
        activity.findViewById(R.id.view_ad_view).performClick();
        assertEquals(View.GONE, visibility(R.id.feed_container));
    }

    @Test
    public void feedBoxAdRepliesZeroUnloadedAndOneOnCloseOnceAllowed() {
        JSBridge.onUserAgreed("{}");
        JSBridge.showFeedBoxAd("{}");
        // Nothing has loaded yet, so the reply 0 comes at once.
        assertEquals("[{\"result\":0}]", replies("showFeedBoxAd").toString());

        idle();
        // closeBtnOpenAdCnt 2 with curCloseFeedBoxAdCnt 2 lets the close button work; the next
        // test's 3 and 1 leave it doing nothing.
        JSBridge.showFeedBoxAd("{\"touchSwitch\":false,\"closeBtnOpenAdCnt\":2,\"curCloseFeedBoxAdCnt\":2}");
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.feedBox_container));
        assertTrue(text(R.id.view_feedBox_title).contains("YOUR_FEED_POS_ID"));

        activity.findViewById(R.id.view_feedBox_close).performClick();
        // Closing replies 1 and hides the box.
        assertEquals("[{\"result\":0}, {\"result\":1}]", replies("showFeedBoxAd").toString());
        assertEquals(View.GONE, visibility(R.id.feedBox_container));
    }

    @Test
    public void feedBoxCloseWaitsForTheCountersAndClickRepliesToo() {
        agree();
        // Below the threshold the close button does nothing.
        JSBridge.showFeedBoxAd("{\"touchSwitch\":true,\"closeBtnOpenAdCnt\":3,\"curCloseFeedBoxAdCnt\":1}");
        idle();
        activity.findViewById(R.id.view_feedBox_close).performClick();
        assertTrue(replies("showFeedBoxAd").isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.feedBox_container));
        // touchSwitch true again gives the 35-wide close button.
        assertEquals(35, activity.findViewById(R.id.view_feedBox_close).getLayoutParams().width);

        // A click on the ad itself replies 1 and hides the box.
        activity.findViewById(R.id.view_feedBox_view).performClick();
        assertEquals("[{\"result\":1}]", replies("showFeedBoxAd").toString());
        assertEquals(View.GONE, visibility(R.id.feedBox_container));

        // JSBridge.hideFeedBoxAd hides a shown box; every show is counted in the report.
        idle();
        JSBridge.showFeedBoxAd("{\"touchSwitch\":true,\"closeBtnOpenAdCnt\":3,\"curCloseFeedBoxAdCnt\":1}");
        idle();
        JSBridge.hideFeedBoxAd();
        idle();
        assertEquals(View.GONE, visibility(R.id.feedBox_container));
        // Each show raises the count in the event text, so two shows log 1 and then 2.
        assertTrue(events().contains("展示插屏原生广告 {showBoxFeedAd=1次}"));
        assertTrue(events().contains("展示插屏原生广告 {showBoxFeedAd=2次}"));
    }

    @Test
    public void feedBoxShowsWhenTheCountersAreMissing() {
        agree();
        // With no counters in the payload the box still shows, and a click on it replies 1.
        JSBridge.showFeedBoxAd("{\"touchSwitch\":true}");
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.feedBox_container));
        activity.findViewById(R.id.view_feedBox_view).performClick();
        assertEquals("[{\"result\":1}]", replies("showFeedBoxAd").toString());
    }

    @Test
    public void feedPopupTakesAdsWithoutIconWithFewGroupImagesOrWithVideo() throws Exception {
        // A separate FeedAdView on the same activity, so its loader can be swapped without
        // touching the proxy's views.
        FeedAdView feed = new FeedAdView(activity);
        idle();
        // mmAdFeed is private; putting answering() in its place makes requestAd deliver the chosen
        // ad synchronously.
        Field loader = FeedAdView.class.getDeclaredField("mmAdFeed");
        loader.setAccessible(true);
        List<String> data = new ArrayList<>();

        // Pattern 4 with no icon and one image: field 5 comes back as the string null, and the
        // popup still shows the title.
        loader.set(feed, answering(FeedAdSamples.ad(4, false, 1)));
        feed.requestAd();
        feed.getFeedAdData(data::add);
        assertEquals("null", new JSONArray(data.get(0)).getJSONObject(5).getString("value"));
        feed.showFeedAdView(new JSONObject("{\"touchSwitch\":true}"));
        assertEquals("Pattern 4", text(R.id.view_title));

        ViewGroup video = activity.findViewById(R.id.view_video_container);
        // Two video ads in a row leave one child in the video container each time, so each show
        // replaces the earlier video rather than adding to it.
        for (int i = 0; i < 2; i++) {
            loader.set(feed, answering(FeedAdSamples.ad(5, true, 0)));
            feed.requestAd();
            feed.showFeedAdView(new JSONObject("{\"touchSwitch\":true}"));
            assertEquals(1, video.getChildCount());
        }
    }

    /**
     * A loader whose load calls back at once, on the calling thread, with the given ad, so no idle
     * is needed after requestAd.
     */
    private MMAdFeed answering(final MMFeedAd ad) {
        return new MMAdFeed(activity, "test") {
            @Override
            public void load(MMAdConfig config, FeedAdListener listener) {
                listener.onFeedAdLoaded(Collections.singletonList(ad));
            }
        };
    }

    @Test
    public void setFeedAdIdChangesTheNextBoxAdsSlotAndIgnoresNull() {
        agree();
        // The string null and the empty string both leave the slot id unchanged.
        JSBridge.setFeedAdId("{\"boxAdId\":\"null\"}");
        JSBridge.setFeedAdId("{\"boxAdId\":\"\"}");
        assertEquals("YOUR_FEED_POS_ID", FeedAdBoxView.FEED_POS_ID);

        JSBridge.setFeedAdId("{\"boxAdId\":\"box-7\"}");
        // Between setting the id and the show come a hide and a fresh load, after which the shown
        // title names box-7.
        JSBridge.hideFeedBoxAd();
        idle();
        JSBridge.showFeedBoxAd("{\"touchSwitch\":true,\"closeBtnOpenAdCnt\":1,\"curCloseFeedBoxAdCnt\":1}");
        idle();
        assertTrue(text(R.id.view_feedBox_title).contains("box-7"));
    }

    @Test
    public void bottomFeedAdShowsAndRefreshes() {
        agree();
        JSBridge.showFeedBottomAd();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.feedBottom_container));
        assertTrue(text(R.id.view_feedBottom_title).contains(FeedAdView.FEED_POS_ID));
        assertTrue(text(R.id.view_feedBottom_desc).contains(FeedAdView.FEED_POS_ID));

        ((TextView) activity.findViewById(R.id.view_feedBottom_title)).setText("");
        // The title was cleared first, so matching text again proves that the refresh rendered
        // again.
        JSBridge.refreshFeedBottomAd();
        idle();
        assertTrue(text(R.id.view_feedBottom_title).contains(FeedAdView.FEED_POS_ID));
    }

    @Test
    public void tdEventReportSendsOneKeyValuePair() {
        JSBridge.tdEventReport("收获", "crop", "白菜");
        // One event with a single-entry map, logged as the id followed by {key=value}.
        assertEquals("[收获 {crop=白菜}]", events().toString());
    }

    @Test
    public void exitGameFinishesTheActivity() {
        JSBridge.ExitGame();
        // The activity's finish() is seen through isFinishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPageShowsAndItsCloseButtonHidesIt() {
        // The privacy page is opened directly on the activity, not through JSBridge.
        activity.mSecretUrlView.showUrlView();
        assertEquals(View.VISIBLE, visibility(R.id.urlView_container));
        activity.findViewById(R.id.view_url_close).performClick();
        assertEquals(View.GONE, visibility(R.id.urlView_container));
    }
}
