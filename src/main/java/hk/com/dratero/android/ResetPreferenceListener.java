/*
 * Handles a click on the reset preference by showing a confirmation dialog. OK goes to
 * ResetConfirmListener and Cancel to ResetCancelListener, and both reach Settings through this
 * listener's settings field.
 */
package hk.com.dratero.android;

import android.app.AlertDialog;
import android.preference.Preference;

class ResetPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;

        ResetPreferenceListener(final Settings settings) {
            this.settings = settings;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
            dialogBuilder.setTitle(R.string.settings_reset);
            dialogBuilder.setMessage(settings.getString(R.string.settings_reset_summary));
            dialogBuilder.setPositiveButton(settings.getString(R.string.ok),
                    new ResetConfirmListener(this));
            dialogBuilder.setNegativeButton(settings.getString(R.string.cancel),
                    new ResetCancelListener(this));
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // False leaves the click not marked handled; the dialog buttons do the work.
            return false;
        }
    }
