/*
 * Scopes an icon edit can apply to; the designer reads one back from its result extras.
 */
package hk.com.dratero.android.ui.ios;

public enum IconApplyScope {
	APPLY_CURRENT,
	APPLY_ALL,
	APPLY_ALL_APP,
	APPLY_ALL_SHORTCUT,
	APPLY_CURRENT_PAGE,
	APPLY_ALL_SYSTEM_APP,
	APPLY_NON_SYSTEM_APP,
	APPLY_INVALIDATE
}
