/*
 * Shows one switch bound to the default preferences. It opens with the stored "alerts" value, or
 * true when none is stored, and each toggle writes the new value back at once.
 */
package tv.evletra.abbtakknewsapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings: the breaking-news alerts switch, the boolean "alerts" in the default preferences
 * that MainActivity.ShowBreakingText reads (on by default).
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        CompoundButton switchalerts = findViewById(R.id.switchalerts);
        switchalerts.setChecked(sharedPrefs.getBoolean("alerts", true));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in the same process already sees the new value.
        switchalerts.setOnCheckedChangeListener((button, isChecked) ->
                sharedPrefs.edit().putBoolean("alerts", isChecked).apply());
    }
}
