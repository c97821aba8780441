/*
 * Renders the main status bar view into a bitmap and broadcasts it inside a RemoteViews, so
 * another package can show it. One lazily created instance is shared. Its constructor makes
 * StatusBarManager2 build the status bar and attaches a StatusBarStateListener, which reports
 * changes back through logEvent. updateStatusBar does nothing while the view is missing or the
 * notification preference is off.
 */
package mobi.ralvoto.statusbar.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import mobi.ralvoto.statusbar.PhoneStatusBarView;
import mobi.ralvoto.statusbar.StatusBarIds;
import mobi.ralvoto.statusbar.StatusBarLayoutIds;
import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.util.DensityUtils;

/**
 * 负责更新远程 statusbar
 *
 * @see StatusBarStateListener
 */
public class RemoteStatusBarUpdater {
    //---------------------------------------------------------
    // Members
    private final Context context;
    private PhoneStatusBarView statusBarView;
    private final StatusBarStateListener listener;


    /**
     * Created on the first getInstance call and kept with that first call's Context; Contexts
     * passed later are not used.
     */
    private static RemoteStatusBarUpdater instance;


    //=========================================================
    // Constructor
    public static RemoteStatusBarUpdater getInstance(Context context) {
        if (instance == null) instance = new RemoteStatusBarUpdater(context);
        return instance;
    }

    private RemoteStatusBarUpdater(Context context) {
        this.context = context;
        // The status bar views and controllers the listener binds to are built here when nothing
        // has built them yet.
        StatusBarManager2 statusBarManager = StatusBarManager2.getInstance(context.getApplicationContext());
        statusBarManager.initStatusBar();
        // Created after initStatusBar because its constructor reads the network, battery and
        // policy controllers from StatusBarManager2 and registers with them.
        listener = new StatusBarStateListener(context.getPackageName(), context);
        // May be null if no view is registered under this key; updateStatusBar then returns
        // without broadcasting.
        statusBarView = statusBarManager.getStatusBarViewByKey("key_main_status_bar");
    }

    //=========================================================
    // Public methods
    public void logEvent(String event) {
        // no-op
    }

    /**
     * 更新远程状态栏
     *
     * @param flag 标识
     */
    public synchronized void updateStatusBar(boolean immediate, final String flag) {
        // With no view or the setting off, nothing is rendered or sent.
        if (statusBarView == null || !isNotificationEnabled()) {
            return;
        }

        Bitmap bitmap = renderViewToBitmap();

        RemoteViews entryViews = new RemoteViews(context.getPackageName(), StatusBarLayoutIds.STATUS_BAR_LAYOUT);
        // If rendering produced no bitmap, the RemoteViews is still broadcast, just without an
        // image set.
        if (bitmap != null) {
            entryViews.setImageViewBitmap(StatusBarIds.STATUS_BAR_IMAGE, bitmap);
        }

        Intent intent = new Intent("mobi.ralvoto.launcher.plugin.notifications.SEND_REMOTE_STATUSBAR_VIEWS");
        intent.putExtra("remote_statusbar_views", entryViews);

        try {
            // Any exception from sending is logged and dropped, so callers never see a failure.
            context.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            Log.d("rem", " Exception============================== e:" + e.getMessage());
        }
    }

    /**
     * @return {@code null}| bitmap of rendered view
     */
    private Bitmap renderViewToBitmap() {
        // render view to bitmap, and set image view
        Bitmap bitmap = null;
        View view = statusBarView;

        // Falls back to the density-based status bar size when the view has not been laid out yet
        // and reports 0.
        int w = (view.getWidth() > 0) ? view.getWidth() : DensityUtils.getStatusBarWidth(context);
        int h = (view.getHeight() > 0) ? view.getHeight() : DensityUtils.getStatusBarHeight(context);
        // EXACTLY specs force the view to measure to exactly w by h, whatever its layout params
        // ask for.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);

        // backup original drawable of view
        Drawable backupDrawable = view.getBackground();
        // The background is cleared so the captured bitmap has a transparent background; the saved
        // drawable is put back after the capture.
        view.setBackgroundDrawable(null); // or w/ transparent color
        view.setBackgroundColor(0);               // TODO -- 注意性能

        // The cache must be enabled before buildDrawingCache. The returned bitmap is the view's
        // own drawing cache, not a separate copy.
        view.setDrawingCacheEnabled(true);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, w, h);
        view.invalidate();
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        // restore original drawable
        view.setBackgroundDrawable(backupDrawable);

        return bitmap;
    }

    public boolean isNotificationEnabled() {
        // Defaults to true, so the remote bar is active until the preference is explicitly set to
        // false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_RALVOTO_NOTIFICATION", true);
    }

}
