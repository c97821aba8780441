package hk.com.dratero.android.controller7.widget.shortcuttool;

/**
 * Has no members or behaviour.
 */
class ShortcutPlaceholder {
}
