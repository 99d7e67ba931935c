/*
 * Drives each ad demo screen through its real views with Robolectric: clicks, typed text and
 * live-data updates, then checks what the screen shows, toasts, logs or starts. Fragments are
 * hosted by committing them into AppDummyActivity's content view. Loader answers reach the screens
 * only through posts to the main looper, so after a request or show click a test runs idle()
 * before asserting. Assertions placed before idle() check the state while an answer is still
 * pending. The later tests cover paused lifecycles, slot ids emptied by reflection, re-sent ad
 * values and loads made stale by a changed choice.
 */
package demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.feedad.FeedAdSamples;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import demo.ui.feedad.FeedAdFragment;
import demo.ui.feedad.FeedAdViewModel;
import demo.ui.interstitialad.InterstitialadFragment;
import demo.ui.rewardvideoad.RewardVideoAdFragment;
import demo.ui.rewardvideoad.RewardVideoAdViewModel;
import demo.ui.settings.SettingsActivity;
import demo.ui.splashad.AppDummyActivity;
import demo.ui.splashad.SplashActivity;
import demo.ui.splashad.SplashFragment;
import demo.ui.splashad.SplashHorActivity;
import demo.ui.template.TemplateAdFragment;

/** The ad demo screens, driven through their own views; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    // ---- one test a screen ----

    @Test
    public void settingsSwitchesStartFromSdkFlagsAndSetThem() {
        // Debug on and staging off, so the switches' starting state (checked and unchecked) proves
        // the screen reads these flags rather than defaults.
        MiMoNewSdk.init(RuntimeEnvironment.getApplication(), "app", "demo",
                new MIMOAdSdkConfig.Builder().setDebug(true).setStaging(false).build(), null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton debug = switchOf(activity, R.id.view_settings_msa_debug);
        CompoundButton staging = switchOf(activity, R.id.view_settings_msa_staging);
        assertTrue(debug.isChecked());
        assertFalse(staging.isChecked());
        TextView debugTitle = activity.findViewById(R.id.view_settings_msa_debug)
                .findViewById(R.id.view_settings_item_title);
        assertEquals(activity.getString(R.string.settings_msa_debug), debugTitle.getText().toString());

        // One click flips each switch; reading the SDK config afterwards shows each flip is
        // written back to it, debug true to false and staging false to true.
        debug.performClick();
        staging.performClick();

        assertFalse(MiMoNewSdk.getMMIMOAdSdkConfig().isDebug);
        assertTrue(MiMoNewSdk.getMMIMOAdSdkConfig().isStaging);
    }

    @Test
    public void splashFragmentStartsEitherSplashWithTypedTimeoutAndNothingWhenEmpty() {
        Activity host = host(new SplashFragment());
        EditText timeout = host.findViewById(R.id.view_splash_timeout);

        // The typed text travels as the int extra "timeout", so "2500" arrives as 2500 and the
        // later "700" as 700.
        timeout.setText("2500");
        host.findViewById(R.id.view_splash_ad_ver).performClick();
        Intent ver = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), ver.getComponent().getClassName());
        assertEquals(2500, ver.getIntExtra("timeout", -1));

        timeout.setText("700");
        host.findViewById(R.id.view_splash_ad_hor).performClick();
        Intent hor = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashHorActivity.class.getName(), hor.getComponent().getClassName());
        assertEquals(700, hor.getIntExtra("timeout", -1));

        // With an empty field no activity is started and the not-empty warning is toasted instead.
        timeout.setText("");
        host.findViewById(R.id.view_splash_ad_ver).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.splash_ad_time_out_notemty),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashActivityShowsAdThenGoesOnToDummyPageAndIgnoresBack() {
        // created and resumed, its ad still to come (setup() would already play it out)
        SplashActivity activity =
                Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // Back is pressed while the ad is still pending; the activity must not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Delivers the queued ad answers: the ad text appears, the loaded toast shows and the jump
        // to AppDummyActivity follows.
        idle();

        assertTrue(shows(activity, "Ad for slot YOUR_SPLASH_AD_TAG_ID"));
        assertEquals(activity.getString(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());
        assertStartedDummyAndFinished(activity);
    }

    @Test
    public void splashHorActivityHidesSloganAndGoesOn() {
        SplashHorActivity activity = Robolectric.buildActivity(SplashHorActivity.class).setup().get();
        // The horizontal splash hides the slogan group before any ad has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.slogan_view_group).getVisibility());

        idle();

        assertTrue(shows(activity, "Ad for slot YOUR_SPLASH_HOR_AD_TAG_ID"));
        assertStartedDummyAndFinished(activity);
    }

    @Test
    public void appDummyActivityShowsItsToolbarAsActionBar() {
        AppDummyActivity activity = Robolectric.buildActivity(AppDummyActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.view_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());

        // The toolbar is the support action bar, so hiding the action bar sets the toolbar GONE.
        activity.getSupportActionBar().hide();
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void feedAdFragmentRequestsAndShowsAdDetails() {
        Activity host = host(new FeedAdFragment());

        host.findViewById(R.id.btn_request).performClick();
        idle();

        String details = ((TextView) host.findViewById(R.id.tv_adContent)).getText().toString();
        // The detail text starts with the first ad's title line. The feed loader names ads "Ad n
        // for slot ..." and always reports pattern type 1 and interaction type 2, which the next
        // assertion expects to be rendered as the large-image and webpage labels.
        assertTrue(details, details.startsWith("广告标题:Ad 1 for slot YOUR_FEED_AD_TAG_ID_1\n"));
        assertTrue(details, details.contains("广告类别:1 大图\n广告类型:webpage\n"));
        assertEquals("Ad 1 for slot YOUR_FEED_AD_TAG_ID_1", text(host, R.id.view_title));
        // The CTA text is "Open " plus the slot id, as the feed loader builds it.
        assertEquals("Open YOUR_FEED_AD_TAG_ID_1", text(host, R.id.view_ad_cta));
        // A large-image ad shows the large image view and hides the icon.
        assertEquals(View.VISIBLE, host.findViewById(R.id.view_large_image).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.view_icon).getVisibility());
        // registerView answers onAdShown at once, so the shown text is already on screen after the
        // single idle.
        assertTrue(shows(host, host.getString(R.string.ad_shown)));
    }

    @Test
    public void interstitialEnablesShowOnlyAfterLoadAndPlaysTheAd() {
        Activity host = host(new InterstitialadFragment());
        View show = host.findViewById(R.id.view_show_ads_button);
        assertFalse(show.isEnabled());

        host.findViewById(R.id.view_request_imgads_button_ver).performClick();
        // Still disabled right after the click because the load answer is only posted; it is
        // enabled once idle() delivers it.
        assertFalse(show.isEnabled());
        idle();
        assertTrue(show.isEnabled());
        assertTrue(shows(host, host.getString(R.string.ad_loaded)));

        show.performClick();
        // Showing disables the button at once, before the show events are delivered.
        assertFalse(show.isEnabled());
        idle();
        // The interstitial screen reports show and dismiss through log lines under its own tag,
        // not on screen.
        assertTrue(logged("InterstitialadFragment", host.getString(R.string.ad_shown)));
        assertTrue(logged("InterstitialadFragment", host.getString(R.string.ad_dismiss)));
    }

    @Test
    public void rewardVideoEnablesShowOnlyAfterLoadAndToastsEachEvent() {
        Activity host = host(new RewardVideoAdFragment());
        View show = host.findViewById(R.id.view_show_ads_button);
        assertFalse(show.isEnabled());

        host.findViewById(R.id.view_request_ads_button).performClick();
        idle();
        assertTrue(show.isEnabled());
        assertEquals(host.getString(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());

        show.performClick();
        idle();
        // After a full play the button stays disabled; each event is toasted, and the close toast
        // comes last.
        assertFalse(show.isEnabled());
        assertTrue(ShadowToast.showedToast(host.getString(R.string.ad_video_complete)));
        assertTrue(ShadowToast.showedToast("on AD Reward"));
        assertEquals(host.getString(R.string.ad_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateLoadsWithChosenPaddingAndShowsAdInContainer() {
        Activity host = host(new TemplateAdFragment());
        View show = host.findViewById(R.id.btn_show_ad);
        ViewGroup container = host.findViewById(R.id.template_container);

        // The middle size is expected to give the container a top padding of 50 once the load
        // completes.
        host.findViewById(R.id.size_middle).performClick();
        host.findViewById(R.id.btn_load_ad).performClick();
        idle();
        assertEquals(50, container.getPaddingTop());
        assertTrue(show.isEnabled());

        show.performClick();
        // Showing puts exactly one TextView with the first ad's title into the template container.
        assertEquals(1, container.getChildCount());
        assertEquals("Ad 1 for slot YOUR_TEMPLATE_AD_TAG_ID_1",
                ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(show.isEnabled());
    }

    // ---- rules the screens rest on ----

    @Test
    public void splashDefersJumpWhilePausedAndLeavesAtOnceOnLoadError() throws Exception {
        // Paused right after resume, so the ad's dismissal is delivered while paused.
        ActivityController<SplashActivity> paused =
                Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause();
        idle(); // dismissed while paused: the jump waits
        assertNull(shadowOf(paused.get()).getNextStartedActivity());
        assertFalse(paused.get().isFinishing());
        // Resuming performs the deferred jump to AppDummyActivity and finishes.
        paused.resume();
        assertStartedDummyAndFinished(paused.get());

        withEmptySlot(SplashActivity.class, "AD_TAG_ID", () -> {
            // With the slot emptied the load fails; the error toast carries the error message, and
            // the activity leaves even though it was never resumed.
            SplashActivity failing = Robolectric.buildActivity(SplashActivity.class).create().get();
            idle(); // not even resumed yet, still leaves
            assertEquals(failing.getString(R.string.ad_load_error, "empty slot id"),
                    ShadowToast.getTextOfLatestToast());
            assertStartedDummyAndFinished(failing);
        });
    }

    @Test
    public void feedRadioPicksSlotAndAdAnswersClicks() {
        Activity host = host(new FeedAdFragment());
        // Each pair holds a radio id and the slot suffix it should pick. Going 3, 2, 1 means each
        // request follows a different choice, so a title match shows the radio was read.
        for (int[] pick : new int[][] {{R.id.native_3, 3}, {R.id.native_2, 2}, {R.id.native_1, 1}}) {
            host.findViewById(pick[0]).performClick();
            host.findViewById(R.id.btn_request).performClick();
            idle();
            assertEquals("Ad 1 for slot YOUR_FEED_AD_TAG_ID_" + pick[1], text(host, R.id.view_title));
        }

        // The CTA view is expected to be registered as clickable, so clicking it answers
        // onAdClicked and the click text appears.
        host.findViewById(R.id.view_ad_cta).performClick();
        idle();
        assertTrue(shows(host, host.getString(R.string.ad_click)));
    }

    @Test
    public void feedRendersAdsWithoutIconWithFewGroupImagesOrVideoAgain() {
        FeedAdFragment fragment = new FeedAdFragment();
        Activity host = host(fragment);
        // Takes the same live data the fragment observes, so ads can be pushed straight to the
        // renderer; the first request makes the screen ready for them.
        MutableLiveData<MMFeedAd> ad = ViewModelProviders.of(fragment).get(FeedAdViewModel.class).getAd();
        host.findViewById(R.id.btn_request).performClick();
        idle();

        // Each setValue re-renders the screen, so the assertions after it reflect that sample
        // alone.
        ad.setValue(FeedAdSamples.ad(2, true, 0));
        assertEquals(View.VISIBLE, host.findViewById(R.id.view_icon).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.view_large_image).getVisibility());

        ad.setValue(FeedAdSamples.ad(4, false, 1));
        // A sample without an icon shows the literal null in its icon line.
        assertTrue(text(host, R.id.tv_adContent).contains("广告图标:null\n"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.composImg1).getVisibility());

        ad.setValue(FeedAdSamples.ad(5, true, 0));
        // The same video sample is sent twice; a second render must not stack a second video view
        // in the container.
        ad.setValue(FeedAdSamples.ad(5, true, 0));
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.view_video_container)).getChildCount());
    }

    @Test
    public void interstitialRecreatedAfterShowOffersNoReleasedAd() {
        // Uses the controller so the activity can be recreated after the ad has been shown and
        // released.
        ActivityController<AppDummyActivity> controller = hosting(new InterstitialadFragment());
        controller.get().findViewById(R.id.view_request_imgads_button_ver).performClick();
        idle();
        controller.get().findViewById(R.id.view_show_ads_button).performClick();
        idle();

        controller.recreate();
        // The recreated fragment must not offer the already-used ad.
        assertFalse(controller.get().findViewById(R.id.view_show_ads_button).isEnabled());
    }

    @Test
    public void interstitialShowRotatesOnlyForHorizontalLoad() {
        Activity host = host(new InterstitialadFragment());
        View show = host.findViewById(R.id.view_show_ads_button);

        host.findViewById(R.id.view_request_imgads_button_ver).performClick();
        idle();
        show.performClick();
        idle();
        // A vertical load leaves the requested orientation unspecified when showing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.getRequestedOrientation());

        host.findViewById(R.id.view_request_imgads_button_hor).performClick();
        idle();
        assertTrue(show.isEnabled());
        show.performClick();
        // After a horizontal load, show requests landscape right on the click, without an idle.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
    }

    @Test
    public void rewardHorizontalButtonLoadsHorizontalSlotAndItsLoadErrorDisablesShow() throws Exception {
        // Only the horizontal slot is emptied, so the vertical load still succeeds and enables
        // show.
        withEmptySlot(RewardVideoAdViewModel.class, "AD_HORIZONTAL_TAG_ID", () -> {
            Activity host = host(new RewardVideoAdFragment());
            View show = host.findViewById(R.id.view_show_ads_button);
            host.findViewById(R.id.view_request_ads_button).performClick();
            idle();
            assertTrue(show.isEnabled());

            host.findViewById(R.id.view_request_ads_hor_button).performClick();
            idle();
            // The failed horizontal load disables show again, even though the earlier vertical ad
            // had loaded.
            assertFalse(show.isEnabled());
            assertEquals(host.getString(R.string.ad_load_error, "empty slot id"),
                    ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void templateChoicesPickSlotAndPaddingAndDisableStaleShow() {
        Activity host = host(new TemplateAdFragment());
        View show = host.findViewById(R.id.btn_show_ad);
        ViewGroup container = host.findViewById(R.id.template_container);

        // The small size is expected to give a bottom padding of 100, and template 6 picks slot
        // suffix 6.
        host.findViewById(R.id.size_small).performClick();
        host.findViewById(R.id.template_6).performClick();
        host.findViewById(R.id.btn_load_ad).performClick();
        idle();
        assertEquals(100, container.getPaddingBottom());
        show.performClick();
        assertEquals("Ad 1 for slot YOUR_TEMPLATE_AD_TAG_ID_6",
                ((TextView) container.getChildAt(0)).getText().toString());

        host.findViewById(R.id.btn_load_ad).performClick();
        idle();
        assertTrue(show.isEnabled());
        // Changing the size after a load makes the loaded ad stale and disables show; the big size
        // leaves right padding at 0.
        host.findViewById(R.id.size_big).performClick(); // loaded ad now stale
        assertFalse(show.isEnabled());
        host.findViewById(R.id.btn_load_ad).performClick();
        idle();
        assertEquals(0, container.getPaddingRight());
        assertTrue(show.isEnabled());
        // Picking another template after a load also disables show.
        host.findViewById(R.id.template_2).performClick();
        assertFalse(show.isEnabled());
    }

    // ---- helpers ----

    private static Activity host(Fragment fragment) {
        // Returns only the activity; use hosting when the controller is needed, as for recreate.
        return hosting(fragment).get();
    }

    /**
     * setup runs the full lifecycle first. commitNow adds the fragment synchronously under
     * android.R.id.content, so its views can be found as soon as this returns.
     */
    private static ActivityController<AppDummyActivity> hosting(Fragment fragment) {
        ActivityController<AppDummyActivity> controller =
                Robolectric.buildActivity(AppDummyActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    private static void idle() {
        // Runs every task queued on the main looper right now, including posted loader answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs body with a private static slot id emptied, so the stand-in answers a load error. */
    private static void withEmptySlot(Class<?> owner, String field, Runnable body) throws Exception {
        // The field is static, so it is read and written with a null target. The old value is kept
        // and restored in the finally block, even when the body's assertion fails, so later tests
        // see the original id.
        Field tag = owner.getDeclaredField(field);
        tag.setAccessible(true);
        Object slot = tag.get(null);
        tag.set(null, "");
        try {
            body.run();
        } finally {
            tag.set(null, slot);
        }
    }

    private static void assertStartedDummyAndFinished(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDummyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static CompoundButton switchOf(Activity activity, int itemId) {
        // Each settings row holds its switch under the same inner id, so the row id picks which
        // switch is found.
        return activity.findViewById(itemId).findViewById(R.id.view_settings_item_switch);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String tag, String msg) {
        // Matches the whole message exactly, among the entries recorded for that tag only.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a visible TextView in the activity's window shows exactly this text. */
    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Same walk as the start test's printer: a non-VISIBLE view ends its subtree, and a match
     * needs the TextView's whole text to equal the given string.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
