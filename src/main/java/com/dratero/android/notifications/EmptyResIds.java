/*
 * Final class with no members and no constants.
 */
package com.dratero.android.notifications;

public final class EmptyResIds {
}
