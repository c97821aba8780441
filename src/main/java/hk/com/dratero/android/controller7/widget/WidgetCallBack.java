/*
 * Empty interface handed through PushView.setOnWidgetCallBack to the control center.
 */
package hk.com.dratero.android.controller7.widget;

interface WidgetCallBack {
}
