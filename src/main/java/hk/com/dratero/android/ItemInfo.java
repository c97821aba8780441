/*
 * Holds one launcher item's placement (container, screen, cells), title, intent, icon, flags and
 * badge count, and moves it between a ContentValues row, a Parcel and the views showing it.
 * Constructors start ids and positions at -1; the ContentValues constructor fills them from a row,
 * and putValues writes them back through putLayoutValues, which subclasses extend with their own
 * columns. Views are held only through weak references, and compareItems orders items by screen,
 * then cellX.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import hk.com.dratero.android.cache.ItemIconStore;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class ItemInfo implements Parcelable, SortableItem, Cloneable {

	private static final String TAG = ItemInfo.class.getName();
	public static final Parcelable.Creator CREATOR = new ItemInfoCreator(ItemInfo.class);

	protected long id;
	protected long container;
	protected int screen;
	protected int cellX;
	private int cellY;
	protected long installTime;
	/**
	 * When true, putLayoutValues adds nothing to the row; in this class it is only set from a
	 * parcel.
	 */
	private boolean skipPersist;
	private int order;
	protected int itemType;
	protected CharSequence title;
	protected double score;

	/** Set when the intent is a custom system shortcut. */
	protected boolean favorite;

	/** Indicates the order of task bar position. */
	protected long taskbarOrder;

	/** Stored item icon. */
	protected BitmapIconDrawable iconDrawable;

	/** Ref to associated store. */
	private WeakReference storeRef;

	/** Intent associated with this item. */
	protected Intent intent;

	/** General-purpose flags. */
	private int flags;

	/** Unread count shown as the icon's badge (messages, missed calls). */
	private int count;

	/** Set when the item's views need drawing again. */
	protected boolean dirty;

	/** References to this items visible views, if any. */
	protected final ArrayList attachedViews;

	/**
	 * Goes through copyItem, so a subclass overriding copyItem changes clone as well; the copy is
	 * shallow and shares the attachedViews list, intent and icon with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyItem();
	}

	/**
	 * Title starts as an empty CharSequence, and the shown setters never store null, so getLabel,
	 * toString and putLayoutValues call title.toString without a null check.
	 */
	ItemInfo() {
		attachedViews = new ArrayList();
		id = -1L;
		container = -1L;
		cellX = -1;
		cellY = -1;
		screen = -1;
		installTime = 0L;
		itemType = 0;
		skipPersist = false;
		order = 0;
		title = "";
		score = -1.0D;
		taskbarOrder = -1L;
	}

	/**
	 * Each of _id, screen, container, cellX, installTime and taskbarOrder must be present, since
	 * ContentValues returns null for a missing key and unboxing it throws. An empty title keeps
	 * the default, and cellY is not read.
	 */
	public ItemInfo(ContentValues item) {
		this();
		favorite = false;
		id = item.getAsLong("_id");
		setTitle(item.getAsString("title"));
		screen = item.getAsInteger("screen");
		container = item.getAsInteger("container");
		cellX = item.getAsInteger("cellX");
		installTime = item.getAsLong("installTime");
		taskbarOrder = item.getAsLong("taskbarOrder");
	}

	ItemInfo(Intent intent) {
		this();
		this.intent = intent;
		favorite = false;
	}

	/**
	 * Does nothing here; subclasses read their own columns, with cacheValues mapping each column
	 * name to its cursor index.
	 */
	public void loadFromCursor(LauncherApplication application, Cursor cursor,
	                           ContentValues cacheValues) {
	}

	/**
	 * Returns a shallow copy of this item.
	 */
	public ItemInfo copyItem() throws CloneNotSupportedException {
		return (ItemInfo) super.clone();
	}

	/**
	 * This class ignores widgetCellY and stores cellY; LauncherAppWidgetInfo keeps widgetCellY in
	 * its own field.
	 */
	public void setLocation(long container, int screen, int cellX, int widgetCellY, int cellY, long installTime) {
		this.container = container;
		this.screen = screen;
		this.cellX = cellX;
		this.cellY = cellY;
		this.installTime = installTime;
	}

	/**
	 * No-op in this class, and getCellY below returns 0; the cellY field is read through
	 * getCellYValue instead. LauncherAppWidgetInfo overrides both.
	 */
	public void setCellY(int i) {
	}

	public int getCellY() {
		return 0;
	}

	@Override
	public double getScore(Context context) {

		return -1.0D;
	}

	public void resetScore() {
		score = -1.0D;
	}

	public void setCellX(int i) {
		cellX = i;
	}

	public int getCellX() {
		return cellX;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int i) {
		screen = i;
	}

	void putValues(ContentValues values) {
		putLayoutValues(values, container, screen, cellX);
	}

	/**
	 * The itemType column is always written as -1, not taken from the itemType field, and the
	 * intent is stored as its toUri(0) string or null. container, screen and cellX come from the
	 * arguments.
	 */
	void putLayoutValues(ContentValues values, long container, int screen, int cellX) {
		if (!skipPersist) {
			values.put("container", container);
			values.put("itemType", -1);
			values.put("screen", screen);
			values.put("cellX", cellX);
			values.put("installTime", installTime);
			values.put("title", title.toString());
			values.put("intent", intent != null ? intent.toUri(0) : null);
			values.put("taskbarOrder", taskbarOrder);
		}
	}

	public long getTaskbarOrder() {
		return taskbarOrder;
	}

	/**
	 * Returns null for a null or recycled bitmap, or when compressing runs out of memory or throws
	 * IOException. The stream is presized at four bytes per pixel, e.g. 48x48 gives 9216 bytes.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		byte bytes[] = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
				bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				bytes = outputStream.toByteArray();
			} catch (OutOfMemoryError e) {
			} catch (IOException e) {
				LogUtils.logWarning(TAG, "Could not write icon");
			}
		}
		return bytes;
	}

	/**
	 * Puts the PNG bytes under icon and returns true; returns false and leaves values untouched
	 * when the bitmap is null or could not be encoded.
	 */
	public static boolean putIconBitmap(ContentValues values, Bitmap bitmap) {
		if (bitmap != null) {
			byte bytes[] = bitmapToBytes(bitmap);
			if (bytes != null) {
				values.put("icon", bytes);
				return true;
			}
		}
		return false;
	}

	/**
	 * Bit 0 of flags; -2 is ~1, so clearing leaves other bits alone, e.g. flags 5 becomes 4.
	 */
	public void setFlagOne(boolean flagOne) {
		if (flagOne)
			flags |= 1;
		else
			flags &= -2;
	}

	public boolean isFlagOne() {
		return (flags & 1) != 0;
	}

	/**
	 * Bit 2 of flags; -5 is ~4, e.g. flags 5 becomes 1 when cleared.
	 */
	public void setFlagFour(boolean flagFour) {
		if (flagFour)
			flags |= 4;
		else
			flags &= -5;
	}

	public boolean isFlagFour() {
		return (flags & 4) != 0;
	}

	@Override
	public String toString() {
		String output = "(" + getClass().getName() + " >>>>>>>>" + "id=" + id + ">>title="
		                + getLabel() + ">>" + "intent: " + (intent != null ? intent.toString() : "null")
		                + ">>" + "cellIndex=" + cellX + ">>container=" + container + ">>screen="
		                	+ screen + ">>" + "taskbarOrder=" + taskbarOrder + ">>" + "installTime="
		                	+ installTime + ")";
		return output;
	}

	/**
	 * A null or empty value is ignored and the previous title kept.
	 */
	public final void setTitle(CharSequence value) {
		if (value != null && value.length() != 0) title = value;
	}

	/**
	 * Does nothing for a null or empty value or one equal to the current title. With apply, the
	 * title also goes to the icon store if the weak reference still holds it, and is saved as the
	 * title column.
	 */
	public void setTitle(String value, boolean apply) {
		if ((value != null) && (value.length() > 0) && !(title.equals(value))) {
			title = value;
			if (apply) {
				if (storeRef != null) {
					ItemIconStore store = (ItemIconStore) storeRef.get();
					if (store != null) {
						store.saveIconPath(this, title.toString());
					}
				}
				ContentValues values = new ContentValues();
				values.put("title", title.toString());
				ItemManager.getInstance(null).saveItemValues(this, values);
			}
		}
	}

	@Override
	public long getLastUsed() {
		return installTime;
	}

	@Override
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		if (this.favorite != favorite) {
			this.favorite = favorite;
		}
	}

	/**
	 * Reports itemType, not the order field, which is read through getSortOrder.
	 */
	@Override
	public int getOrder() {
		return itemType;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: three longs, six ints, title, a two-element
	 * boolean array, then an int marking whether an intent follows, then the intent if present.
	 */
	public void readFromParcel(Parcel parcel) {
		id = parcel.readLong();
		container = parcel.readLong();
		installTime = parcel.readLong();
		cellX = parcel.readInt();
		screen = parcel.readInt();
		cellY = parcel.readInt();
		flags = parcel.readInt();
		order = parcel.readInt();
		itemType = parcel.readInt();
		title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		// Length must be 2 to match the array writeToParcel writes; readBooleanArray rejects a
		// different length.
		boolean[] booleans = new boolean[2];
		parcel.readBooleanArray(booleans);
		skipPersist = booleans[0];
		favorite = booleans[1];
		intent = parcel.readInt() != 0 ? Intent.CREATOR.createFromParcel(parcel) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags parameter shadows the field, hence this.flags below. score, taskbarOrder, count,
	 * dirty, icon, store reference and views are not written, so a reader keeps whatever those
	 * fields held.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeLong(container);
		parcel.writeLong(installTime);
		parcel.writeInt(cellX);
		parcel.writeInt(screen);
		parcel.writeInt(cellY);
		parcel.writeInt(this.flags);
		parcel.writeInt(order);
		parcel.writeInt(itemType);
		TextUtils.writeToParcel(title, parcel, flags);
		parcel.writeBooleanArray(new boolean[] { skipPersist, favorite });
		if (intent != null) {
			parcel.writeInt(1);
			intent.writeToParcel(parcel, flags);
		} else {
			parcel.writeInt(0);
		}
	}

	public void setContainer(long container) {
		this.container = container;
	}

	public long getContainer() {
		return container;
	}

	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public long getInstallTime() {
		return installTime;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getSortOrder() {
		return order;
	}

	public int getCellYValue() {
		return cellY;
	}

	@Override
	public String getLabel() {
		return title.toString();
	}

	public Intent getIntent() {
		return intent;
	}

	/**
	 * Sets favorite when the our_custom_sys_shortcut extra is true but never clears it; intent
	 * must not be null.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
		if (this.intent.getBooleanExtra("our_custom_sys_shortcut", false)) {
			setFavorite(true);
		}
	}

	public final BitmapIconDrawable getIconDrawable() {
		return iconDrawable;
	}

	public final void setIconDrawable(BitmapIconDrawable drawable) {
		iconDrawable = drawable;
	}

	public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager itemManager) {
		return null;
	}

	/**
	 * A null store is ignored and keeps the previous reference; the reference is weak, so setTitle
	 * checks that the store still exists.
	 */
	public final void setStoreRef(ItemIconStore iconStore) {
		if (iconStore != null) {
			storeRef = new WeakReference(iconStore);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Told when the item is picked or unpicked for a sort; items keep nothing by default.
	 */
	public void onSelectionChanged(boolean isSelection) {
	}

	public boolean isSpecial() {
		return false;
	}

	/**
	 * Matches by identity and removes at most one entry, the first holding the view. All view-list
	 * access locks attachedViews.
	 */
	public final void removeView(View view) {
		if (view != null) {
			WeakReference reference = null;
			synchronized (attachedViews) {
				for (Iterator iterator = attachedViews.iterator(); iterator.hasNext();) {
					WeakReference candidate = (WeakReference) iterator.next();
					if (view == candidate.get()) {
						reference = candidate;
						break;
					}
				}
				if (reference != null) attachedViews.remove(reference);
			}
		}
	}

	/**
	 * No duplicate check: adding a view twice gives two entries, and removeView then removes only
	 * one.
	 */
	public final void addView(View view) {
		if (view != null) {
			synchronized (attachedViews) {
				attachedViews.add(new WeakReference(view));
			}
		}
	}

	/**
	 * Returns null, not an empty list, when no referenced view is alive. References whose view was
	 * collected are dropped while the lock is held.
	 */
	public final ArrayList getViews() {
		ArrayList liveViews = null;
		ArrayList staleReferences = null;
		synchronized (attachedViews) {
			for (Iterator iterator = attachedViews.iterator(); iterator.hasNext();) {
				WeakReference reference = (WeakReference) iterator.next();
				if (reference != null) {
					View view = (View) reference.get();
					if (view == null) {
						if (staleReferences == null) staleReferences = new ArrayList();
						staleReferences.add(reference);
					} else {
						if (liveViews == null) liveViews = new ArrayList();
						liveViews.add(view);
					}
				}
			}
			if (staleReferences != null) {
				WeakReference staleReference;
				for (Iterator staleIterator = staleReferences.iterator(); staleIterator.hasNext();
				     attachedViews.remove(staleReference)) {
					staleReference = (WeakReference) staleIterator.next();
				}
			}

		}
		return liveViews;
	}

	/**
	 * Orders by screen, then cellX; cellY and container are ignored. E.g. screen 1 cellX 3 against
	 * screen 1 cellX 5 gives -1.
	 */
	protected static int compareItems(ItemInfo info1, ItemInfo info2) {
		int result;
		if (info1.screen == info2.screen) {
			if (info1.cellX == info2.cellX)
				result = 0;
			else if (info1.cellX <= info2.cellX)
				result = -1;
			else
				result = 1;
		} else if (info1.screen <= info2.screen)
			result = -1;
		else
			result = 1;
		return result;
	}

	protected static final Comparator ITEM_COMPARATOR = new ItemInfoComparator();
}
