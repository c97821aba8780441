package hk.com.dratero.android.theme.manager.skins;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.theme.ThemeManager;

public class ThemeSettings {

	/**
	 * Static, so shared by every caller in the process.
	 */
	private static String savedTheme = null;
	/**
	 * Nothing in this class ever clears this flag once lock() sets it.
	 */
	private static boolean locked = false;

	/**
	 * Apply the saved theme to the manager, or the given base theme if none
	 * is saved.
	 * 
	 * @return the saved "current_changed" flag, {@code false} if it is not
	 *         set.
	 */
	public static boolean applySkin(Context context, ThemeManager manager,
			String baseTheme) {
		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// A missing maker entry reads as 0, which saveTheme also stores for non-positive values.
		manager.setTheme(
				settings.getString("current_theme", baseTheme),
				settings.getInt("current_maker", 0)
		);
		// Records what the manager reports after applying, not the stored string.
		savedTheme = manager.getThemePackage();

		SharedPreferences iconprefences = context.getSharedPreferences(
				"iconsizesettting", Context.MODE_PRIVATE
		);
		// One-shot flag: it is always removed, and copied to "isChangedwallpaper" only when
		// non-zero.
		int iconisChanged = iconprefences.getInt("iconchangeds", 0);
		iconprefences.edit().remove("iconchangeds").commit();
		if (0 != iconisChanged)
			iconprefences.edit().putInt("isChangedwallpaper", iconisChanged).commit();
		
		return settings.getBoolean("current_changed", false);
	}

	/**
	 * Write current icon changed status on theme to preferences.
	 * 
	 * @param state
	 *            whether icon size is changed right now.
	 */
	public static void refresh(Context context, boolean state) {
		// After saveTheme has run, this is a no-op for the rest of the process.
		if (!locked) {
			SharedPreferences prefs = context.getSharedPreferences(
					"iconsizesettting", Context.MODE_PRIVATE
			);
			String bgicon = "isChangedwallpaper";
			prefs.edit().remove(bgicon).commit();
			
			SharedPreferences settings = context.getSharedPreferences(
					"settings", Context.MODE_PRIVATE
			);
			SharedPreferences.Editor editor = settings.edit();
			String key = "current_changed";
			if (state) {
				editor.putBoolean(key, true);
			} else {
				editor.remove(key);
			}
			editor.commit();
		}
	}

	/**
	 * Write current applied theme to the specified context of the application.
	 * 
	 * @param context
	 *            context of the application.
	 * @param packageName
	 *            package(ID) of the applied theme.
	 * @return {@code true} if data has been successfully committed,
	 *         {@code false} otherwise.
	 */
	public static boolean saveTheme(Context context, String packageName, int makerVersionCode) {
		// Locking first keeps a later setChanged from clearing the "current_changed" flag written
		// below.
		lock(); 
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE
			);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("current_theme", packageName);
		// Zero or negative removes the entry, so loadTheme reads it back as 0.
		if (makerVersionCode > 0 ) {
		    editor.putInt("current_maker", makerVersionCode);
		} else {
		    editor.remove("current_maker");
		}
		editor.putBoolean("current_changed", true);
		editor.putBoolean("change_theme", true);
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}

	/**
	 * Get current theme package name from preferences. If there is no theme specified it, then the given base theme will be returned.
	 * 
	 * @param context
	 *            context that holds current theme.
	 * @return package name of current theme.
	 */
	public static String getCurrentTheme(Context context, String baseTheme) {
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE
			);
		return settings.getString("current_theme", baseTheme);
	}
	
	/**
	 * Lock settings. After locking, calls to {@link #setChanged(Context, boolean)}
	 * will be ignored.
	 */
	public static void lock() {
		locked = true;
	}

}
