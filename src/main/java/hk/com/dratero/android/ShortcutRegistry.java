/*
 * Keeps two lazily built static lists of built-in shortcuts, system and tool, read from array
 * resources with four strings per entry, plus one map from each parsed intent to its icon and
 * title resource names. The first call with a context fills a list; later calls only refresh
 * titles. Title and icon lookups find an intent's names through findEntry, with system_title and
 * system_icon routed to ItemManager. One static lock guards the lists and the map.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.cache.ItemManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * system shortcut intent, icon and title maps
 *
 */
public class ShortcutRegistry {
	/**
	 * Filled once by getSystemShortcuts and handed out directly, so every caller shares this list.
	 */
	private static ArrayList systemShortcuts = new ArrayList();
	private static ArrayList toolShortcuts = new ArrayList();
	private static final Object lock = new Object();

	/**
	 * Holds entries from both lists, so title and icon lookups cover system and tool shortcuts
	 * alike.
	 */
	private static HashMap entries = new HashMap();
	private static ShortcutRegistry instance;

	public static String hubStartAction = "hk.com.dratero.android.hub.HubActivity.START";

	/**
	 * Returns the first key whose action matches; HashMap order is unspecified, so with several
	 * matching intents which one comes back is not fixed, and null means none.
	 */
	public static Intent findIntentByAction(final String action) {
		synchronized (lock) {
			final Set hashIntents = entries.keySet();
			final Iterator iterator = hashIntents.iterator();
			while (iterator.hasNext()) {
				final Intent intent = (Intent) iterator.next();
				if (intent.getAction().equals(action)) {
					return intent;
				}
			}

			return null;
		}
	}

	public static ArrayList getSystemShortcuts(final Context context) {
		// Without a context nothing can be loaded, so the list is returned as it stands, possibly
		// empty.
		if (null == context) {
			return ShortcutRegistry.systemShortcuts;
		}

		// Already built: titles are recomputed in place and nothing is reparsed or added.
		if (ShortcutRegistry.systemShortcuts.size() > 0) {
			synchronized (lock) {
				for (final AppInfo app : (ArrayList<AppInfo>) systemShortcuts) {
					final String title = resolveTitle(context.getApplicationContext(), app.getIntent());
					if (null != title) {
						app.setTitle(title);
					}
				}
			}

			return ShortcutRegistry.systemShortcuts;
		}

		final LauncherConfig config = LauncherConfig.getInstance(context);
		final TypedArray defaultItemsTyped = context.getResources().obtainTypedArray(
				R.array.custom_desktop_icons);
		if (defaultItemsTyped == null) {
			return ShortcutRegistry.systemShortcuts;
		}
		final int len = defaultItemsTyped.length();

		// expect four string resources per entry
		if (len % 4 != 0) {
			// An array of 10 strings fails the check and the list comes back unbuilt; 8 strings
			// give two entries, read at i = 0 and i = 4.
			return ShortcutRegistry.systemShortcuts;
		}

		synchronized (lock) {
			for (int i = 0; i < len; i += 4) {
				final String intentStr = defaultItemsTyped.getString(i);
				final String iconResName = defaultItemsTyped.getString(i + 1);
				final String titleResName = defaultItemsTyped.getString(i + 2);
				// The fourth field is the rank; a value that isn't a decimal integer makes
				// parseInt throw NumberFormatException out of this method.
				final int rank = Integer.parseInt(defaultItemsTyped.getString(i + 3));

				Intent intent;
				try {
					// A string that isn't a valid intent URI skips only this entry.
					intent = Intent.parseUri(intentStr, 0);
					intent.putExtra("our_custom_sys_shortcut", true);
					intent.putExtra("com.dratero.android.shortcut", CustomItemInfo.class.getName());
				} catch (final URISyntaxException e) {
					continue;
				}

				// Filtering applies only when the config lacks installer support: then the
				// installer entry and any intent ShortcutFilter excludes are dropped; with
				// support, every parsed entry is kept.
				if (!config.supportApkInstaller
					&& (intentStr.contains("com.dratero.android.apkinstaller.START")
					|| hk.com.dratero.android.util.ShortcutFilter.isExcluded(context, intent))) {
					continue;
				}

				final AppInfo appInfo = new AppInfo();
				appInfo.setTimestamp((new Date()).getTime());
				appInfo.setSystemApp(true);
				appInfo.setRank(rank);
				appInfo.setIntent(intent);

				// Only an intent whose action is the installer's gets the extra app_category.
				if (appInfo.getIntent().getAction().equals("com.dratero.android.apkinstaller.START")) {
					appInfo.getIntent().putExtra("app_category", "app_category");
				}

				// Titles resolve only if the application context is a LauncherApplication;
				// otherwise the title stays unset here.
				final String title = resolveTitle(context.getApplicationContext(), appInfo.getIntent());

				if (null != title) {
					appInfo.setTitle(title);
				}

				ShortcutRegistry.systemShortcuts.add(appInfo);

				final ShortcutResourceNames names = new ShortcutResourceNames(iconResName, titleResName);
				entries.put(appInfo.getIntent(), names);
			}
		}

		defaultItemsTyped.recycle();
		return ShortcutRegistry.systemShortcuts;
	}

