/*
 * Handles clicks in the hub's about section. Only an item keyed "about_us", matched ignoring case,
 * opens the launcher's about screen, and nothing happens when the hub has no launcher.
 */
package hk.com.dratero.android.hub;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

class AboutItemClickListener implements AdapterView.OnItemClickListener {
    final HubActivity activity;

    AboutItemClickListener(HubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = ((ListItem)parent.getItemAtPosition(position)).getKey();
        if("about_us".equalsIgnoreCase(key) && activity.launcher != null)
			activity.launcher.showAbout();
    }
}
