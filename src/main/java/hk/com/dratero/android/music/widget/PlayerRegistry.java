/*
 * Static table from a player's package name to the PlayerSpec holding the broadcast actions that
 * drive it; the table is filled once in the static initializer and findSpec reads it.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class PlayerRegistry {

    static final String TAG = PlayerRegistry.class.getName();

    /**
     * Keys are package names and values PlayerSpec objects; only the static initializer writes to
     * it.
     */
    private static final HashMap specs = new HashMap();

    /**
     * PlayerSpec.sendTogglePause recognises this exact instance by reference and adds a command
     * extra, so it must stay one shared object.
     */
    public static final PlayerSpec defaultSpec = new PlayerSpec("com.sec.android.app.music",
            "com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.next",
            "com.android.music.musicservicecommand.play", "com.android.music.musicservicecommand.pause",
            "com.android.music.musicservicecommand", null);

    static {
        // The default spec is also registered under its own package so lookups for that package
        // find it.
        specs.put("com.sec.android.app.music", defaultSpec);
        // Constructor arguments run package, previous, next, play, pause, toggle-pause, daemon;
        // every entry after the default leaves play null.
        specs.put("com.iloen.melon",
                new PlayerSpec("com.iloen.melon", "com.iloen.melon.intent.action.playserviceprev",
                        "com.iloen.melon.intent.action.playservicenext", null,
                        "com.iloen.melon.intent.action.playservicepause",
                        "com.iloen.melon.intent.action.playservicepause", null));
        specs.put("com.soribada.android",
                new PlayerSpec("com.soribada.android", "com.soribada.android.widget.PREV",
                        "com.soribada.android.widget.NEXT", null, "com.soribada.android.widget.PAUSE",
                        "com.soribada.android.widget.PAUSE", null));
        specs.put("com.nullsoft.winamp",
                new PlayerSpec("com.nullsoft.winamp", "com.nullsoft.winamp.musicservicecommand.previous",
                        "com.nullsoft.winamp.musicservicecommand.next", null,
                        "com.nullsoft.winamp.musicservicecommand.pause",
                        "com.nullsoft.winamp.musicservicecommand.togglepause", null));
        specs.put("jp.tom016.flipf",
                new PlayerSpec("jp.tom016.flipf", "jp.tom016.flipf.ACTION_MOVE_TO_PREV.free",
                        "jp.tom016.flipf.ACTION_MOVE_TO_NEXT.free", null,
                        "jp.tom016.flipf.ACTION_PLAY_TOGGLE.free",
                        "jp.tom016.flipf.ACTION_PLAY_TOGGLE.free", null));
        // The only entry with a daemon service, so startDaemon returns true only for this spec.
        specs.put("com.tencent.qqmusic",
                new PlayerSpec("com.tencent.qqmusic", "com.tencent.qqmusic.ACTION_SERVICE_PREVIOUS.QQMusicPhone",
                        "com.tencent.qqmusic.ACTION_SERVICE_NEXT.QQMusicPhone", null,
                        "com.tencent.qqmusic.ACTION_SERVICE_PAUSE.QQMusicPhone",
                        "com.tencent.qqmusic.ACTION_SERVICE_TOGGLEPAUSE.QQMusicPhone",
                        "com.tencent.qqmusiccommon.audio.IQQPlayerService"));
        // This entry and the next have no pause action and rely on the toggle action alone.
        specs.put("com.ting.mp3.android",
                new PlayerSpec("com.ting.mp3.android", "com.ting.widget.pre", "com.ting.widget.next", null, null,
                        "com.ting.widget.play", null));
        specs.put("com.ting.mp3.qianqian.android",
                new PlayerSpec("com.ting.mp3.qianqian.android", "com.qianqian.widget.pre",
                        "com.qianqian.widget.next", null, null, "com.qianqian.widget.play", null));
    }

    /**
     * Returns the registered spec for the package, or null when none is registered; HashMap
     * accepts a null key, so a null package simply yields null.
     */
    public static PlayerSpec findSpec(Context context, String packageName) {
        PlayerSpec spec = (PlayerSpec) specs.get(packageName);
        if (spec == null && context != null) {
            // a per-package config file is checked but not read
            File dir = context.getDir("config", 0);
            if (new File(dir, packageName).exists()) {
            }
        }
        return spec;
    }

}
