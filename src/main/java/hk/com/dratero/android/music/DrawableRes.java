package hk.com.dratero.android.music;

/**
 * This compile-time constant is inlined into callers, so changing it requires recompiling them.
 */
public final class DrawableRes {
    public static final int appIcon = 2130837951;
}
