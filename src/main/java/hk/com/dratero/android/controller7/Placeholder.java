/*
 * Declares an empty final class with no fields or methods.
 */
package hk.com.dratero.android.controller7;

public final class Placeholder {
}
