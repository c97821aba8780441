/*
 * Models a launcher folder: a list of AtomItemInfo children tied to it by container id, kept
 * sorted on read by ItemInfo's comparator. Adding and removing children notify a weakly held
 * FolderItemListener, and saveDirtyItems writes changed positions to the database. renderIcon
 * draws up to nine child icons in a 3x3 grid over a background bitmap shared by all folders.
 * Static cell size, style, capacity and background are shared, with iconLock guarding the
 * background. Each instance reuses its cached icon until setRedrawNeeded(true) or a new mode
 * forces a redraw, and setRedrawNeeded also asks ItemManager to update the item.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import cn.belrotor.lib.IconRenderer;
import hk.com.dratero.android.cache.ItemManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class FolderInfo extends ItemInfo {
	public static final int cellSize = Launcher.cellCountDefault;

	/**
	 * Upper bound on the container ids findFreeSlot tries.
	 */
	private static final int maxSlots = cellSize * 16 + 4;
	/**
	 * Static and overwritten by every constructor, so all folders share the latest layout's value.
	 */
	public static int capacity = cellSize * 9;

	private static Bitmap folderIcon;
	private static Object iconLock = new Object();
	private static int cellWidth = 70, cellHeight = 70;

	private Bitmap cachedIcon;
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static int folderStyle;

	/**
	 * Set when positions change; saveDirtyItems writes only while this is set.
	 */
	private boolean dirty = false;
	private boolean needsRedraw = false;
	boolean isFolder;
	/** Size the folder's preview draws its items at. */
	private int iconSize;
	/** The items counted by weight (updateItemCount). */
	private int weightedCount;

	protected final ArrayList<AtomItemInfo> items = new ArrayList<AtomItemInfo>();

	/**
	 * Scratch list shared by all instances; reorderItems clears and refills it on each call.
	 */
	private static final ArrayList tempList = new ArrayList();

	// bit 0: open, bit 1: locked, bit 2: hidden
	private int flags;

	private int currentPage = 0;

	private int lastRenderMode = 0;
	/**
	 * Held weakly so a folder does not keep the application's callbacks holder alive.
	 */
	private WeakReference listenerRef;

	public FolderInfo(ContentValues values) {
		super(values);

		isFolder = true;

		// With 3 columns, 3 rows and cellSize 1 this gives a capacity of 9.
		capacity = Launcher.folderColumns * Launcher.folderRows * cellSize;

		ItemManager manager = ItemManager.getInstance(null);
		listenerRef = new WeakReference<FolderItemListener>(manager
				.getApp().getCallbacksHolder());
		iconSize = 50;
		cachedIcon = null;
	}

	public FolderInfo(Intent intent) {
		super(intent);

		isFolder = true;

		capacity = Launcher.folderColumns * Launcher.folderRows * cellSize;

		ItemManager manager = ItemManager.getInstance(null);
		// A new folder takes the lowest container id no existing folder uses.
		container = findFreeSlot(manager.getFolders());
		LauncherApplication app = manager.getApp();
		listenerRef = new WeakReference<FolderItemListener>(
				app.getCallbacksHolder());
		iconSize = 50;
		cachedIcon = null;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean isFull() {
		return (capacity <= items.size());
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}

	public boolean addItem(AtomItemInfo item) {
		boolean ret = false;

		// Only an item already assigned to this folder's container is accepted; a full folder
		// rejects it.
		if (item.container == container && !isFull()) {
			synchronized (items) {
				items.add(item);
			}

			needsRedraw = true;
			FolderItemListener l = getListener();
			if (l != null) {
				l.onItemAdded(item, this);
			}

			ret = true;
		}

		return ret;
	}

	public boolean addItemAtSlot(AtomItemInfo item) {
		boolean ret = true;

		if (!isFull()) {
			// set the 'position' value of the item
			int cellIndex = getItemCount();
			// Dividing capacity by cellSize gives slots per page; with 9 slots, the 11th item
			// (index 10) gets page 1, cellX 1, at the end.
			int page = capacity / FolderInfo.cellSize;
			item.page = cellIndex / page;
			item.cellX = cellIndex % page;
			item.container = container;

			synchronized (items) {
				items.add(item);
			}

			setRedrawNeeded(true);
			FolderItemListener l = getListener();
			if (l != null) {
				l.onItemAdded(item, this);
			}
		} else {
			ret = false;
		}

		return ret;
	}

	public void removeItem(AtomItemInfo item) {
		if (item != null) {
			// dirty makes the next saveDirtyItems rewrite every remaining child.
			dirty = true;
			item.setContainer(-100L);

			synchronized (items) {
				items.remove(item);
			}

			setRedrawNeeded(true);

			FolderItemListener l = getListener();
			if (l != null) {
				l.onItemRemoved(item, this);
			}
		}
	}

	public void deleteAllItems() {
		ItemManager manager = ItemManager.getInstance(null);
		synchronized (items) {
			for (final AtomItemInfo atomItem : items) {
				// Unlike removeItem, each child is also removed from ItemManager.
				manager.removeItem(atomItem);
			}

			items.clear();
		}

		setRedrawNeeded(true);
	}

	public void updateItemCount() {
		int count = 0;
		ArrayList<AtomItemInfo> items = getItems();
		for (AtomItemInfo atomItem : items) {
			// Weights are summed, so weightedCount can differ from getItemCount, which is the list
			// size.
			count += atomItem.getWeight();
		}

		setItemCount(count);
	}

	private void sortItems(ArrayList list) {
		// One pass looks for a neighbouring pair not strictly ascending, so an ordered list is
		// never resorted; equal neighbours also trigger a sort.
		boolean unsorted = false;
		AtomItemInfo previous = null;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			AtomItemInfo current = (AtomItemInfo) it.next();
			if (previous != null
					&& ItemInfo.compareItems(previous, current) >= 0) {
				unsorted = true;
				break;
			}
			previous = current;
		}
		if (unsorted) {
			Collections.sort(list, ItemInfo.ITEM_COMPARATOR);
		}
	}

	public ArrayList getItems() {
		synchronized(items){
			// The live list is returned sorted, not a copy.
			sortItems(items);
		}

		return items;
	}

	public AtomItemInfo getItemAt(int slot) {
		AtomItemInfo ret = null;

		if (slot >= 0 && slot < items.size()) {
			synchronized (items) {
				sortItems(items);
			}

			ret = items.get(slot);
		}

		return ret;
	}

	public void reorderItems(ListCallback listCb) {
		tempList.clear();
		// The callback may reorder the copy; each child's cellX then becomes its new position. For
		// [A, B] returned as [B, A], B gets 0 and A gets 1, dirty is set and both are saved. page
		// is left as it was.
		for (AtomItemInfo item : items) {
			tempList.add(item);
		}

		listCb.onListLoaded(tempList);

		ItemInfo temp;
		for (int n = 0; n < tempList.size(); n++) {
			temp = (ItemInfo) tempList.get(n);
			for (int m = 0; m < items.size(); m++) {
				AtomItemInfo item = items.get(m);
				if (temp.equals(item)) {
					item.cellX = n;
					if (n != m) {
						dirty = true;
					}
					break;
				}
			}
		}
		saveDirtyItems();
	}

	public int getItemCount() {
		return items.size();
	}

	void setItemCount(int count) {
		weightedCount = count;
	}

	// sets the size of app icons in the folder.
	public static void setCellSize(int iconWidth, int iconHeight) {
		// Only a real size change rebuilds the shared background and reloads every folder.
		if (FolderInfo.cellWidth != iconWidth
				|| FolderInfo.cellHeight != iconHeight) {
			FolderInfo.cellWidth = iconWidth;
			FolderInfo.cellHeight = iconHeight;

			if (folderIcon != null) {
				synchronized (iconLock) {
					updateFolderIcon(null);
				}
			}

			if (folderIcon != null) {
				ItemManager manager = ItemManager.getInstance(null);
				manager.reloadFolders();
			}
		}
	}

	private static void updateFolderIcon(Bitmap bitmap) {
		if (LauncherApplication.defaultTheme) {
			// The default theme rounds a new background; if that yields null, or under another
			// theme, the stored default icon is loaded.
			folderIcon = ItemManager.createRoundedBitmap(bitmap, 
					cellWidth, cellHeight, IconRenderer.getRoundRadius(),
					folderStyle);
			if (folderIcon == null) {
				ItemManager manager = ItemManager.getInstance(null);
				folderIcon = manager.loadDefaultIcon(FolderInfo.class.getName());
			}
		} else {
			ItemManager manager = ItemManager.getInstance(null);
			folderIcon = manager.loadDefaultIcon(FolderInfo.class.getName());
		}
	}

	public static Bitmap getFolderIcon() {
		// The background is rebuilt lazily when it is absent or recycled.
		if (folderIcon == null || folderIcon.isRecycled()) {
			updateFolderIcon(null);
		}

		return folderIcon;
	}

	public Bitmap getPreviewIcon() {
		// Mode 2 is a double-width preview, mode 4 shows the last page, and mode 1
		// (loadIconWithFallback) always re-renders.
		return renderIcon(2);
	}

	public Bitmap getFullIcon() {
		return renderIcon(4);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void saveDirtyItems() {
		if (dirty) {
			// Every child is written, not only those that moved.
			for (AtomItemInfo item : items) {
				LauncherModel.updateItemInDatabase(item);
			}

			dirty = false;
		}
	}

	@Override
	void putLayoutValues(ContentValues values, long screen, int x, int y) {
		super.putLayoutValues(values, screen, x, y);
	}

	public static FolderInfo createFolder(final Launcher launcher,
			final AtomItemInfo source, final String label) {
		LauncherModel model = launcher.getModel();

		// The folder is installed at the source item's page and cell, then the source becomes its
		// first child.
		CellContextInfo cellInfo = new CellContextInfo();
		cellInfo.page = source.page;
		cellInfo.cellX = source.cellX;

		Intent typeIntent = new Intent();
		// The folder is described as a shortcut whose inner intent carries this class's name.
		typeIntent.putExtra("com.dratero.android.shortcut",
				FolderInfo.class.getName());

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, typeIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);

		FolderInfo info = model.installFolder(launcher, intent, cellInfo);
		info.setInstallTime(new Date().getTime());
		info.addItemAtSlot(source);
		return info;
	}

	/**
	 * flags: bit 0 open, bit 1 locked, bit 2 hidden; only the open bit has setters here.
	 */
	public void setOpenFlag() {
		this.flags |= 1;
	}

	public boolean isOpenFlag() {
		return (this.flags & 1) == 1;
	}

	public void clearOpenFlag() {
		this.flags &= ~1;
	}

	public boolean isLocked() {
		return (this.flags & 2) == 2;
	}

	public boolean isHidden() {
		return (this.flags & 4) == 4;
	}

	@Override
	public int getOrder() {
		int order = 0;
		for (AtomItemInfo item : items) {
			order += item.getOrder();
		}

		// Integer average of child orders; orders 3 and 4 give 7 / 2 = 3, and an empty folder
		// gives 0.
		return getItemCount() > 0 ? (order / getItemCount()) : order;
	}

	@Override
	public double getScore(Context context) {
		double score = 0.0;
		for (AtomItemInfo item : items) {
			score += item.getScore(context);
		}

		return getItemCount() > 0 ? (score / getItemCount()) : score;
	}

	private int findFreeSlot(ArrayList folderInfos) {
		int ret = 0;

		// Each candidate id is checked against every folder; with containers {0, 1, 3} it returns
		// 2, and 0 when the list is null or every id below maxSlots is used.
		if (null != folderInfos) {
			int slot, max = maxSlots;
			int N = folderInfos.size();
			for (slot = 0; slot < max; slot++) {
				int n;
				for (n = 0; n < N; n++) {
					if (((ItemInfo) folderInfos.get(n)).container == slot) {
						break;
					}
				}

				if (n >= N) {
					ret = slot;
					break;
				}
			}
		}

		return ret;
	}

	private FolderItemListener getListener() {
		FolderItemListener l = null;
		if (null != listenerRef) {
			l = (FolderItemListener) listenerRef.get();
		}

		return l;
	}

	@Override
	public void loadFromCursor(LauncherApplication app, Cursor c,
			ContentValues cv) {
		super.loadFromCursor(app, c, cv);
	}

	@Override
	public Bitmap loadIconWithFallback(LauncherApplication application, ItemManager itemManager) {
		return renderIcon(1);
	}

	@Override
	public void onSelectionChanged(boolean isSelection) {
	}

	public boolean isOnFirstPage(AtomItemInfo info) {
		boolean ret = false;
		sortItems(items);
		int slot = items.indexOf(info);

		// The first nine sorted positions form the first page.
		if (slot >= 0 && slot < 9) {
			ret = true;
		}

		return ret;
	}

	public static int getPadding() {
		// With cellWidth 70: 70 / 16 = 4, so padding is 4 and the result is 6.
		final int padding = Math.max((cellWidth / 16), 3);

		return padding + 2;
	}

	public Bitmap renderIcon(int mode) {
		synchronized (items) {
			sortItems(items);
			int top = 0, N = items.size();
			if (mode == 4) {
				// start from the first item of the last page
				if (N > 9) {
					// For N = 14, ((13 / 9 + 1) - 1) * 9 = 9, so items 9 to 13 are drawn.
					top = (((N - 1) / 9 + 1) - 1) * 9;
				}
			}

			// The cache is reused only for the same mode with no redraw pending.
			if (mode != 1 && cachedIcon != null && mode == lastRenderMode
					&& !needsRedraw && !cachedIcon.isRecycled()) {
				return cachedIcon;
			}

			final int width = cellWidth, height = cellHeight;

			final int hSpacing = getPadding() - 2;
			// For a 70x70 cell, spacing is 4 each way and each slot is (70 - 24) / 3 = 15 px
			// square.
			final int vSpacing = Math.max((height / 16), 3);
			final int hDivider = (width - hSpacing * 6) / 3;
			final int vDivider = (height - vSpacing * 6) / 3;

			Bitmap icon;
			synchronized (iconLock) {
				getFolderIcon();
				Bitmap.Config c = folderIcon.getConfig();
				if (c == null) {
					c = Bitmap.Config.ARGB_8888;
				}

				// The previous bitmap is recycled before replacing it, except one made in mode 1.
				if (cachedIcon != null && lastRenderMode != 1) {
					cachedIcon.recycle();
					cachedIcon = null;
				}

				if (mode == 2) {
					// The preview is a blank double-width bitmap: the first page goes on the left,
					// the last page on the right, and no background is copied.
					icon = BitmapUtils.createEmptyBitmap(
							width * 2, height, c);
				} else {
					icon = folderIcon.copy(c, true);
				}

				cachedIcon = icon;
				lastRenderMode = mode;

				if (icon == null) {
					// If no bitmap could be made, the shared background is returned instead, and
					// the cache is left null.
					return folderIcon;
				}
			}

			Rect source = new Rect();
			Rect dest = new Rect();
			Canvas canvas = new Canvas(icon);
			ItemManager manager = ItemManager.getInstance(null);
			int row, col, slotX, slotY;

			for (int n = 0; top + n < N && n < 9; n++) {
				BitmapIconDrawable bitmapIcon = manager
						.getIcon((ItemInfo) items.get(top + n));
				if (bitmapIcon != null) {
					// Each icon is marked held while drawn and released on both branches.
					ItemManager.setCacheHeld(bitmapIcon, true);

					Bitmap bitmap = bitmapIcon.getBitmap();
					if (bitmap != null
							&& !bitmap.isRecycled()) {
						// A 1 px border is trimmed from each source icon.
						source.set(1, 1, bitmap.getWidth() - 1,
								bitmap.getHeight() - 1);

						col = n % 3;
						row = n / 3;

						// For n = 4 (column 1, row 1) at 70x70: slotX = 4 * 3 + 15 = 27, slotY 27,
						// and the slot spans to 42.
						slotX = hSpacing * (col + 2) + col * hDivider;
						slotY = vSpacing * (row + 2) + row * vDivider;
						dest.set(slotX, slotY, slotX + hDivider,
								slotY + vDivider);
						canvas.drawBitmap(bitmap, source, dest,
								paint);
						ItemManager.setCacheHeld(
								bitmapIcon, false);
					} else {
						ItemManager
								.setCacheHeld(bitmapIcon, false);
					}
				}
			}

			if (mode == 2 && N > 9) {
				// draw the last page into the right half of the preview
				int lastPageStart = (((N - 1) / 9 + 1) - 1) * 9;

				for (int n = 0; n < items.size() - lastPageStart; n++) {
					BitmapIconDrawable bitmapIcon = manager
							.getIcon((ItemInfo) items.get(lastPageStart + n));
					if (bitmapIcon != null) {
						ItemManager.setCacheHeld(bitmapIcon, true);
						Bitmap bitmap = bitmapIcon.getBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							source
									.set(1, 1, bitmap.getWidth() - 1,
											bitmap.getHeight() - 1);
							col = n % 3;
							row = n / 3;

							// Shifting by width puts the last page in the right half.
							slotX = hSpacing * (col + 2) + col * hDivider + width;
							slotY = vSpacing * (row + 2) + row * vDivider;
							dest.set(slotX, slotY, slotX + hDivider,
									slotY + vDivider);

							canvas.drawBitmap(bitmap, source, dest, paint);
							ItemManager.setCacheHeld(bitmapIcon, false);
						} else {
							ItemManager.setCacheHeld(bitmapIcon, false);
						}
					}
				}
			}

			// Mode 1 renders leave needsRedraw set, so the next cached render still redraws.
			if (mode != 1) {
				setRedrawNeeded(false);
			}
		}

		return cachedIcon;
	}

	public static int[] getSlotPosition(int n) {
		final int cellW = cellWidth, cellH = cellHeight;
		int padding = cellW / 16;
		final int vPadding = cellH / 16;

		if (padding < 3) {
			padding = 3;
		}

		final int vSpacing = (vPadding < 3) ? 3 : vPadding;
		final int hDivider = (cellW - padding * 6) / 3;
		final int vDivider = (cellH - vSpacing * 6) / 3;

		// Indices past nine map to the bottom row by column: n = 10 becomes 7.
		if (n >= 9) {
			n = n % 3 + 6;
		}

		int startX = padding * (n % 3 + 1 + 1), startY = 0;

		int row = n / 3, col = n % 3;
		startX += col * hDivider;
		// At 70x70, n = 7 gives startX 4 * 3 + 15 = 27 and startY 4 * 4 + 2 * 15 = 46.
		startY = vSpacing * (row + 1 + 1) + row * vDivider;

		int[] coord = new int[2];

		coord[0] = startX;
		coord[1] = startY;

		return coord;
	}

	public static Rect getPageRect(float slot) {
		Rect rect = new Rect();
		// slot may be fractional; 1.5 with width 70 spans 105 to 175.
		float startX = cellWidth * slot;

		rect.set((int) startX, 0, (int) startX + cellWidth, cellHeight);

		return rect;
	}

	public void setRedrawNeeded(boolean redraw) {
		// Only a change of value acts; setting true asks ItemManager to update this item.
		if (needsRedraw != redraw) {
			needsRedraw = redraw;
			if (needsRedraw) {
				ItemManager manager = ItemManager.getInstance(null);
				manager.updateItem(this, false, false);
			}
		}
	}

	public static void setFolderStyle(int style) {
		folderStyle = style;
		// Only under the default theme, with a background already built, is it re-rounded in the
		// new style and every folder reloaded.
		if (LauncherApplication.defaultTheme && folderIcon != null){
			synchronized(iconLock){
				folderIcon = ItemManager.createRoundedBitmap(folderIcon,
					cellWidth, cellHeight, IconRenderer.getRoundRadius(),
					folderStyle);
			}
			ItemManager manager = ItemManager.getInstance(null);
			manager.reloadFolders();
		}
	}
}
