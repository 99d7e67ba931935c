/*
 * Entry screen for the splash demos. It reads a timeout from a text field and starts either the
 * vertical or the horizontal splash activity, passing the value as the "timeout" int extra. Both
 * buttons go through handleIntent, which starts nothing while the field is empty.
 */
package demo.ui.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.midevik.jgdnc.mi.R;

public class SplashFragment extends Fragment {
    private String timeout;
    private EditText mTimeoutView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_splash_ad, container, false);

        mTimeoutView = root.findViewById(R.id.view_splash_timeout);
        // This first read only captures the layout's default text; handleIntent reads the field
        // again on each click.
        timeout = mTimeoutView.getText().toString();

        root.findViewById(R.id.view_splash_ad_ver).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleIntent(SplashActivity.class);
                    }
                }
        );
        
        root.findViewById(R.id.view_splash_ad_hor).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleIntent(SplashHorActivity.class);
                    }
                }
        );
        return root;
    }

    /**
     * Empty input shows a toast and starts nothing. Otherwise the text is parsed with
     * Integer.valueOf; the field takes at most nine digits, so it stays in int range. "3000"
     * becomes 3000.
     */
    private void handleIntent(Class activity) {
        // read the current input so later edits are used
        timeout = mTimeoutView.getText().toString();
        Intent intent = new Intent(getContext(), activity);
        if (timeout.isEmpty()) {
            Toast.makeText(getContext(), getResources().getText(R.string.splash_ad_time_out_notemty), Toast.LENGTH_SHORT).show();
        } else {
            // Integer.valueOf throws NumberFormatException for text that is not a plain integer,
            // such as "12a". The result is autoboxed back to an int extra, which the activities
            // read with getIntExtra.
            intent.putExtra("timeout", Integer.valueOf(timeout));
            startActivity(intent);
        }
    }
}
