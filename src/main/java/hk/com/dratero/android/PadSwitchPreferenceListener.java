/*
 * Handles a click on the pad-switch checkbox. It keeps the checkbox from changing on the click
 * alone and opens a confirmation dialog, wired to PadSwitchConfirmListener and
 * PadSwitchCancelListener. Those reach Settings through this listener's settings field. The real
 * switch happens only when the user confirms.
 */
package hk.com.dratero.android;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class PadSwitchPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;
        final CheckBoxPreference preference;

        PadSwitchPreferenceListener(final Settings settings, final CheckBoxPreference preference) {
            this.settings = settings;
            this.preference = preference;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // Inverts the checkbox's current state, reversing the toggle a CheckBoxPreference
            // applies on click, so it does not show a change before confirmation.
            this.preference.setChecked(!this.preference.isChecked());

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
            dialogBuilder.setTitle(R.string.settings_pad_switch);
            dialogBuilder.setMessage(settings
                    .getString(R.string.settings_pad_switch_dialog_summary));
            dialogBuilder.setPositiveButton(settings.getString(R.string.ok),
                    new PadSwitchConfirmListener(this));
            dialogBuilder.setNegativeButton(settings.getString(R.string.cancel),
                    new PadSwitchCancelListener(this));
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            // False leaves the click not marked handled.
            return false;
        }
    }
