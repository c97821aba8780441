package mobi.ralvoto.statusbar;

import android.view.View;

/**
 * Hides the status bar view while the system bar is hidden (a full screen app) and shows it again
 * afterwards.
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PhoneStatusBarView view;

    SystemUiVisibilityListener(PhoneStatusBarView view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
