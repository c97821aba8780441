package mobi.ralvoto.statusbar;

/**
 * The SIM card states the network controller tells apart.
 */
public final class IccCard {
    public enum State {
        UNKNOWN, ABSENT, PIN_REQUIRED, PUK_REQUIRED, NETWORK_LOCKED, READY
    }
}
