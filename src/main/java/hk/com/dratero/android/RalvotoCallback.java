package hk.com.dratero.android;

import mobi.ralvoto.helper.RalvotoHelper;

/**
 * Once the mobi.ralvoto libraries are ready, the application counts as fully started (state 2).
 */
class RalvotoCallback implements RalvotoHelper.Callback {

    final LauncherApplication app;

    RalvotoCallback(LauncherApplication app) {
        this.app = app;
    }

    @Override
    public void onReady() {
        LauncherApplication.setAppState(2);
    }
}
