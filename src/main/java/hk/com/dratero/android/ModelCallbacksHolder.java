package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Keeps each icon's design settings (the customicon table of the current theme): which image,
 * rule, cover, shadow and corners an item's icon is drawn with. Items are keyed by their intent.
 * Writes go to the database thread.
 */
public class ModelCallbacksHolder implements FolderItemListener {

    final LauncherApplication app;
    /** False when the theme has no custom icons; nothing is then loaded or stored. */
    final boolean enabled;
    private final HashMap entries = new HashMap();
    private boolean loaded = false;
    /** What dispatch tells once the settings are reloaded (the launcher). */
    Object callbacks;

    ModelCallbacksHolder(LauncherApplication app, boolean enabled) {
        this.app = app;
        this.enabled = enabled;
    }

    private static String keyOf(AtomItemInfo item) {
        return item.getIntent() == null ? null : item.getIntent().toUri(0);
    }

    /**
     * Reads every row of the table into entries.
     */
    private synchronized void load() {
        entries.clear();
        loaded = true;
        if (!enabled) {
            return;
        }
        Cursor c = app.getContentResolver().query(CustomIconColumns.contentUri, null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                if (uri == null) {
                    continue;
                }
                IconSettings settings = new IconSettings();
                settings.originPath = c.getString(c.getColumnIndexOrThrow("origin_path"));
                settings.iconName = c.getInt(c.getColumnIndexOrThrow("icbk_name"));
                settings.iconRule = c.getInt(c.getColumnIndexOrThrow("icon_rule"));
                settings.cutFillet = c.getInt(c.getColumnIndexOrThrow("cut_fillet")) != 0;
                settings.hasCover = c.getInt(c.getColumnIndexOrThrow("has_cover")) != 0;
                settings.hasShadow = c.getInt(c.getColumnIndexOrThrow("has_shadow")) != 0;
                Intent intent;
                try {
                    intent = Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                ShortcutItem entry = new ShortcutItem(intent, settings);
                entry.rowId = c.getLong(c.getColumnIndexOrThrow("_id"));
                entries.put(uri, entry);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Gives the item its stored settings, if it has any.
     */
    public synchronized void loadSettings(AtomItemInfo item) {
        if (!loaded) {
            load();
        }
        ShortcutItem entry = (ShortcutItem) entries.get(keyOf(item));
        if (entry != null && entry.iconSettings != null) {
            item.setIconSettings(entry.iconSettings.copy());
        }
    }

    public void saveSettings(AtomItemInfo item, IconSettings settings) {
        item.setIconSettings(settings);
        saveIconSettings(item, settings);
    }

    /**
     * Stores the item's settings; null settings remove its row.
     */
    public synchronized void saveIconSettings(AtomItemInfo item, IconSettings settings) {
        String key = keyOf(item);
        if (!enabled || key == null) {
            return;
        }
        if (!loaded) {
            load();
        }
        ContentResolver cr = app.getContentResolver();
        ShortcutItem entry = (ShortcutItem) entries.get(key);
        if (settings == null) {
            if (entry != null) {
                entries.remove(key);
                LauncherModel.postToDb(new DeleteUriTask(this, cr,
                        CustomIconColumns.buildItemUri(entry.rowId, false)));
            }
            return;
        }
        ContentValues values = new ContentValues();
        if (entry == null) {
            entry = new ShortcutItem(item.getIntent(), settings.copy());
            entries.put(key, entry);
            entry.toContentValues(values);
            LauncherModel.postToDb(new InsertItemTask(this, cr, values, entry, item));
        } else {
            entry.iconSettings = settings.copy();
            entry.toContentValues(values);
            final ShortcutItem updated = entry;
            final ContentResolver resolver = cr;
            final ContentValues updateValues = values;
            LauncherModel.postToDb(new Runnable() {
                @Override
                public void run() {
                    new UpdateItemTask(ModelCallbacksHolder.this, resolver, updateValues,
                            new String[] { String.valueOf(updated.rowId) }).run();
                }
            });
        }
    }

    /**
     * A new item keeps the settings it came with.
     */
    public void onItemAdded(AtomItemInfo item) {
        if (enabled && item.getIconSettings() != null) {
            saveIconSettings(item, item.getIconSettings());
        }
    }

    /**
     * A deleted item's settings go unless another item has the same intent.
     */
    public synchronized void onItemDeleted(AtomItemInfo item) {
        String key = keyOf(item);
        if (!enabled || key == null) {
            return;
        }
        for (Object other : app.getItemManager().getAtomItems()) {
            if (other != item && key.equals(keyOf((AtomItemInfo) other))) {
                return;
            }
        }
        ShortcutItem entry = (ShortcutItem) entries.remove(key);
        if (entry != null && entry.rowId >= 0) {
            LauncherModel.postToDb(new DeleteUriRunnable(this, app.getContentResolver(),
                    CustomIconColumns.buildItemUri(entry.rowId, false)));
        }
    }

    /**
     * An item went into a folder or out of one: its new place is saved.
     */
    @Override
    public void onItemAdded(AtomItemInfo info, FolderInfo folder) {
        LauncherModel.updateItemInDatabase(info);
    }

    @Override
    public void onItemRemoved(AtomItemInfo info, FolderInfo folder) {
        LauncherModel.updateItemInDatabase(info);
    }

    /**
     * After the items were saved anew: the settings are reloaded on the database thread and the
     * launcher redraws its icons.
     */
    public void refresh(Object launcher) {
        callbacks = launcher;
        LauncherModel.postToDb(new DeferredRefresh(this));
    }

    void dispatch(Object target) {
        load();
        if (target instanceof ModelCallbacks) {
            final ModelCallbacks modelCallbacks = (ModelCallbacks) target;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    modelCallbacks.refreshAll();
                }
            });
        }
    }
}
