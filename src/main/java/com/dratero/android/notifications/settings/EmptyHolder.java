/*
 * Placeholder class with no fields and only an empty constructor.
 */
package com.dratero.android.notifications.settings;

/**
 * empty占位类
 *
 */
class EmptyHolder {
    EmptyHolder() {
    }
}
