package hk.com.dratero.android;

import android.content.Context;

/**
 * The grid of the widget page in group mode (widget mode 1); it places widgets as the scroll
 * layout does.
 */
public class WidgetGroupLayout extends WidgetScrollLayout {

    public WidgetGroupLayout(Context context, WidgetGroupContainer container) {
        super(context, container);
    }
}
