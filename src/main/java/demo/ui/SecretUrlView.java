/*
 * Loads a fixed page into a JavaScript-enabled WebView inside an activity-owned container once at
 * construction, then only toggles that container between visible and gone via showUrlView,
 * hideUrlView or the close button.
 */
package demo.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midevik.jgdnc.mi.R;

import demo.MainActivity;

public class SecretUrlView {
    private View mView;
    private WebView wv;
    private static String TAG = "SecretUrlView";
    private MainActivity mActivity;

    public SecretUrlView(MainActivity activity) {
        mActivity = activity;
        init();
    }

    public void init() {
        mView = mActivity.urlView_container;//原布局中用来占位的组件容器

        wv = mView.findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.loadUrl("https://res.privacy-host.example//app/common/privacy.html");
        // A plain WebViewClient keeps link navigation inside this WebView rather than opening an
        // external browser.
        wv.setWebViewClient(new WebViewClient());
        mView.findViewById(R.id.view_url_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
            }
        });
        // Starts hidden, so the page loads in the background until showUrlView is called.
        mView.setVisibility(View.GONE);
    }

    public void showUrlView() {
        mView.setVisibility(View.VISIBLE);
    }

    public void hideUrlView() {
        mView.setVisibility(View.GONE);
    }
}
