/*
 * Save handler for the device-name dialog: it checks the typed name, stores it in the page and in
 * its preferences, rebuilds the launcher's app title as app name, the for_ string and the name,
 * then has the page show it.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;
import android.widget.EditText;

import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;

class DeviceNameSaveListener implements View.OnClickListener {
    final SearchPageSettings page;

    final EditText nameInput;

    DeviceNameSaveListener(SearchPageSettings pageArg, EditText nameInputArg) {
        this.page = pageArg;
        this.nameInput = nameInputArg;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            final String name = nameInput.getText().toString();
            // Only names of 1 to 8 characters pass; an empty name or a nine-letter one returns
            // with nothing saved.
            if (name == null || name.length() > 8 || "".equals(name)) {
                return;
            } else {
                page.deviceName = name;
                page.prefs.edit().putString("device_name", name).commit();

                LauncherConfig.appTitle = page.context.getResources().getString(R.string.app_name) + page.context.getResources().getString(R.string.for_) + name;

                page.updateDeviceName();
            }
        }
    }
}
