/*
 * Turns widget button broadcasts into commands for the user's chosen music player, and exposes the
 * same commands as static methods used by the controller strip and the settings screen. onReceive
 * first passes a one-second debounce, then dispatches by action. Play/pause, previous, next and
 * stop go through a per-player PlayerSpec when the registry has one; otherwise a media-button key
 * down/up pair is sent straight to the player's component. The pending-key flag and stored
 * application context are static and shared by every receiver instance, and MusicAppService clears
 * them through resetState when a track update arrives.
 */
package hk.com.dratero.android.music.widget;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

public final class MusicButtonReceiver extends BroadcastReceiver {

    // broadcast to update widget
    public static final String WIDGET_UPDATE = "hk.com.dratero.android.widget.musiccontroller.widget_update";
    public static final String KEY_TOGGLE = "hk.com.dratero.android.widget.musiccontroller.key_toggle";
    public static final String KEY_PRE = "hk.com.dratero.android.widget.musiccontroller.key_pre"; // Pre
    public static final String KEY_NEXT = "hk.com.dratero.android.widget.musiccontroller.key_next"; // Next
    public static final String KEY_STOP = "hk.com.dratero.android.widget.musiccontroller.key_stop"; // Stop
    public static final String KEY_MUSIC = "hk.com.dratero.android.widget.musiccontroller.key_music"; // Music
    public static final String KEY_SETTING = "hk.com.dratero.android.widget.musiccontroller.key_setting";
    /**
     * Sent by the settings screen after a player is chosen; MusicAppService listens for it.
     */
    public static final String CHANGE_SETTING = "hk.com.dratero.android.widget.musiccontroller.changeSetting";

    final static String className = MusicButtonReceiver.class.getName();

    /**
     * True from an accepted key press until resetState clears it; while true, further presses are
     * dropped.
     */
    static boolean keyPending = false;
    static Context appContext;

    private static Handler sharedDebounceHandler;

    /**
     * One handler shared by all receiver instances, created with the first receiver; later
     * instances reuse it, so messages queued by one can be removed by the next.
     */
    private final Handler debounceHandler = sharedDebounceHandler(this);

    /**
     * Synchronized so two receivers created at once still end up with a single handler.
     */
    private static synchronized Handler sharedDebounceHandler(MusicButtonReceiver receiver) {
        if (sharedDebounceHandler == null) {
            sharedDebounceHandler = new WidgetHandler(receiver);
        }
        return sharedDebounceHandler;
    }

    public static void resetState() {
        keyPending = false;
        appContext = null;
    }

    /**
     * Debounce that returns true only when no key was pending. Every call, accepted or not,
     * re-arms a one-second delayed message, so rapid taps keep pushing it back; e.g. taps at 0 ms
     * and 400 ms: the first is handled, the second returns false and moves the message to 1400 ms.
     */
    private boolean tryAcquireKey() {
        boolean isKeyAlreadyPending = MusicButtonReceiver.keyPending;
        debounceHandler.removeMessages(20130708);
        debounceHandler.sendEmptyMessageDelayed(20130708, 1000L);
        MusicButtonReceiver.keyPending = true;
        return !isKeyAlreadyPending;
    }

