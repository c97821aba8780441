/*
 * Builds the desktop settings screen in code, adding each entry with its own click listener. Each
 * listener gets this activity, and the pad switch and advanced entries also hand their listener
 * the preference itself.
 */
package hk.com.dratero.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import hk.com.dratero.android.ui.ios.AdvanceSettingsActivity;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * The desktop settings: backup, restore, reset, sorting the apps, the phone/pad switch and the
 * advanced settings. Backup, restore and reset only leave a flag ("settings_backup",
 * "settings_restore", "settings_reset") that the launcher acts on when it comes back.
 */
public class Settings extends PreferenceActivity {

    /**
     * Public key names for other classes; this screen does not read them.
     */
    public static final String SUPPORT_SCREEN_LEVEL = "support_screen_level";
    public static final String AUTO_ADJUST_FOR_DARK_WALLPAPER = "auto_adjust_for_dark_wallpaper";

    SharedPreferences preferences;

    /**
     * Null until onCreate has run.
     */
    public SharedPreferences getSettingsPreferences() {
        return preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from SettingsHelper, the store the launcher's other settings use, and exposed
        // through getSettingsPreferences.
        preferences = SettingsHelper.getInstance(this).getPreferences();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        // Entries appear on the screen in the order they are added.
        Preference backup = new Preference(this);
        backup.setKey("settings_backup_pref");
        backup.setTitle(R.string.settings_backup);
        backup.setOnPreferenceClickListener(new BackupPreferenceListener(this));
        screen.addPreference(backup);

        Preference restore = new Preference(this);
        restore.setKey("settings_restore_pref");
        restore.setTitle(R.string.settings_restore);
        restore.setOnPreferenceClickListener(new RestorePreferenceListener(this));
        screen.addPreference(restore);

        Preference reset = new Preference(this);
        reset.setKey("settings_reset_pref");
        reset.setTitle(R.string.settings_reset);
        reset.setOnPreferenceClickListener(new ResetPreferenceListener(this));
        screen.addPreference(reset);

        Preference sort = new Preference(this);
        sort.setKey("app_sort");
        sort.setTitle(R.string.icon_sort_title);
        sort.setOnPreferenceClickListener(new SortPreferenceListener(this));
        screen.addPreference(sort);

        CheckBoxPreference pad = new CheckBoxPreference(this);
        pad.setKey("pad_switch_pref");
        // Not persisted: the box is set from LauncherConfig.padMode each time the screen opens,
        // and its listener gets the box itself to handle the click.
        pad.setPersistent(false);
        pad.setTitle(R.string.settings_pad_switch);
        pad.setChecked(LauncherConfig.padMode);
        pad.setOnPreferenceClickListener(new PadSwitchPreferenceListener(this, pad));
        screen.addPreference(pad);

        Preference advanced = new Preference(this);
        advanced.setKey("advanced_settings");
        advanced.setTitle(R.string.settings_advanced);
        // The preference carries an intent for AdvanceSettingsActivity, and its listener is given
        // the preference, not only this activity.
        advanced.setIntent(new Intent(this, AdvanceSettingsActivity.class));
        advanced.setOnPreferenceClickListener(new IntentPreferenceListener(this, advanced));
        screen.addPreference(advanced);

        // Attached only after every entry has been added.
        setPreferenceScreen(screen);
    }
}
