/*
 * Starts the Intent of the preference captured at construction, not the one passed to
 * onPreferenceClick, and returns true to mark the click handled.
 */
package hk.com.dratero.android;

import android.preference.Preference;

class IntentPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;
        final Preference preference;

        IntentPreferenceListener(final Settings settings, final Preference preference) {
            this.settings = settings;
            this.preference = preference;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            settings.startActivity(this.preference.getIntent());
            return true;
        }
    }
