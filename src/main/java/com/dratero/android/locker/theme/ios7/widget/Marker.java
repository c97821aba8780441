/*
 * Marker interface with no methods; it declares no behavior for implementers.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface Marker {
	
}
