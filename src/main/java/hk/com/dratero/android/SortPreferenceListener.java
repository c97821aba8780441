/*
 * Starts an app sort on the Launcher held by LauncherApplication. It logs the click, calls
 * prepareAppSort(false) before startAppSort, finishes Settings, and returns true to mark the click
 * handled.
 */
package hk.com.dratero.android;

import android.preference.Preference;

import hk.com.dratero.android.util.LogUtils;

class SortPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;

        SortPreferenceListener(final Settings settings) {
            this.settings = settings;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            LogUtils.logDebug("Settings", "app_sort");
            final Launcher l = ((LauncherApplication) settings.getApplication()).getLauncher();
            l.prepareAppSort(false);
            l.startAppSort();

            settings.finish();
            return true;
        }
    }
