/*
 * Enumerates three password modes, TEST, CHANGE and NEW, with no other state.
 */
package com.dratero.android.locker.settings;

enum PasswordMode {
	TEST,CHANGE,NEW
}
