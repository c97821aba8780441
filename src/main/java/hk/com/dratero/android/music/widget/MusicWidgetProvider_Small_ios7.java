/*
 * Home-screen widget provider that draws the current track text and play, pause, next, previous
 * and settings buttons. Update, options, resize and the app's own widget_update broadcasts all
 * start MusicAppService and then redraw every placed instance through onUpdate and bindViews.
 * bindViews reads track text from static getters on MusicAppService and the playing state from
 * AudioManager, bindClickIntents attaches broadcast PendingIntents to the buttons, and pushViews
 * hands the finished RemoteViews to the AppWidgetManager. Enabling the first instance may open
 * MusicSettings when no song has been picked yet.
 */
package hk.com.dratero.android.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class MusicWidgetProvider_Small_ios7 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("ljp", "-------------on update");
        bindViews(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("ljp", "-------------on receive");
        // The platform update and options broadcasts, a resize action and the app's own refresh
        // action are all treated alike, so any of them leads to a full redraw.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action) ||
                "com.sec.android.widgetapp.APPWIDGET_RESIZE".equals(action) || "hk.com.dratero.android.widget.musiccontroller.widget_update".equals(action)) {
            // Runs on every refresh broadcast; startService on a service that is already running
            // just delivers another start request.
            context.startService(new Intent(context, MusicAppService.class));
            try {
                final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // Looks up every placed instance of this provider instead of reading ids from the
                // broadcast, so the custom refresh action, which carries no ids, still redraws all
                // widgets; with none placed, nothing is drawn.
                final int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, MusicWidgetProvider_Small_ios7.class));
                if (null != appWidgetIds && appWidgetIds.length > 0) {
                    onUpdate(context, manager, appWidgetIds);
                }
            } catch (final Exception e) {
                // Lookup or drawing failures are printed and swallowed so the receiver still
                // returns normally.
                e.printStackTrace();
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            onEnabled(context);
            // The isSelectMusic preference, false when unset, decides whether the settings screen
            // opens when the widget is enabled.
            boolean isSongSelectedByUser = MusicPlayerHelper.getPrefBoolean(context, "isSelectMusic", false);
            if(!isSongSelectedByUser) {
                Intent selectMusicIntent = new Intent(context, MusicSettings.class);
                selectMusicIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than from an activity.
                selectMusicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(selectMusicIntent);
            }
            context.startService(new Intent(context, MusicAppService.class));
        } else {
            // Other actions, such as deletion and disable, go to AppWidgetProvider's own dispatch.
            super.onReceive(context, intent);
        }
    }

    private void bindViews(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // A fresh RemoteViews is built on each update, so every visibility and click target must
        // be set again each time.
        final RemoteViews views = new RemoteViews(context.getPackageName(), hk.com.dratero.android.music.LayoutRes.controllerLayout);
        final Resources resources = context.getResources();

        // Title and album are used as returned; only a null artist is replaced by the
        // unknownArtist resource text.
        String title = MusicAppService.getTitle();
        CharSequence artist = MusicAppService.getArtist();
        if (null == artist) {
            artist = resources.getText(hk.com.dratero.android.music.StringRes.unknownArtist);
        }
        views.setViewVisibility(hk.com.dratero.android.music.IdRes.titleText, View.VISIBLE);
        // With title Song and artist Band the title line reads Song (Band).
        views.setTextViewText(hk.com.dratero.android.music.IdRes.titleText, title + " (" + artist + ")");


        final String album = MusicAppService.getAlbum();
        views.setViewVisibility(hk.com.dratero.android.music.IdRes.detailText, View.VISIBLE);
        // The detail line puts the album in front, for example Album-Song (Band).
        views.setTextViewText(hk.com.dratero.android.music.IdRes.detailText, album + "-" + title + " (" + artist + ")");

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // isMusicActive reports whether any app is playing music, so the button shown follows
        // system-wide playback, not one particular player.
        boolean playing = am.isMusicActive();
        // Exactly one of play and pause is visible at any time.
        views.setViewVisibility(hk.com.dratero.android.music.IdRes.playButton, playing ? View.GONE : View.VISIBLE);
        views.setViewVisibility(hk.com.dratero.android.music.IdRes.pauseButton, playing ? View.VISIBLE
                : View.GONE);
        bindClickIntents(context, manager, views, playing);

        pushViews(context, manager, appWidgetIds, views);
    }

    private void bindClickIntents(Context context, AppWidgetManager manager, RemoteViews views, boolean playing) {
        // Index 1 serves both play and pause and was built for the current playing state; 2 is
        // next and 3 is previous.
        Intent[] intents = MusicPlayerHelper.createControlIntents(context, playing);
        // FLAG_IMMUTABLE stops the receiving side from filling in or changing the wrapped intent.
        PendingIntent widgetSettings = PendingIntent.getBroadcast(context, 0,
                new Intent("hk.com.dratero.android.widget.musiccontroller.key_setting"), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(hk.com.dratero.android.music.IdRes.widgetSettingsButton, widgetSettings);
        // All PendingIntents here use request code 0; the platform tells broadcast PendingIntents
        // apart by action, data, type, component and categories, not extras, so intents equal in
        // those ways share one PendingIntent.
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0,
                intents[1], PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(hk.com.dratero.android.music.IdRes.playButton, playIntent);
        // Both buttons wrap the same intent, so tapping either sends one command; which button
        // shows was decided in bindViews.
        PendingIntent pauseIntent = PendingIntent.getBroadcast(context, 0,
                intents[1], PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(hk.com.dratero.android.music.IdRes.pauseButton, pauseIntent);

        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0,
                intents[2], PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(hk.com.dratero.android.music.IdRes.nextButton, nextIntent);
        PendingIntent previousIntent = PendingIntent.getBroadcast(context, 0,
                intents[3], PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(hk.com.dratero.android.music.IdRes.previousButton, previousIntent);
    }

    private void pushViews(Context context, AppWidgetManager manager, int[] appWidgetIds,
                           RemoteViews views) {
        // A null manager is replaced by the context's instance, so callers may pass none.
        if (manager == null) {
            manager = AppWidgetManager.getInstance(context);
        }
        // Without ids, every instance of this provider class is updated by component name.
        if (appWidgetIds != null) {
            manager.updateAppWidget(appWidgetIds, views);
        } else {
            manager.updateAppWidget(new ComponentName(context, getClass()), views);
        }
    }


}
