/*
 * Custom row widget that inflates a title and a switch into itself and reads their initial text
 * and checked state from XML attributes. The hosting screen can then change both and receive
 * switch changes. The cached title and state fields mirror what the child views show.
 */
package demo.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midevik.jgdnc.mi.R;

public class SettingsItemView extends FrameLayout {
    private TextView mTitleTxtView;
    private SwitchCompat mSwitch;
    private CompoundButton.OnCheckedChangeListener onCheckedListener;

    private String title;
    private Boolean isSwitchOn;

    public SettingsItemView(@NonNull Context context) {
        this(context, null);
    }

    public SettingsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SettingsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_settings_item, this);
        // Reads settingTitle and settingSwitchOn from the layout; a missing title gives null and a
        // missing flag gives false. recycle() hands the TypedArray back to the framework, so it
        // must come after the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        title = ta.getString(R.styleable.SettingsItemView_settingTitle);
        isSwitchOn = ta.getBoolean(R.styleable.SettingsItemView_settingSwitchOn, false);
        ta.recycle();

        mTitleTxtView = findViewById(R.id.view_settings_item_title);
        mSwitch = findViewById(R.id.view_settings_item_switch);

        mTitleTxtView.setText(title);
        mSwitch.setChecked(isSwitchOn);
    }

    public void setTitle(String title) {
        this.title = title;
        mTitleTxtView.setText(title);
    }

    /**
     * switchOn must not be null, because setChecked takes a primitive and unboxing null throws. If
     * a listener is already attached, setChecked calls it whenever the state changes.
     */
    public void setSwitchOn(Boolean switchOn) {
        this.isSwitchOn = switchOn;
        mSwitch.setChecked(isSwitchOn);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
        mSwitch.setOnCheckedChangeListener(this.onCheckedListener);
    }
}
