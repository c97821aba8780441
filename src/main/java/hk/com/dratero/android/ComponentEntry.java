package hk.com.dratero.android;

import android.content.ComponentName;

/**
 * An unread count of one app (its component).
 */
public class ComponentEntry {
    public final ComponentName component;
    public final int count;

    public ComponentEntry(ComponentName component, int count) {
        this.component = component;
        this.count = count;
    }
}
