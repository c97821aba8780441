package hk.com.dratero.android;

import android.content.Context;
import android.content.SharedPreferences;

import hk.com.dratero.android.controller7.ControllerManager;

/**
 * A change of the shared settings turns the lock screen and the control centre on or off as they
 * now say.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final LauncherApplication app;
    final Context context;

    PreferenceChangeListener(LauncherApplication app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        LauncherApplication.applyLockerState(context);
        ControllerManager.getInstance(context).applyState();
    }
}
