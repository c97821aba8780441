/*
 * Handles clicks in the hub's settings section. Only the key "setting", matched ignoring case,
 * opens the settings screen, and other keys do nothing.
 */
package hk.com.dratero.android.hub;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final HubActivity activity;

    SettingsItemClickListener(HubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = ((ListItem)parent.getItemAtPosition(position)).getKey();
        if("setting".equalsIgnoreCase(key))
            activity.openIosLikeSettings();
    }
}
