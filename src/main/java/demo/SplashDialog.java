/*
 * A full-screen dialog that the back button cannot cancel, shown over the game while it loads and
 * updated by calls routed from JSBridge: percentage text, text and background colours, whether the
 * text shows, and a list of tips that rotate every three seconds on the main looper. The rotation
 * is a Runnable that reposts itself. setTips and dismissSplash both remove pending posts before
 * changing state, so only one chain of tips runs at a time.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midevik.jgdnc.mi.R;

/**
 * The loading screen over the game, driven by the game's JavaScript through JSBridge: progress,
 * tips shown one at a time, colours, and hidden once the game has loaded.
 */
public class SplashDialog extends Dialog {
    private static final int TIP_INTERVAL_MS = 3000;

    private View mRoot;
    private TextView mPercentView;
    private TextView mTipsView;
    private String[] mTips = new String[0];
    private int mTipIndex = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the tip at mTipIndex modulo the list length, then reposts itself; with tips a and b
     * the text reads a, b, a at 0, 3 and 6 seconds. An empty list ends the chain without
     * reposting.
     */
    private Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            if (mTips.length == 0) {
                return;
            }
            mTipsView.setText(mTips[mTipIndex % mTips.length]);
            mTipIndex++;
            mHandler.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        setCancelable(false);
        mRoot = findViewById(R.id.splash_root);
        mPercentView = findViewById(R.id.splash_percent);
        mTipsView = findViewById(R.id.splash_tips);
    }

    public void dismissSplash() {
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    /**
     * The first tip runs synchronously rather than being posted, so it appears at once; tips must
     * not be null, since run reads its length.
     */
    public void setTips(String[] tips) {
        mHandler.removeCallbacks(mNextTip);
        mTips = tips;
        mTipIndex = 0;
        mNextTip.run();
    }

    /**
     * Only whole numbers reach this method, so the caller has already truncated: loading(42.9)
     * shows 42%.
     */
    public void setPercent(int percent) {
        mPercentView.setText(percent + "%");
    }

    public void setFontColor(int color) {
        mPercentView.setTextColor(color);
        mTipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout.
     */
    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mPercentView.setVisibility(visibility);
        mTipsView.setVisibility(visibility);
    }
}
