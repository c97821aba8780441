/*
 * Empty interface with no methods, declared only as a type.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface WidgetStateListener {
}
