/*
 * Passes list taps to AboutUsActivity: only a row whose ListItem key equals "version", ignoring
 * case, calls checkEasterEggTaps.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

class VersionClickListener implements AdapterView.OnItemClickListener {

    final AboutUsActivity activity;

    VersionClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if ("version".equalsIgnoreCase(((ListItem) adapterView.getItemAtPosition(i)).getKey())) {
            activity.checkEasterEggTaps();
        }
    }
}