	/* package */
	static void clearAll() {
		// Empties both lists and the map and drops the instance, so the next call with a context
		// rebuilds from resources.
		systemShortcuts.clear();
		entries.clear();
		toolShortcuts.clear();
		instance = null;
	}

	public static ArrayList getToolShortcuts(final Context context) {
		if (null == context) {
			return ShortcutRegistry.toolShortcuts;
		}

		if (ShortcutRegistry.toolShortcuts.size() > 0) {
			synchronized (lock) {
				for (final AppInfo app : (ArrayList<AppInfo>) toolShortcuts) {
					final String title = resolveTitle(context.getApplicationContext(), app.getIntent());
					if (null != title) {
						app.setTitle(title);
					}
				}
			}

			return ShortcutRegistry.toolShortcuts;
		}

		final TypedArray defaultItemsTyped =
			context.getResources().obtainTypedArray(
				R.array.ralvoto_tool_icons);
		if (defaultItemsTyped == null) {
			return ShortcutRegistry.toolShortcuts;
		}

		final int len = defaultItemsTyped.length();

		// expect four string resources per entry
		if (len % 4 != 0) {
			return ShortcutRegistry.toolShortcuts;
		}

		synchronized (lock) {
			for (int i = 0; i < len; i += 4) {
				final String intentStr =
					defaultItemsTyped.getString(i);
				final String iconResName =
						defaultItemsTyped.getString(i + 1);
				final String titleResName =
						defaultItemsTyped.getString(i + 2);
				// Here the fourth field is the container rather than a rank, every tool shortcut
				// gets rank 50, and no installer filter is applied.
				final int container =
						Integer.parseInt(defaultItemsTyped.getString(i + 3));

				final AppInfo appInfo = new AppInfo();
				appInfo.setTimestamp((new Date()).getTime());
				appInfo.setSystemApp(true);
				appInfo.setRank(50);
				appInfo.setContainer(container);

				try {
					appInfo.setIntent(Intent.parseUri(intentStr, 0));
					appInfo.getIntent().putExtra("our_custom_sys_shortcut", true);
					// Tagged with RalvotoToolItemInfo's class name where system entries use
					// CustomItemInfo's.
					appInfo.getIntent().putExtra("com.dratero.android.shortcut", RalvotoToolItemInfo.class.getName());
				} catch (final URISyntaxException e) {
					continue;
				}

				final String title = resolveTitle(context.getApplicationContext(), appInfo.getIntent());
				if (null != title) {
					appInfo.setTitle(title);
				}

				ShortcutRegistry.toolShortcuts.add(appInfo);

				final ShortcutResourceNames names =
						new ShortcutResourceNames(iconResName, titleResName);
				entries.put(appInfo.getIntent(), names);
			}
		}

		defaultItemsTyped.recycle();
		return ShortcutRegistry.toolShortcuts;
	}

