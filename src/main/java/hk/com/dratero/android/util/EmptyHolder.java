/*
 * Declares an empty package-private class with no fields or methods.
 */
package hk.com.dratero.android.util;

class EmptyHolder {
}
