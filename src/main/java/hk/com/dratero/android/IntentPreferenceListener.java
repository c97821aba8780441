package hk.com.dratero.android;

import android.preference.Preference;

class IntentPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;
        final Preference preference;

        IntentPreferenceListener(final Settings settings2, final Preference pref2) {
            settings = settings2;
            preference = pref2;
        }

        /**
         * Starts the intent of the preference given at construction. The clicked preference is not
         * used.
         */
        @Override
        public boolean onPreferenceClick(final Preference preference) {
            settings.startActivity(this.preference.getIntent());
            return true;
        }
    }