    private void storeAppContext(Context context) {
        // Keeps the application context rather than the receiver's short-lived one, then re-arms
        // its own one-second message.
        appContext = context.getApplicationContext();

        debounceHandler.removeMessages(20130709);
        debounceHandler.sendEmptyMessageDelayed(20130709, 1000L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dropped presses return before the context is stored.
        if (!tryAcquireKey())
            return;
        storeAppContext(context);

        String action = intent.getAction();
        // The selected player's package, or the MUSIC_PLAYER action string, which the code treats
        // as meaning the system default player.
        String packageName = MusicPlayerHelper.getMusicPlayerPackage(context);

        if (action.equals(KEY_TOGGLE)) {
            togglePlayback(context, packageName);
        } else if (action.equals(KEY_PRE)) {
            skipPrevious(context, packageName);
        } else if (action.equals(KEY_NEXT)) {
            skipNext(context, packageName);
        } else if (action.equals(KEY_STOP)) {
            stopPlayback(context, packageName);
        } else if (action.equals(KEY_MUSIC)) {
            // The system player has no package to launch, so the generic music-player intent is
            // tried, and the settings screen is opened if nothing handles it.
            if ("android.intent.action.MUSIC_PLAYER".equals(packageName)) {
                try {
                    Intent intentMusicPlayer = new Intent("android.intent.action.MUSIC_PLAYER");
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    intentMusicPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intentMusicPlayer);
                } catch (ActivityNotFoundException e) {
                    Intent intentSetting = new Intent(context, MusicSettings.class);
                    intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intentSetting);
                }
            } else {
                try {
                    PackageManager packMgmr = context.getPackageManager();
                    Intent intentPackage = packMgmr.getLaunchIntentForPackage(packageName);
                    // the selected player may have no launch activity any more
                    if (intentPackage != null) {
                        context.startActivity(intentPackage);
                    }
                } catch (ActivityNotFoundException e) {
                }
            }
        }
        // Checked apart from the chain above; KEY_SETTING matches none of those actions, so only
        // this branch runs for it.
        if (KEY_SETTING.equals(action)) {
            Intent intent_setting = new Intent(context, MusicSettings.class);
            intent_setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent_setting);
        }
    }

    // =========================================================================
    // PLAYER CONTROL API
    // =========================================================================

    public static void sendMediaKey(Context context, String packageName, int keyCode) {
        // The target activity comes from the stored selection, not from packageName, so both must
        // describe the same player.
        String activityName = MusicPlayerHelper.getMusicPlayerActivity(context);
        // A system-player toggle goes through the default spec; other keys for the system player
        // take the key-event path below.
        if ("android.intent.action.MUSIC_PLAYER".equals(packageName) && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            PlayerRegistry.defaultSpec.sendTogglePause(context);
        } else {
            // An empty package means no player is chosen, so nothing is sent.
            if (packageName.length() == 0)
                return;
            // Both events name the explicit component, so only the chosen player receives them.
            ComponentName component = new ComponentName(packageName, activityName);
            long eventTime = SystemClock.uptimeMillis();
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            // A full press is a DOWN event followed by an UP event, each stamped with a fresh
            // uptime value.
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            intent.setComponent(component);
            context.sendOrderedBroadcast(intent, null);

            eventTime = SystemClock.uptimeMillis();
            intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent upEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            intent.setComponent(component);
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Uses a player-specific spec when the registry finds one, starting its daemon before sending
     * the toggle; with no spec the media key is sent instead.
     */
    public static void togglePlayback(Context context, String packageName) {
        if ("android.intent.action.MUSIC_PLAYER".equals(packageName)) {
            PlayerRegistry.defaultSpec.sendTogglePause(context);
        } else {
            final PlayerSpec spec = PlayerRegistry.findSpec(context, packageName);
            // The default spec is excluded here, so a package that resolves to it still gets a
            // real PLAY_PAUSE key event.
            if (spec != null && spec != PlayerRegistry.defaultSpec) {
                spec.startDaemon(context);
                spec.sendTogglePause(context);
            } else {
                sendMediaKey(context, packageName, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }
        }
    }

    /**
     * Unlike togglePlayback, any found spec, the default included, is used; only a null lookup
     * falls back to KEYCODE_MEDIA_PREVIOUS.
     */
    public static void skipPrevious(Context context, String packageName) {
        final PlayerSpec spec;
        if ("android.intent.action.MUSIC_PLAYER".equals(packageName)) {
            spec = PlayerRegistry.defaultSpec;
        } else {
            spec = PlayerRegistry.findSpec(context, packageName);
        }

        if (spec != null) {
            spec.sendPrevious(context);
        } else {
            sendMediaKey(context, packageName, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
    }

    /**
     * Same lookup as skipPrevious, sending the next command or KEYCODE_MEDIA_NEXT.
     */
    public static void skipNext(Context context, String packageName) {
        final PlayerSpec spec;
        if ("android.intent.action.MUSIC_PLAYER".equals(packageName)) {
            spec = PlayerRegistry.defaultSpec;
        } else {
            spec = PlayerRegistry.findSpec(context, packageName);
        }

        if (spec != null) {
            spec.sendNext(context);
        } else {
            sendMediaKey(context, packageName, KeyEvent.KEYCODE_MEDIA_NEXT);
        }
    }

    public static void stopPlayback(Context context, String packageName) {
        AudioManager amg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Does nothing unless some music is active, so an idle player gets no key.
        if (amg.isMusicActive()) {
            // These players get a toggle instead of STOP; since music is active at this point, the
            // toggle pauses them.
            if (packageName.startsWith("com.mnet.app") || packageName.startsWith("com.evonit.mymusicon")
                    || packageName.startsWith("com.mnet.app") || packageName.equals("com.duomi.android.manufacturer")
                    || packageName.equals("com.tencent.qqmusic") || packageName.equals("com.ting.mp3.android")
                    || packageName.equals("com.ting.mp3.qianqian.android")) {
                // use pause instead //
                togglePlayback(context, packageName);
            } else {
                sendMediaKey(context, packageName, KeyEvent.KEYCODE_MEDIA_STOP);
            }
        }
    }
}