	/**
	 * Returns null unless context is a LauncherApplication and the intent has a registered title
	 * name. system_title defers to ItemManager's label for the intent; any other name is looked up
	 * as a string resource in this package, and a name with no such resource yields the literal
	 * custom.
	 */
	public static String resolveTitle(final Context context, final Intent intent) {
		String title = null;
		if (context instanceof LauncherApplication) {
			final LauncherApplication app = (LauncherApplication) context;
			String titleResName = null;
			final ShortcutResourceNames entry = findEntry(app, intent);
			if (null != entry) {
				titleResName = entry.titleResName;
			}

			if (titleResName == null) {
				title = null;
			} else if (titleResName.equals("system_title")) {
				title = ItemManager.getInstance((LauncherApplication) null).getIntentLabel(intent);
			} else {
				final int titleId =
						context.getResources().getIdentifier(titleResName, "string",
								context.getPackageName());
				// The id is resolved against the application's resources but read from the theme
				// manager context's resources, so both must share that id.
				title = ((0 != titleId) ? LauncherApplication.getThemeManager().getContext().getResources().getString(titleId) : "custom");
			}
		}

		return title;
	}

	/**
	 * find title and icon resource names for intent
	 */
	private static ShortcutResourceNames findEntry(final LauncherApplication app,
			final Intent intent) {
		ShortcutResourceNames entry = null;
		if (null != intent) {
			synchronized (lock) {
				final Set hashIntents = entries.keySet();
				final Iterator iterator = hashIntents.iterator();
				while (iterator.hasNext()) {
					final Intent key = (Intent) iterator.next();
					// Scans every key without stopping, so when several keys match, the last one
					// in HashMap iteration order wins; a null intent gives null.
					entry = (hk.com.dratero.android.util.AppUtils.intentsEqual(key, intent)) ?
								(ShortcutResourceNames) entries.get(key) : entry;
				}
			}
		}

		return entry;
	}

	public static String getLabel(final LauncherApplication launcher, final ItemInfo info) {
		return resolveTitle(launcher, info.getIntent());
	}

	public static Bitmap getIcon(final LauncherApplication launcher, final AtomItemInfo info) {
		return loadIcon(launcher, info, true);
	}

	public static Bitmap getUncachedIcon(final LauncherApplication launcher, final AtomItemInfo info) {
		return loadIcon(launcher, info, false);
	}

	/**
	 * Only CustomItemInfo and ShortcutInfo items get a registered icon name; other types and null
	 * info give null. system_icon loads ItemManager's fallback bitmap; any other name is looked up
	 * as a drawable in this package, and a missing id gives null. cached picks the application's
	 * drawableToBitmap, which also receives the item, over AppUtils.drawableToBitmap.
	 */
	public static Bitmap loadIcon(final LauncherApplication app, final AtomItemInfo info,
			final boolean cached) {
		Bitmap bitmap = null;
		if (null != info) {
			String iconResName = null;
			final Intent intent = info.getIntent();
			if (info instanceof CustomItemInfo || info instanceof ShortcutInfo) {
				final ShortcutResourceNames entry = findEntry(app, intent);
				if (null != entry) {
					iconResName = entry.iconResName;
				}
			}

			if (iconResName != null) {
				if (iconResName.equals("system_icon")) { // fallback system icon
					bitmap = ItemManager.getInstance(app).loadFallbackBitmap(info);
				} else {
					final int iconId =
							app.getResources().getIdentifier(iconResName, "drawable",
									app.getPackageName());
					if (iconId != 0) {
						final Drawable icon = app.getResources().getDrawable(iconId);
						if (icon != null) {
							bitmap = (cached) ?
									app.drawableToBitmap(icon, 0, 0, info) :
									hk.com.dratero.android.util.AppUtils.drawableToBitmap(icon);
						}
					}
				}
			}
		}

		return bitmap;
	}
}
