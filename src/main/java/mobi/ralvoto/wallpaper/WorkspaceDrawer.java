package mobi.ralvoto.wallpaper;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the caller's screen (home workspace, lock screen, panel) over a wallpaper preview, so the
 * online gallery shows how the chosen picture will look behind it.
 */
public interface WorkspaceDrawer {
    void drawWorkspace(Canvas canvas, View view);
}
