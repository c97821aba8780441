package hk.com.dratero.android.theme.manager.service;

/**
 * The download of a theme that is under way or done; an entry that has one stays listed after
 * its package is removed.
 */
public class ThemeRecord {
}
