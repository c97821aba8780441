/*
 * Long-running service that listens for player state and metadata broadcasts and keeps the latest
 * track in a static slot. onMusicIntent takes a received intent: a settings-change intent rebuilds
 * the player filter, while play-state or meta intents parse a TrackInfo or clear it. Each change
 * of the slot goes through refreshWidgets, which broadcasts WIDGET_UPDATE, then tells the static
 * stateListener directly, then resets the button debounce state. The static getters let the widget
 * provider and the controller strip read the stored track without binding to the service.
 */
package hk.com.dratero.android.music.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class MusicAppService extends Service {
    /**
     * The one view told directly after each widget broadcast, or null when no strip has
     * registered; a later assignment replaces the earlier listener.
     */
    public static IntentCallback stateListener = null;

    /**
     * Last parsed track, shared by all getters; null means there is nothing to show, and the
     * getters then return null.
     */
    private static TrackInfo currentTrack;

    private final int sentinel = -1;

    private final BroadcastReceiver settingsReceiver;
    private final BroadcastReceiver headsetReceiver;

    /**
     * The receivers are created here but registered only in onCreate and unregistered in
     * onDestroy.
     */
    public MusicAppService() {
        settingsReceiver = new ServiceReceiver(this);
        headsetReceiver = new HeadsetReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Registering also clears the stored track, so a new service starts empty and pushes one
        // widget update.
        registerSettingsReceiver();
        registerHeadsetReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate; unregistering them stops callbacks into a
        // destroyed service.
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(settingsReceiver);
    }

    /**
     * 当收到音乐状态改变的广播时调用接口方法
     */
    final void onMusicIntent(Context context, Intent intent) {
        Log.d("MusicCtrl", "----------onreceive:" + intent.getAction());

        Log.d("MusicCtrl", "----------mMusicStateChangedListener:" + stateListener);

        String action = intent.getAction();
        // Intents without an action are ignored rather than matched.
        if (action == null) {
            return;
        }

        // A settings change rebuilds the filter: unregister then register picks up the newly
        // chosen player and also clears the track.
        if (action.equals(MusicButtonReceiver.CHANGE_SETTING)) {
            MusicPlayerHelper.setSettingChanged(context, true);
            unregisterReceiver(settingsReceiver);
            registerSettingsReceiver();

        } else if (action.endsWith(".playstatechanged") || action.endsWith(".metachanged")
                || action.endsWith(".QQMusicPhone") || action.equals("com.ting.mp3.playing_state_changed")
                || action.equals("com.ting.mp3.playinfo_changed")) {
            String packageName = MusicPlayerHelper.getMusicPlayerPackage(this);

            // For these players the track is cleared instead of parsed, so the widgets show no
            // stored title while one of them is selected.
            if (packageName.equals("com.evonit.mymusicon") || packageName.equals("com.estsoft.alsong")
                    || packageName.equals("com.n7mobile.nplayer") || packageName.endsWith("com.mnet.app")
                    || packageName.equals("com.neowiz.android.bugs")) {
                clearTrack();
                return;
            }

            // Any parse failure falls back to clearing the track, so a malformed extra never
            // leaves the previous title showing.
            try {
                updateTrack(intent);
            } catch (Exception e) {
                clearTrack();
                return;
            }

        }
    }

    private void clearTrack() {
        currentTrack = null;
        refreshWidgets();
    }

    private void updateTrack(Intent intent) {
        currentTrack = TrackInfo.fromIntent(intent);
        refreshWidgets();
    }

    /**
     * Broadcasts WIDGET_UPDATE, which the large widget provider handles by redrawing from the
     * getters, and then notifies the registered strip.
     */
    public void refreshWidgets() {
        // send broadcast to update widget
        Intent ctlIntent = new Intent(MusicButtonReceiver.WIDGET_UPDATE);
        sendBroadcast(ctlIntent);
        // The strip (the listener) reads the track just stored, so it is told after the update.
        if (stateListener != null) {
            stateListener.handle(ctlIntent);
        }

        // Run after every track change, so a player reporting back releases the one-second key
        // lock before it expires.
        MusicButtonReceiver.resetState();
    }

    private void registerSettingsReceiver() {
        Log.d("MusicCtrl", "---------------initMusicReciever");

        // The filter comes from the helper for the selected player; CHANGE_SETTING is added so
        // this same receiver also hears settings edits.
        IntentFilter filter = MusicPlayerHelper.createIntentFilter(this, "com.sec.android.app.music");
        filter.addAction(MusicButtonReceiver.CHANGE_SETTING);

        registerReceiver(settingsReceiver, filter);
        // Clearing here means every registration, first or repeated, starts from an empty track
        // and notifies the widgets.
        clearTrack();
    }

    private void registerHeadsetReceiver() {
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetFilter);
    }

    /**
     * Each getter returns null when the slot is empty; callers substitute their own placeholder
     * text.
     */
    public static String getTitle() {
        return currentTrack == null ? null : currentTrack.title;
    }

    public static String getArtist() {
        return currentTrack == null ? null : currentTrack.artist;
    }

    public static String getAlbum() {
        return currentTrack == null ? null : currentTrack.album;
    }

}
