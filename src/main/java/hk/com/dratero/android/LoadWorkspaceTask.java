/*
 * Fills a new SlotInfo through the launcher's loadWorkspace on a background thread. Then, on the
 * main thread, it stores that SlotInfo as the static launch config before checking for a locale
 * change.
 */
package hk.com.dratero.android;

import android.os.AsyncTask;

class LoadWorkspaceTask extends AsyncTask<Void, Void, SlotInfo> {

    final Launcher launcher;

    LoadWorkspaceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected SlotInfo doInBackground(Void... params) {
        SlotInfo launchConfig = new SlotInfo();
        launcher.loadWorkspace(launchConfig);
        return launchConfig;
    }

    @Override
    protected void onPostExecute(SlotInfo result) {
        Launcher.launchConfig = result;
        launcher.checkLocaleChange();
    }
}
