/*
 * Forwards row taps to IosLikeSettingActivity: only the row at position 1 calls pickWidget, and
 * every other position is ignored.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;
import android.widget.AdapterView;

class SettingClickListener implements AdapterView.OnItemClickListener {

    final IosLikeSettingActivity activity;

    SettingClickListener(IosLikeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 1) {
            activity.pickWidget();
        }
    }
}
