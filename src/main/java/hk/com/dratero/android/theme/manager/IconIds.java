package hk.com.dratero.android.theme.manager;

/**
 * Raw resource ids.
 */
public final class IconIds {

    /**
     * Compile-time constants, so callers copy the values into their own code when compiled.
     */
    public static final int firstId = 2131230796;

    public static final int secondId = 2131230797;

    public static final int thirdId = 2131230794;

    public static final int fourthId = 2131230795;
}
