package hk.com.dratero.android;

import android.content.ComponentName;

import java.util.HashMap;

/**
 * Unread counts kept per app package. A new count is told to the callback (the item registry),
 * which puts it on the icons of that package.
 */
public class ComponentFilter implements DataSource {
    private ValueCallback callback;
    private final HashMap counts = new HashMap();

    @Override
    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * The count of the key's package (a ComponentName), as a ComponentEntry; null for other keys.
     */
    @Override
    public Object load(Object key) {
        if (!(key instanceof ComponentName)) {
            return null;
        }
        ComponentName component = (ComponentName) key;
        Integer count = (Integer) counts.get(component.getPackageName());
        return new ComponentEntry(component, count == null ? 0 : count.intValue());
    }

    public void setCount(ComponentName component, int count) {
        counts.put(component.getPackageName(), Integer.valueOf(count));
        if (callback != null) {
            callback.onResult(this, new ComponentEntry(component, count));
        }
    }
}
