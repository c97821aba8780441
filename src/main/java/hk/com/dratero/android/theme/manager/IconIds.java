/*
 * Holds four fixed integer resource ids as compile-time constants rather than reading them from
 * the generated R class.
 */
package hk.com.dratero.android.theme.manager;

/**
 * Raw resource ids.
 */
public final class IconIds {

    public static final int pageDotColor = 2131230796;

    public static final int pageDotColorActive = 2131230797;

    public static final int thumbnailNormalColor = 2131230794;

    public static final int thumbnailSelectedColor = 2131230795;
}
