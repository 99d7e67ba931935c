package demo.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the ad demo screens: each sets its own toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {
    protected void setBaseToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
