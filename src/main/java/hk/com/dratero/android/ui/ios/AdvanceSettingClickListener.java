/*
 * Click handler bound to one mode index: a click first saves that mode on the activity, then
 * confirms it.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

class AdvanceSettingClickListener implements View.OnClickListener {
    final int index;

    final AdvanceSettingsActivity activity;

    AdvanceSettingClickListener(AdvanceSettingsActivity activity, int itemIndex) {
        this.activity = activity;
        this.index = itemIndex;
    }

    @Override
    public void onClick(View v) {
        activity.saveMode(index);
        activity.onModeConfirmed(index);
    }
}
