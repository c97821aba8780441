/*
 * Polls the preview gallery every 100 ms and passes the item the user is looking at to the preview
 * adapter. Whenever the adapter reports a change, it asks the activity to post a redraw. It reads
 * the activity's gallery and adapter fields again on each pass, so it stops once either of them is
 * null.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.widget.Gallery;

class GalleryPollThread extends Thread {
    final ThemeSelectActivity activity;

    public GalleryPollThread(ThemeSelectActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            final Gallery gallery = activity.previewGallery;
            final PreviewGalleryAdapter adapter = activity.previewAdapter;
            if (gallery != null && adapter != null) {
                final int firstVisible = gallery.getFirstVisiblePosition();
                final int lastVisible = gallery.getLastVisiblePosition();
                final int selected = gallery.getSelectedItemPosition();
                boolean changed = false;
                // The gallery's own selection is tried first. A negative position means nothing is
                // selected, so the visible range is scanned instead.
                if (selected >= 0) {
                    changed = adapter.selectPosition(selected);
                }
                if (!changed) {
                    // Tries each position from firstVisible up to but excluding lastVisible, and
                    // stops at the first one the adapter reports as a change.
                    for (int i = firstVisible; i < lastVisible; i++) {
                        changed = adapter.selectPosition(i);
                        if (changed) {
                            break;
                        }
                    }
                }
                // A redraw is posted only on a change, so an unchanged selection costs nothing per
                // poll.
                if (changed) {
                    activity.postNotify();
                }
            } else {
                // A null gallery or adapter ends the thread instead of waiting for them to appear.
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
