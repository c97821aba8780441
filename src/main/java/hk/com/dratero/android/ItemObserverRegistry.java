/*
 * Process-wide registry that links data sources to the items showing their counts, and posts count
 * changes to the launcher's handler. register stores each item once per source and sets the
 * registry as that source's callback on first use; onResult then updates the matching items and
 * posts message 3 for each change. refresh queries the sources again: component filters get load
 * called for each item's component, and other sources have their loaded value passed straight to
 * onResult. After destroy clears the lists, register, refresh and onResult do nothing on the old
 * instance.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ItemObserverRegistry implements ValueCallback {
    /**
     * Created on the first getInstance call; destroy resets it, so the next call builds a new
     * registry.
     */
    private static ItemObserverRegistry instance;
    /**
     * Maps each DataSource key to the list of items registered for it; destroy sets it to null.
     */
    private HashMap listeners = new HashMap();
    private Launcher launcher;

    /**
     * The context must be an Activity whose application is a LauncherApplication, or the casts
     * fail; the launcher is read once here.
     */
    private ItemObserverRegistry(Context context) {
         launcher = ((LauncherApplication)
                 ((Activity) context).getApplication()).getLauncher();
    }
    
    public static ItemObserverRegistry getInstance(Context context) {
        // Later calls ignore their context and return the existing instance.
        if (instance == null) {
            instance = new ItemObserverRegistry(context);
        }
        return instance;
    }

    /**
     * Posts message 3 with the item, so the change is handled on the launcher handler's thread.
     */
    private void notifyItemChanged(ItemInfo info) {
        Handler handler = launcher.getHandler();
        Message m = handler.obtainMessage(3, info);
        handler.sendMessage(m);
    }
    
    @Override
    public void onResult(Object key, Object value) {
        // Ignores results after destroy, null values and keys that were never registered.
        if (listeners == null) return;
        if (value == null) return;
        if (!listeners.containsKey(key)) return;

        ArrayList infos = (ArrayList) listeners.get(key);
        if (key instanceof ComponentFilter) {
            if (value instanceof ComponentEntry) {
                ComponentEntry entry = (ComponentEntry) value;
                for (Object obj : infos) {
                    if (obj instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) obj;
                        ComponentName component = info.getIntent().getComponent();
                        String packageName = entry.component.getPackageName();
                        // Items match by package name only. An item is updated when its count
                        // differs or the new count is nonzero: old 0 and new 0 is skipped, but old
                        // 2 and new 2 still notifies.
                        if (component.getPackageName().equals(packageName) &&
                                (info.getCount() != entry.count || entry.count != 0)) {
                            info.setCount(entry.count);
                            notifyItemChanged(info);
                        }
                    }
                }
            }
        } else {
            // The value's string form must parse as an int, such as "5"; anything else throws
            // NumberFormatException.
            int count = Integer.parseInt(value.toString());
            for (Object obj : infos) {
                ItemInfo info = (ItemInfo) obj;
                if (info.getCount() == count && count == 0) { // already zero, nothing to update
                    continue;
                }
                info.setCount(count);
                notifyItemChanged(info);
            }
        }
    }
    
    public void register(DataSource key, ItemInfo info) {
        if (listeners == null) return;
        // Registering the same item twice for one key is ignored.
        if (listeners.containsKey(key)) {
            ArrayList infos = (ArrayList) listeners.get(key);
            if (!infos.contains(info)) {
                infos.add(info);
            }
        } else {
            ArrayList infos = new ArrayList();
            infos.add(info);
            listeners.put(key, infos);
            // The callback is set only when a key is first seen, so each source is hooked once.
            key.setCallback(this);
        }
    }
    
    private void clearListeners() {
        if (listeners != null) {
            Set entries = listeners.entrySet();
            if (entries != null) {
                for (Object obj : entries) {
                    if (obj instanceof Map.Entry) {
                        Map.Entry entry = (Map.Entry) obj;
                        ArrayList infos = (ArrayList) entry.getValue();
                        if (infos != null) {
                            infos.clear();
                        }
                    }
                }
                listeners.clear();
                // A null map marks the registry as destroyed for register, onResult and refresh.
                listeners = null;
            }
        }
    }
    
    public void destroy() {
        clearListeners();
        instance = null;
    }

    public void refresh() {
        if (listeners == null) return;
        for (Object obj : listeners.entrySet()) {
            if (obj instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) obj;
                DataSource key = (DataSource) entry.getKey();
                if (key instanceof ComponentFilter) {
                    ArrayList infos = (ArrayList) entry.getValue();
                    for (Object ele : infos) {
                        if (ele instanceof ItemInfo) {
                            ItemInfo info = (ItemInfo) ele;
                            // The result of load is not used here.
                            key.load(info.getIntent().getComponent());
                        }
                    }
                } else {
                    // Other sources are loaded with a null argument, and the value goes straight
                    // to onResult as if the source had called back.
                    onResult(key, key.load(null));
                }
            }
        }
    }
}
