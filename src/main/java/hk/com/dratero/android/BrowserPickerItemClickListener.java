/*
 * Handles a pick from a list of resolved activities. It builds a view intent aimed at the chosen
 * activity, stores it as a URI string in the given preferences, optionally starts it, and then
 * dismisses the launcher's active dialog.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class BrowserPickerItemClickListener implements AdapterView.OnItemClickListener {

    final Launcher launcher;
    final SharedPreferences preferences;
    final boolean launchAfterSave;

    BrowserPickerItemClickListener(Launcher launcher, SharedPreferences preferences,
            boolean launchAfterSave) {
        this.launcher = launcher;
        this.preferences = preferences;
        this.launchAfterSave = launchAfterSave;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold ResolveInfo entries; the explicit component makes the saved intent
        // target that one activity.
        ResolveInfo info = (ResolveInfo) parent.getItemAtPosition(position);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

        // commit writes synchronously, so the saved value is in place before the activity starts
        // or the dialog closes.
        preferences.edit().putString("ralvoto_page_browser", i.toUri(0)).commit();

        if (launchAfterSave) {
            launcher.startActivity(i);
        }
        launcher.activeDialog.dismiss();
    }
}
