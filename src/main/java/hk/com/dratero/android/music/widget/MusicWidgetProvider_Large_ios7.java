/*
 * Home-screen widget provider that redraws every instance from MusicAppService's stored track and
 * the current playback state. Update, options-changed, a vendor resize action and the app's own
 * WIDGET_UPDATE broadcast all start the service and re-run onUpdate for every instance id.
 * Enabling the first instance opens the settings screen when no player has been chosen yet. Each
 * redraw builds one RemoteViews with the track text, play or pause shown according to
 * AudioManager, and pending broadcasts for the buttons, then pushes it to the given ids.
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
import android.view.View;
import android.widget.RemoteViews;

import hk.com.dratero.android.music.IdRes;
import hk.com.dratero.android.music.LayoutRes;
import hk.com.dratero.android.music.StringRes;

public class MusicWidgetProvider_Large_ios7 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Handled here instead of in super.onReceive, so the base class's own dispatch does not
        // run for these actions.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)
                || "com.sec.android.widgetapp.APPWIDGET_RESIZE".equals(action)
                || MusicButtonReceiver.WIDGET_UPDATE.equals(action)
           ) {
            // Starting the service on each update keeps a track source alive; the redraw reads
            // whatever it holds at that moment.
            context.startService(new Intent(context, MusicAppService.class));
            try{
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                ComponentName cns = new ComponentName(context,
                        MusicWidgetProvider_Large_ios7.class);
                // Ids are looked up fresh because the custom broadcasts carry none; with zero
                // instances no redraw happens.
                int[] ids = mgr.getAppWidgetIds(cns);
                if (ids != null && ids.length > 0) {
                    onUpdate(context, mgr, ids);
                }
            }catch(Exception e){
                // Failures are printed and swallowed, so a failed redraw does not escape
                // onReceive.
                e.printStackTrace();
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            onEnabled(context);
            // isSelectMusic is written true by the settings screen on selection, so this opens
            // settings only until a player has been chosen.
            if (!MusicPlayerHelper.getPrefBoolean(context, "isSelectMusic", false)) {
                Intent intent_setting = new Intent(context, MusicSettings.class);
                intent_setting.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // NEW_TASK is needed because a receiver's context is not an activity.
                intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_setting);
            }
            context.startService(new Intent(context, MusicAppService.class));
        } else {
            // Every other action, such as deleted or disabled, goes to AppWidgetProvider's own
            // dispatch.
            super.onReceive(context, intent);
        }
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                LayoutRes.widgetLayout);
        final Resources resources = context.getResources();
        final String title = MusicAppService.getTitle();
        // Only the artist gets placeholder text when missing; title and album are used as
        // returned.
        CharSequence artist = MusicAppService.getArtist();
        if (artist == null) {
            artist = resources.getText(StringRes.unknownArtist);
        }
        views.setViewVisibility(IdRes.titleText, View.VISIBLE);
        // e.g. title Song and artist Singer give "Song (Singer)"; the detail line below puts the
        // album in front: "LP-Song (Singer)".
        views.setTextViewText(IdRes.titleText, title + " (" + artist + ")");

        final String album = MusicAppService.getAlbum();

        views.setViewVisibility(IdRes.detailText, View.VISIBLE);
        views.setTextViewText(IdRes.detailText, album + "-" + title + " (" + artist + ")");

        AudioManager amg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any active music counts as playing and is shown with the pause button.
        boolean isPlaying = amg.isMusicActive();
        views.setViewVisibility(IdRes.playButton, isPlaying ? View.GONE : View.VISIBLE);
        views.setViewVisibility(IdRes.pauseButton, isPlaying ? View.VISIBLE : View.GONE);
        // Click intents are bound before the push, so one update carries both text and buttons.
        bindClickIntents(context, appWidgetManager, views, isPlaying);
        pushUpdate(context, appWidgetManager, appWidgetIds, views);
    }

    private void bindClickIntents(Context context, AppWidgetManager appWidgetManager,
            RemoteViews view, boolean isPlaying) {
        // By the bindings below, index 1 is used for play/pause, 2 for next and 3 for previous.
        Intent[] intents = MusicPlayerHelper.createControlIntents(context, isPlaying);
        // Set click listeners to each button
        view.setOnClickPendingIntent(IdRes.widgetSettingsButton,
                PendingIntent.getBroadcast(context, 0, new Intent(
                        MusicButtonReceiver.KEY_SETTING), PendingIntent.FLAG_IMMUTABLE));
        // Play and pause share intents[1], since only one of the two is visible at a time.
        view.setOnClickPendingIntent(IdRes.playButton,
                PendingIntent.getBroadcast(context, 0, intents[1], PendingIntent.FLAG_IMMUTABLE));
        view.setOnClickPendingIntent(IdRes.pauseButton,
                PendingIntent.getBroadcast(context, 0, intents[1], PendingIntent.FLAG_IMMUTABLE));
        view.setOnClickPendingIntent(IdRes.previousButton,
                PendingIntent.getBroadcast(context, 0, intents[3], PendingIntent.FLAG_IMMUTABLE));
        view.setOnClickPendingIntent(IdRes.nextButton,
                PendingIntent.getBroadcast(context, 0, intents[2], PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * A null manager is fetched from the context; null ids update every instance of this provider
     * class through its component name.
     */
    private void pushUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds, RemoteViews views) {
        // Update specific list of appWidgetIds if given, otherwise update all
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        if (appWidgetIds != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } else {
            appWidgetManager.updateAppWidget(new ComponentName(context,
                    this.getClass()), views);
        }
    }

}
