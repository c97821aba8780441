/*
 * Declares an empty final class with no fields or methods.
 */
package hk.com.dratero.android.theme.manager;

public final class ThemeManagerStub {
}
