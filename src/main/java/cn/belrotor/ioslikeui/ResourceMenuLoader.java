/*
 * Builds groups of menu items from typed-array resources and caches them in one shared static
 * instance. getInstance creates the loader, or reloads it when the locale or the requested id
 * range changes. loadRange walks resource ids from start up to but excluding end, and loadItems
 * turns each array into a list keyed by that id. Entries come in groups of six, and the type code
 * decides whether an entry becomes a MenuItem2 with a reflectively created callback, a subtitle
 * pair for the group, or a call to an ItemPopulator that appends items. release clears both caches
 * and drops the instance.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import cn.belrotor.ioslikeui.action.IntentAction;
import cn.belrotor.ioslikeui.action.ValueAction;
import cn.belrotor.ioslikeui.action.ValueProvider;

import java.util.ArrayList;
import java.util.List;

public class ResourceMenuLoader {

    /**
     * When true, the argument and detail entries that reference string resources are resolved
     * through resources instead of read as raw strings.
     */
    private boolean resolveReferences = false;

    /**
     * Maps each array resource id to the ArrayList of items loaded from it.
     */
    private SparseArray itemsByIndex = new SparseArray();
    /**
     * Maps each array resource id to the class-name and argument strings of its type 1000 entry.
     */
    private SparseArray pairsByIndex = new SparseArray();

    private Context context;
    private String locale;
    private static ResourceMenuLoader instance;

    private int startIndex;
    private int endIndex;

    private Resources resources;

    private ResourceMenuLoader(Context context, int start, int end) {
        loadRange(context, start, end);

    }

    /**
     * The cache key is the locale plus the range, so a repeated call with the same values returns
     * the cached lists without rereading resources, even when given a different context.
     */
    public static ResourceMenuLoader getInstance(Context context, int start,
                                                 int end) {

        String locale = context.getResources().getConfiguration().locale
                .toString();

        if (instance == null) {

            instance = new ResourceMenuLoader(context, start, end);
            instance.locale = locale;
            instance.startIndex = start;
            instance.endIndex = end;
        } else if (!instance.locale.equals(locale)
                || instance.startIndex != start || instance.endIndex != end) {
            instance.locale = locale;
            instance.loadRange(context, start, end);
        }

        return instance;
    }

    public static void release() {
        if (instance != null)
            instance.clear();
        instance = null;
    }

    public void clear() {
        if (pairsByIndex != null) {
            pairsByIndex.clear();
            pairsByIndex = null;
        }

        if (itemsByIndex != null) {
            itemsByIndex.clear();
            itemsByIndex = null;
        }
    }

    /**
     * Returns null for an id outside the loaded range, and after clear.
     */
    public List getItems(int groupIndex) {
        return itemsByIndex != null ? (ArrayList) itemsByIndex.get(groupIndex)
                : null;
    }

    private static final String[] EMPTY_PAIR = new String[] { null,
            null };

    public String getSubtitle(int groupIndex) {
        if (pairsByIndex == null)
            return null;
        // EMPTY_PAIR makes a group without a type 1000 entry yield a null subtitle; otherwise the
        // subtitle is that entry's argument slot.
        String[] pair = (String[]) pairsByIndex.get(groupIndex, EMPTY_PAIR);
        return pair[1];
    }

    private void loadRange(Context context, int start, int end) {

        // The static instance outlives callers, so it keeps the application context rather than
        // the caller's.
        this.context = context.getApplicationContext();
        resources = this.context.getResources();

        // Fresh maps replace the old ones, so a reload discards every previously loaded group.
        itemsByIndex = new SparseArray();
        pairsByIndex = new SparseArray();

        this.startIndex = start;
        this.endIndex = end;

        // End is exclusive: start 5 and end 8 load arrays 5, 6 and 7, so the range must cover
        // consecutive array resource ids.
        for (; start < end; start++)
            loadItems(start);
    }

    private String resolveString(TypedArray _array, int id)
    {
        // getResourceId gives -1 when the entry is not a reference, and the raw string is used
        // instead.
        int resId = _array.getResourceId(id, -1);
        return resId != -1 ? resources.getString(resId) : _array.getString(id);
    }

    public void loadItems(int configIndex) {

        TypedArray array = resources.obtainTypedArray(configIndex);

        int i = 0;

        ArrayList items = new ArrayList();
        itemsByIndex.put(configIndex, items);

        // Each item takes six entries: title, type, class name, argument, icon, detail
        while (i < array.length()) {
            String title = array.getString(i++);
            int type = array.getInt(i++, 0);
            String className = array.getString(i++);

            String args;
            String description;

            // For an item starting at offset 0: title 0, type 1, class name 2, argument 3, icon 4,
            // detail 5; the next item starts at 6.
            if (!resolveReferences) {
                args = array.getString(i);
                description = array.getString(i + 2);
            } else {
                args = resolveString(array, i);
                description = resolveString(array, i + 2);
            }

            Drawable icon;

            // A drawable that fails to load, including one that runs out of memory, leaves the
            // item without an icon instead of aborting the load.
            try {
                icon = array.getDrawable(i + 1);
            } catch (OutOfMemoryError _e) {
                icon = null;
            } catch (Exception _e) {
                icon = null;
            }

            i += 3;

            ItemCallback action = null;

            switch (type) {
            // A header entry: its class-name and argument slots become the group's subtitle pair,
            // and no row is added.
            case 1000:
                pairsByIndex.put(configIndex, new String[] { className, args });
                break;
            // The class name is an activity to start through an IntentAction.
            case 1:

                try {
                    Intent intent = new Intent(context, Class.forName(className));
                    action = new IntentAction(intent);
                } catch (ClassNotFoundException e) {
                    // a missing class leaves the item without an action
                }
                break;

            // The class name is the intent target, and the argument names a ValueProvider created
            // through its no-argument constructor.
            case 2:
                try {
                    Intent intent = new Intent(context, Class.forName(className));
                    ValueProvider valueProvider = (ValueProvider) Class
                            .forName(args).newInstance();
                    action = new ValueAction(intent, valueProvider);
                } catch (ClassNotFoundException e) {
                    // a missing class leaves the item without an action
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;

            case 13:
                try {
                    Intent intent = new Intent(context, Class.forName(className));
                    action = new IntentAction(intent);
                } catch (ClassNotFoundException e) {
                    // a missing class leaves the item without an action
                }
                break;

            // The class name is an ItemCallback implementation created through its no-argument
            // constructor; type codes not listed, such as 10 and 11, reach default and become rows
            // with no callback.
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:

                try {
                    action = (ItemCallback) Class.forName(className).newInstance();
                } catch (ClassNotFoundException e) {
                    // a missing class leaves the item without an action
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;

            // The populator appends straight into this group's list, so its items sit after rows
            // from earlier entries and before rows from later ones.
            case 1001:

                try {
                    ((ItemPopulator) Class.forName(className).newInstance())
                    .populate(context, items);
                } catch (ClassNotFoundException e) {
                    // a missing class adds no sub items
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;

            }

            // Only codes below 1000 add a row; codes 1000, 1001 and above use their six slots
            // without one.
            if (type < 1000)
                items.add(new MenuItem2(title, type, icon, description, args,
                        action));
        }
        // Recycled only after all entries have been read, since each read uses the array.
        array.recycle();
    }

}
