/*
 * Declares an empty final class with no members or behavior.
 */
package com.dratero.android.locker;

public final class ResourceStubs {
}
