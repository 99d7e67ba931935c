/*
 * Shows two switches that mirror and change the ad SDK's global config: one for debug logging and
 * one for the staging environment. Each switch is first set from the SDK's current config and only
 * then gets its listener, so opening the screen reads the state without writing it back. Later
 * toggles call the matching SDK setter directly.
 */
package demo.ui.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import demo.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setBaseToolbar(findViewById(R.id.view_toolbar));

        SettingsItemView msaDebugView = findViewById(R.id.view_settings_msa_debug);
        //获取当前debug状态
        msaDebugView.setSwitchOn(MiMoNewSdk.getMMIMOAdSdkConfig().isDebug);
        // Attached after setSwitchOn, so the initial setChecked call cannot fire this listener and
        // push a value back into the SDK.
        msaDebugView.setOnCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据switch开关状态设置debug
                MiMoNewSdk.setDebugLog(isChecked);
            }
        });

        SettingsItemView msaEnvView = findViewById(R.id.view_settings_msa_staging);
        msaEnvView.setSwitchOn(MiMoNewSdk.getMMIMOAdSdkConfig().isStaging);
        msaEnvView.setOnCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //根据switch开关状态设置是否使用测试环境
                MiMoNewSdk.setStaging(isChecked);
            }
        });
    }
}
