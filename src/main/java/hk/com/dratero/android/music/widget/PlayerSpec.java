/*
 * Immutable description of one player's broadcast actions for previous, next, play, pause and
 * toggle-pause plus an optional service action; the send methods fire those actions as broadcasts.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;
import android.content.Intent;

final class PlayerSpec {

    public final String packageName;
    public final String playAction;
    public final String pauseAction;
    public final String previousAction;
    public final String nextAction;
    public final String togglePauseAction;
    public final String daemonService;

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[ name=");
        b.append(this.packageName);
        b.append(" daemon=");
        b.append(this.daemonService);
        b.append(" ]");
        return b.toString();
    }

    /**
     * The sixth argument becomes togglePauseAction and the order differs from the field order, so
     * callers must follow the argument order, not the fields.
     */
    public PlayerSpec(String name, String prev, String next, String playAction,
            String pauseAction, String servicePauseAction, String daemonService) {
        this.packageName = name;
        this.playAction = playAction;
        this.pauseAction = pauseAction;
        this.previousAction = prev;
        this.nextAction = next;
        this.togglePauseAction = servicePauseAction;
        this.daemonService = daemonService;
    }

    public boolean startDaemon(Context context) {
        boolean result = false;
        if (daemonService != null) {
            // The daemon string is used as an intent action, and true is returned once the start
            // is requested, whatever startService itself returns.
            final Intent intent = new Intent(daemonService);
            context.startService(intent);
            result = true;
        }
        return result;
    }

    public boolean sendTogglePause(Context context) {
        final Intent intent = new Intent(togglePauseAction);
        // Reference comparison: only the shared default spec, whose action is the generic
        // musicservicecommand, gets the togglepause command extra.
        if (this == PlayerRegistry.defaultSpec) {
            intent.putExtra("command", "togglepause");
        }
        // Returns true once the broadcast is sent; nothing reports whether a player acted on it.
        context.sendBroadcast(intent);
        return true;
    }

    public boolean sendPrevious(Context context) {
        final Intent intent = new Intent(previousAction);
        context.sendBroadcast(intent);
        return true;
    }

    public boolean sendNext(Context context) {
        final Intent intent = new Intent(nextAction);
        context.sendBroadcast(intent);
        return true;
    }
}
