/*
 * Confirms the pad-mode switch. It stores pad_switch as the opposite of LauncherConfig.padMode,
 * clears the workspace of the Launcher held by LauncherApplication, and then restarts that
 * Launcher.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class PadSwitchConfirmListener implements DialogInterface.OnClickListener {

        final PadSwitchPreferenceListener listener;

        PadSwitchConfirmListener(final PadSwitchPreferenceListener padSwitchPreferenceListener) {
            listener = padSwitchPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // commit() writes synchronously, so the new value is stored before clearWorkspace and
            // restart run.
            listener.settings.preferences.edit()
                    .putBoolean("pad_switch", !LauncherConfig.padMode).commit();

            final Launcher l = ((LauncherApplication) listener.settings.getApplication()).getLauncher();
            LauncherModel.clearWorkspace(l, true);
            l.restart();
        }
    }
