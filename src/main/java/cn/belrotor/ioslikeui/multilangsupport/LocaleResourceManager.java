/*
 * Maps a Locale to an optional language package and, when one applies, loads that package's
 * resources through PackageManager and wraps them with the default resources in a LocaleResources.
 * The result and its locale name are cached in static fields shared by every caller of
 * getInstance. A locale whose language is "zh", or whose language_COUNTRY pair is in the supported
 * set, needs no package, so loading clears the cache. getFactory hands out the layout factory only
 * while a package's resources are cached.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleResourceManager {
	/*
	 * Locales that are built in. Any other locale is mapped to the name of
	 * a separate language package for that locale.
	 */
	private static final Set SUPPORTED_LOCALES;

	/**
	 * Example: Locale es_ES is not "zh" and "es_ES" is not in the set, so the fixed prefix plus
	 * "es_ES" is returned. en_US and any zh locale, such as zh_HK, yield null.
	 */
	private static String toPackageName(Locale locale) {
		String locale_name = locale.getLanguage();

		if (locale_name.equals("zh")) {
			// Chinese is always built in.
			return null;
		} else {
			locale_name = locale_name + "_" + locale.getCountry();
		}

		if (SUPPORTED_LOCALES.contains(locale_name)) {
			return null;
		} else {
			return "mobi.ralvoto.launcher.language." + locale_name;
		}
	}

	private static Resources currentResources;
	private static String    currentLocale;

	private static LocaleResourceManager instance;

	static {
		SUPPORTED_LOCALES = new HashSet(Arrays.asList("en_US", "zh_CN", "zh_TW", "de_DE", "fr_FR", "ko_KR", "ja_JP", "ru_RU", "it_IT"));
	}

	private static LayoutInflater.Factory factory = new LocaleLayoutFactory();

	/**
	 * Runs once, from the first getInstance call, and resets the static cache.
	 */
	private LocaleResourceManager() {
		currentResources = null;
		currentLocale    = null;
	}

	public static LocaleResourceManager getInstance() {
		if (instance == null)
			instance = new LocaleResourceManager();

		return instance;
	}

	public LayoutInflater.Factory getFactory() {
		if (currentResources != null)
			return factory;
		else
			return null;
	}

	/**
	 * A null locale returns null without touching the cache. A built-in locale clears the cache
	 * and returns null. Any other locale returns the cached or newly loaded resources, or null
	 * when the package is not installed.
	 */
	public Resources loadResources(Locale locale, PackageManager pm, Resources defaultResources) {
		String packageName;

		if (locale != null) {
			packageName = LocaleResourceManager.toPackageName(locale);
			if (packageName == null) {
				/*
				 * The locale is built in, so no language package is loaded and
				 * null is returned.
				 */
				currentResources = null;
				return currentResources;
			}
		} else {
			return null;
		}
	       
		// A repeat call for the same locale returns the cached resources without asking
		// PackageManager again. The locale name is recorded before loading, so it changes even
		// when the load then fails.
		if (currentLocale == null) {
			currentLocale = locale.toString();
		} else { 
			String localeName = locale.toString();
			if (localeName.equals(currentLocale) && currentResources != null)
				return currentResources;

			currentLocale = localeName;
		}

		try {
			Resources resources = pm.getResourcesForApplication(packageName);
			if (resources != null) {
				currentResources = new LocaleResources(defaultResources, resources, packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			currentResources = null;

			Log.d("multi-language", "load language package failure: " + packageName + ", default language is English");
		}

		return currentResources;
	}

	public Resources getCurrentResources() {
		return currentResources;
	}
}
