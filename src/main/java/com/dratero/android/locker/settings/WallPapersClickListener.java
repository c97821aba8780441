/*
 * Forwards every click to SetWallPapers.startWallpaper, whichever view was clicked.
 */
package com.dratero.android.locker.settings;

import android.view.View;

class WallPapersClickListener implements View.OnClickListener {

    final SetWallPapers papers;
    WallPapersClickListener(SetWallPapers papers) {
        this.papers = papers;
    }
    @Override
    public void onClick(View v) {
        papers.startWallpaper();
    }
    
}
