/*
 * Static helpers for a music widget that read the chosen player from the private "checkSetting"
 * preferences and turn it into a cached AppItem with an icon bitmap. The helpers also build the
 * broadcast filter for that player's play-state and track-change actions, and the widget's control
 * intents. Static fields are shared across callers: the default icon is built once, and cachedInfo
 * holds the last player lookup. setSettingChanged(true) clears that cache so the next
 * getMusicPlayerInfo call reads the new choice.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.music.DrawableIds;

public final class MusicPlayerHelper {
	
	@SuppressWarnings("unused")
	static final String CLASS_NAME = MusicPlayerHelper.class.getName();
	
	/**
	 * Width and height in pixels of every bitmap drawableToBitmap makes, so all player icons come
	 * out 114 by 114 whatever their source size.
	 */
	private static int iconSize = 114;
	private static Bitmap defaultIcon;
	private static AppItem cachedInfo = null;
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This overwrites the drawable's own bounds so it scales to fill the square; a drawable
		// shared elsewhere keeps these new bounds.
		drawable.setBounds(0, 0, iconSize, iconSize);
		drawable.draw(canvas);
		return bitmap;
	}
	
	public static String getPrefString(Context context, String key, String defaultValue) {
		// Every preference helper here reads the same private file that setSettingChanged writes.
		SharedPreferences sp = context.getSharedPreferences("checkSetting", Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	
	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences("checkSetting", Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}
	
	public static String getPackageName(Context context, String defaultValue){
		return getPrefString(context, "packageName", defaultValue);
	}
	
	public static String getMusicPlayerPackage(Context context) {
		// The intent action string doubles as the default, and getMusicPlayerInfo treats a package
		// equal to it as "no player saved".
		return getPackageName(context, "android.intent.action.MUSIC_PLAYER");
	}
	
	public static String getActivityName(Context context, String defaultValue) {
		return getPrefString(context, "activityName", defaultValue);
	}
	
	public static String getMusicPlayerActivity(Context context) {
		return getActivityName(context, "android.intent.action.MUSIC_PLAYER");
	}
	
	/**
	 * Records that the user chose another player; the cached player info is dropped so that the
	 * next getMusicPlayerInfo reads the new choice.
	 */
	public static void setSettingChanged(Context context, boolean changed) {
		context.getSharedPreferences("checkSetting", Context.MODE_PRIVATE).edit()
				.putBoolean("settingChanged", changed).commit();
		// Only true clears the cache; passing false just records the flag and leaves any cached
		// player in place.
		if (changed) {
			cachedInfo = null;
		}
	}

	public static boolean isHeadsetPlugged(Context context, boolean defaultValue) {
		return getPrefBoolean(context, "headset", defaultValue);
	}
	
	public static Bitmap getDefaultIcon(Context context) {
		// Built on the first call and then reused, so later calls ignore their context.
		if (defaultIcon == null) {
			defaultIcon = drawableToBitmap(context.getResources().getDrawable(DrawableIds.defaultPlayerIcon));
		}
		return defaultIcon;
	}
	
	public static AppItem getMusicPlayerInfo(Context context, boolean forceUpdate) {
		String packageName, activityName;
		Bitmap icon = null;

		// forceUpdate skips the cache and rebuilds from preferences even when nothing changed.
		if (cachedInfo != null && !forceUpdate) {
			return cachedInfo;
		}
		
		packageName = getMusicPlayerPackage(context);
		activityName = getMusicPlayerActivity(context);
		
		// With no saved player there is no package to ask for an icon, so the default icon is
		// used.
		if (!"android.intent.action.MUSIC_PLAYER".equals(packageName)) {		
			try {
				PackageManager pm = context.getPackageManager();
				Intent i = pm.getLaunchIntentForPackage(packageName);
				// A package with no launch activity gives a null intent, which leaves icon null
				// and falls back to the default below.
				if (i != null) {
					Drawable d = pm.getActivityIcon(i);
					icon = drawableToBitmap(d);
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}		
		}
		// Both a missing launch intent and a NameNotFoundException end here, so the returned item
		// always has an icon.
		if (icon == null) {
			icon = getDefaultIcon(context);
		}

		// Each rebuild replaces the cached object, so callers holding the old item keep the stale
		// data.
		cachedInfo = new AppItem();
		cachedInfo.icon = icon;
		cachedInfo.packageName = packageName;
		cachedInfo.activityName = activityName;
		
		return cachedInfo;
	}
	
	public static IntentFilter createIntentFilter(Context context, String defaultPackage) {
		String it = getPackageName(context, defaultPackage);
		IntentFilter ift = new IntentFilter();
		// Six known packages return only their own actions. Four of them get two actions each, and
		// two get an empty filter that matches no broadcast.
		if (it != null) {
			if (it.equals("com.kugou.android")) {
				ift.addAction("com.kugou.android.music.playstatechanged");
				ift.addAction("com.kugou.android.music.metachanged");
				return ift;
			} else if (it.equals("com.tencent.qqmusic")) {
				ift.addAction("com.tencent.qqmusic.ACTION_PLAYSTATE_CHANGED.QQMusicPhone");
				ift.addAction("com.tencent.qqmusic.ACTION_META_CHANGED.QQMusicPhone");
				return ift;
			} else if (it.equals("com.ting.mp3.android")) {
				ift.addAction("com.ting.mp3.playing_state_changed");
				ift.addAction("com.ting.mp3.playinfo_changed");
				return ift;
			} else if (it.equals("com.ting.mp3.qianqian.android")) {
				ift.addAction("com.ting.mp3.playing_state_changed");
				ift.addAction("com.ting.mp3.playinfo_changed");
				return ift;
			} else if (it.equals("com.duomi.android.manufacturer")) {
				return ift;
			} else if (it.equals("cn.kuwo.player")) {
				return ift;
			}
		}
		
		// Every other package, and a null name (possible only when defaultPackage is null), gets
		// these four generic actions.
		ift.addAction("com.android.music.playstatechanged");
		ift.addAction("com.android.music.metachanged");
		ift.addAction("musicPlayer.service.updateMediaInfo");
		ift.addAction("musicPlayer.service.updatePlayInfo");
		if (it != null) {
			if (it.equals("com.maxmpz.audioplayer")) {
				ift.addAction("com.maxmpz.audioplayer.TRACK_CHANGED");
				ift.addAction("com.maxmpz.audioplayer.STATUS_CHANGED");
			} else if (it.equals("com.soribada.android")) {
				ift.addAction("com.soribada.android.widget.PLAY");
			} else if (it.equals("jp.tom016.flipf")) {
				ift.addAction("jp.tom016.flipf.ACTION_INFORM.free");
			} else if (it.equals("com.mixzing.music")) {
				ift.addAction("com.mixzing.music.scrobble");
			} else if (it.equals("com.mnet.app")) {
				ift.addAction("com.cj.android.mnet.widget.FORCE_WIDGET_PLAY_INFO_UPDATE");
			} else {
				// An unlisted package gets suffixed actions. For example, "org.example.player"
				// adds "org.example.player.playstatechanged" and "org.example.player.metachanged".
				ift.addAction(it + ".playstatechanged");
				ift.addAction(it + ".metachanged");
			}
		} 
		return ift;
	}
	
	public static Intent[] createControlIntents(Context context, boolean forceUpdate) {
		// Slot order is 0 music, 1 toggle, 2 next, 3 previous. The assignments are written out of
		// order, so callers must index by slot and not by line order.
		Intent[] intents = new Intent[4];
		intents[0] = new Intent("hk.com.dratero.android.widget.musiccontroller.key_music");
		intents[1] = new Intent("hk.com.dratero.android.widget.musiccontroller.key_toggle");
		intents[3] = new Intent("hk.com.dratero.android.widget.musiccontroller.key_pre");
		intents[2] = new Intent("hk.com.dratero.android.widget.musiccontroller.key_next");
		return intents;
	}
	

}
