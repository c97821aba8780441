/*
 * Empty marker interface stored by WidgetLineaLayout.setCallBack.
 */
package hk.com.dratero.android.controller7.widget;

public interface LayoutCallBack {
}
