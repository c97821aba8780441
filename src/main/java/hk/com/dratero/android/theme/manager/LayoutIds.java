package hk.com.dratero.android.theme.manager;

/**
 * Holds one compile-time constant, which is copied into every class that reads it.
 */
public final class LayoutIds {

    /** Raw resource id. */
    public static final int layoutId = 2131492890;

}
