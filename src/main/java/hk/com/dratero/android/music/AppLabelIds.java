/*
 * Holds no members; an empty final class in the music package.
 */
package hk.com.dratero.android.music;

public final class AppLabelIds {
}
