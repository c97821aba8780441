/*
 * Click handler for the dialog's first button; it opens the system image picker through
 * ChooseWallPapers.startWallpaper.
 */
package hk.com.dratero.android.controller7.settings;

import android.view.View;

class StartWallpaperClickListener implements View.OnClickListener {
    final ChooseWallPapers chooser;
    StartWallpaperClickListener(ChooseWallPapers chooser) {
        super();
        this.chooser = chooser;
    }
    @Override
    public void onClick(View view) {
        chooser.startWallpaper();
    }
}
