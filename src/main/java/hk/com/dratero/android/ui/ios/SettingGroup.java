/*
 * The five groups settings fall into; their order sets each ordinal.
 */
package hk.com.dratero.android.ui.ios;

public enum SettingGroup {
    LOCKER, NOTIFY, CONTROL, DIALER, CONTACT
}
