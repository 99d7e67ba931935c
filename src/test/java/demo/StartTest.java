/*
 * Launches MainActivity through Robolectric's full create, start and resume setup. It then checks
 * that the application object is an MMApplication, that the latest dialog is a showing
 * SplashDialog and that the urlView container is gone, and prints the visible text of both
 * windows.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.midevik.jgdnc.mi.R;

/**
 * The README's start command: launches MainActivity as the launcher does and prints
 * what its window and its loading splash show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsSplashOverHiddenPrivacyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read right after setup, so the latest dialog Robolectric recorded is the one the
        // activity's startup opened.
        Dialog splash = ShadowDialog.getLatestDialog();

        assertTrue(activity.getApplication() instanceof MMApplication);
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.urlView_container).getVisibility());

        StringBuilder screen = new StringBuilder("MainActivity window:\n");
        visibleText(activity.getWindow().getDecorView(), screen);
        screen.append("Loading splash:\n");
        visibleText(splash.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView on its own indented line; a
     * view that is not VISIBLE ends the walk of its whole subtree.
     */
    private static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
