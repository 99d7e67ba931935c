/*
 * Landing screen that the splash activities start when the ad flow ends; it only sets its layout
 * and the shared toolbar.
 */
package demo.ui.splashad;

import android.os.Bundle;

import com.midevik.jgdnc.mi.R;

import demo.ui.BaseActivity;

public class AppDummyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_dummy);
        setBaseToolbar(findViewById(R.id.view_toolbar));
    }
}
