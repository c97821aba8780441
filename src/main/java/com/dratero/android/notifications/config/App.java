/*
 * Holds one app's notification settings as 0/1 integer flags and moves them between a Parcel, the
 * app_config table of NotificationsProvider, and launcher broadcasts. Setters store flags, and
 * when launcher display is being turned off they send a clear broadcast through LauncherNotifier.
 * save inserts or updates the row and records the row id, while update writes an existing row by
 * id. shouldShow applies the flags to an incoming Notification and may fill in its ticker text.
 * The Context given to setContext is shared by persistence, label and icon lookup and the
 * broadcasts, and is neither parcelled nor copied.
 */
package com.dratero.android.notifications.config;

import android.app.Notification;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.launcher.LauncherNotifier;

public class App implements Parcelable {
	/**
	 * Android looks up this field by name when unparcelling; it rebuilds each App through the
	 * App(Parcel) constructor.
	 */
	public static final Parcelable.Creator CREATOR = new AppCreator();

	/**
	 * -1 marks an app that has never been saved; save treats any id of 0 or less as new and
	 * inserts a row.
	 */
	public int rowId = -1;
	/**
	 * Stored as package_name; save, update, getLabel, getIcon and the badge-clearing setters call
	 * toString on it, so it must be set before any of them run.
	 */
	public CharSequence packageName;
	/**
	 * Flag fields hold 1 for on and 0 for off; the boolean getters compare against 1, so any other
	 * stored value reads as off.
	 */
	public int enabled = 0;
	public int hasCustomStatusBarColor = 0;
	/**
	 * Read only when hasCustomStatusBarColor is 1; the default equals the value getStatusBarColor
	 * returns otherwise.
	 */
	public int customStatusBarColor = 0xff000000;
	/**
	 * The sense is inverted: 0 means filtering is allowed and 1 means it is not. shouldShow lets
	 * ongoing notifications through unchecked only when this is exactly 1.
	 */
	public int filterMode = 0;
	public int filterAlertChange = 0;
	public int hideStatusBar = 0;
	public int hidden = 0;
	/**
	 * Defaults to 1, the same value setAlertStyle stores for any unsupported style.
	 */
	public int alertStyle = 1;
	public int showInLocker = 0;
	/**
	 * Defaults to 1; shouldShow tests it only against notifications whose source is exactly
	 * com.dratero.android.
	 */
	public int showInLauncher = 1;
	/**
	 * Must be set with setContext before calling save, update, shouldShow, or a setter that
	 * clears launcher badges. getLabel and getIcon return null while it is unset.
	 */
	private Context context = null;

	@Override
  protected Object clone() {
    return copy();
  }

	@Override
	public String toString() {
		return "App(id = " + this.rowId + " is_on = " + this.enabled
				+ " has_custom_status_bar_color = "
				+ this.hasCustomStatusBarColor + " custom_status_bar_color = "
				+ this.customStatusBarColor + " alert_style = " + this.alertStyle
				+ " show_in_locker = " + this.showInLocker
				+ " show_in_launcher = " + this.showInLauncher
				+ " filter_mode = " + this.filterMode + " mStandby_field1 = "
				+ this.hidden + " )";
	}

	public App() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel holds bare ints with no names, so this write order must match App(Parcel)
		// exactly; packageName is preceded by a 1 or 0 presence marker.
		dest.writeInt(this.rowId);
		if (this.packageName != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.packageName, dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(this.enabled);
		dest.writeInt(this.hasCustomStatusBarColor);
		dest.writeInt(this.customStatusBarColor);
		dest.writeInt(this.alertStyle);
		dest.writeInt(this.showInLocker);
		dest.writeInt(this.showInLauncher);
		dest.writeInt(this.filterMode);
		dest.writeInt(this.filterAlertChange);
		dest.writeInt(this.hideStatusBar);
		dest.writeInt(this.hidden);
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; an unparcelled App has no context
	 * until setContext is called.
	 */
	public App(Parcel source) {
		this.rowId = source.readInt();
		// A 0 marker means packageName was null when written and no text follows, so it stays null
		// here.
		if (source.readInt() != 0) {
			this.packageName = TextUtils.CHAR_SEQUENCE_CREATOR
					.createFromParcel(source);
		}
		this.enabled = source.readInt();
		this.hasCustomStatusBarColor = source.readInt();
		this.customStatusBarColor = source.readInt();
		this.alertStyle = source.readInt();
		this.showInLocker = source.readInt();
		this.showInLauncher = source.readInt();
		this.filterMode = source.readInt();
		this.filterAlertChange = source.readInt();
		this.hideStatusBar = source.readInt();
		this.hidden = source.readInt();
	}

	/**
	 * Copies every persisted field, including rowId, so saving the copy writes to the same row;
	 * packageName is shared by reference and context is left null.
	 */
	protected App copy() {
		App app = new App();
		app.rowId = this.rowId;
		app.packageName = this.packageName;
		app.enabled = this.enabled;
		app.hasCustomStatusBarColor = this.hasCustomStatusBarColor;
		app.customStatusBarColor = this.customStatusBarColor;
		app.filterMode = this.filterMode;
		app.alertStyle = this.alertStyle;
		app.showInLocker = this.showInLocker;
		app.showInLauncher = this.showInLauncher;
		app.filterAlertChange = this.filterAlertChange;
		app.hideStatusBar = this.hideStatusBar;
		app.hidden = this.hidden;

		return app;
	}

	public void setEnabled(boolean is_on) {
		this.enabled = (is_on ? 1 : 0);
		// Turning the app off while launcher display is 1 clears its launcher badge. The broadcast
		// goes out on every such call, whether or not the app was on before.
		if ((!(is_on)) && (this.showInLauncher == 1)) {
			LauncherNotifier.sendClearNotifications(this.context,
					this.packageName.toString());
		}
	}

	public boolean isEnabled() {
		return (this.enabled == 1);
	}

	public void setHasCustomStatusBarColor(boolean has_custom_status_bar_color) {
		this.hasCustomStatusBarColor = (has_custom_status_bar_color ? 1 : 0);
	}

	public boolean hasCustomStatusBarColor() {
		return (this.hasCustomStatusBarColor == 1);
	}

	public void setCustomStatusBarColor(int color) {
		this.customStatusBarColor = color;
	}

	public int getCustomStatusBarColor() {
		return this.customStatusBarColor;
	}

	/**
	 * Example: with hasCustomStatusBarColor 0 and customStatusBarColor 0xffff0000, this still
	 * returns 0xff000000; the stored custom color is kept but ignored.
	 */
	public int getStatusBarColor() {
		if (hasCustomStatusBarColor())
			return getCustomStatusBarColor();

		return 0xff000000;
	}

	public void setAlertStyle(int style) {
		// Only styles 1, 2 and 4 are valid; anything else falls back to 1
		switch (style) {
		case 1:
		case 2:
		case 4:
			this.alertStyle = style;
			break;
		default:
			this.alertStyle = 1;
		}
	}

	public int getAlertStyle() {
		return this.alertStyle;
	}

	public void setShowInLocker(boolean isShow) {
		this.showInLocker = (isShow ? 1 : 0);
	}

	public boolean isShowInLocker() {
		return (this.showInLocker == 1);
	}

	public void setShowInLauncher(boolean isShow) {
		this.showInLauncher = (isShow ? 1 : 0);
		// Mirrors setEnabled: hiding the app from the launcher clears the badge only when enabled
		// is 1.
		if ((!(isShow)) && (this.enabled == 1)) {
			LauncherNotifier.sendClearNotifications(this.context,
					this.packageName.toString());
		}
	}

	public boolean isShowInLauncher() {
		return (this.showInLauncher == 1);
	}

	public void setFilterAllowed(boolean isAllowed) {
		// Allowed maps to filterMode 0 and not allowed to 1.
		this.filterMode = (isAllowed ? 0 : 1);
	}

	public boolean isFilterAllowed() {
		return (this.filterMode == 0);
	}

	public void setFilterAlertChange(boolean isFilterAlertChange) {
		this.filterAlertChange = (isFilterAlertChange ? 1 : 0);
	}

	public boolean isFilterAlertChange() {
		return (this.filterAlertChange == 1);
	}

	public void setHideStatusBar(boolean hide) {
		this.hideStatusBar = (hide ? 1 : 0);
	}

	public boolean isHideStatusBar() {
		return (this.hideStatusBar == 1);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * An uninstalled package yields the not-installed label string rather than null; null comes
	 * back only when no context is set.
	 */
	public CharSequence getLabel() {
		CharSequence label = null;
		if (this.context != null) {
			PackageManager packageManager = this.context.getPackageManager();
			try {
				PackageInfo info = packageManager.getPackageInfo(
						this.packageName.toString(), 0);
				label = info.applicationInfo.loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				label = this.context.getResources().getString(StringIds.appNotInstalledLabel);
			}
		}
		return label;
	}

	/**
	 * Returns null when no context is set, when the package is not found, or when loading the icon
	 * raises OutOfMemoryError, so callers must handle a missing icon.
	 */
	public Drawable getIcon() {
		Drawable icon = null;
		if (this.context != null) {
			try {
				PackageManager packageManager = this.context
						.getPackageManager();
				PackageInfo info = packageManager.getPackageInfo(
						this.packageName.toString(), 0);
				icon = info.applicationInfo.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
		}
		return icon;
	}

	/**
	 * Writes every persisted field; hideStatusBar goes to standby_field1 and hidden to
	 * standby_field2. A positive rowId updates that row; otherwise a new row is inserted and its
	 * id is kept, so the next save updates it.
	 */
	public void save() {
		ContentValues values = new ContentValues();

		values.put(NotificationsProvider.COL_PACKAGE_NAME,
				this.packageName.toString());
		values.put(NotificationsProvider.COL_IS_ON, Integer.valueOf(this.enabled));
		values.put(NotificationsProvider.COL_HAS_CUSTOM_STATUS_BAR_COLOR,
				Integer.valueOf(this.hasCustomStatusBarColor));
		values.put(NotificationsProvider.COL_CUSTOM_STATUS_BAR_COLOR,
				Integer.valueOf(this.customStatusBarColor));
		values.put(NotificationsProvider.COL_ALERT_STYLE,
				Integer.valueOf(this.alertStyle));
		values.put(NotificationsProvider.COL_SHOW_IN_LOCKER,
				Integer.valueOf(this.showInLocker));
		values.put(NotificationsProvider.COL_SHOW_IN_LAUNCHER,
				Integer.valueOf(this.showInLauncher));
		values.put(NotificationsProvider.COL_FILTER_MODE,
				Integer.valueOf(this.filterMode));
		values.put(NotificationsProvider.COL_FILTER_ALERT_CHANGE,
				Integer.valueOf(this.filterAlertChange));
		values.put(NotificationsProvider.COL_STANDBY_FIELD1,
				Integer.valueOf(this.hideStatusBar));
		values.put(NotificationsProvider.COL_STANDBY_FIELD2,
				Integer.valueOf(this.hidden));
		if (this.rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(
					NotificationsProvider.contentUri, this.rowId);
			this.context.getContentResolver()
					.update(rowUri, values, null, null);
		} else {
			Uri uri = this.context.getContentResolver().insert(
					NotificationsProvider.contentUri, values);
			// The provider returns the table URI with the new id appended, whose path segments are
			// app_config and the id. For id 7 this sets rowId to 7.
			this.rowId = Integer.parseInt(uri.getPathSegments().get(1));
		}
	}

	/**
	 * Uses the same column mapping as save but never inserts, so rowId must already name a saved
	 * row; call save first for a new app.
	 */
	public void update() {
		ContentValues values = new ContentValues();

		values.put(NotificationsProvider.COL_PACKAGE_NAME,
				this.packageName.toString());
		values.put(NotificationsProvider.COL_IS_ON, Integer.valueOf(this.enabled));
		values.put(NotificationsProvider.COL_HAS_CUSTOM_STATUS_BAR_COLOR,
				Integer.valueOf(this.hasCustomStatusBarColor));
		values.put(NotificationsProvider.COL_CUSTOM_STATUS_BAR_COLOR,
				Integer.valueOf(this.customStatusBarColor));
		values.put(NotificationsProvider.COL_ALERT_STYLE,
				Integer.valueOf(this.alertStyle));
		values.put(NotificationsProvider.COL_SHOW_IN_LOCKER,
				Integer.valueOf(this.showInLocker));
		values.put(NotificationsProvider.COL_SHOW_IN_LAUNCHER,
				Integer.valueOf(this.showInLauncher));
		values.put(NotificationsProvider.COL_FILTER_MODE,
				Integer.valueOf(this.filterMode));
		values.put(NotificationsProvider.COL_FILTER_ALERT_CHANGE,
				Integer.valueOf(this.filterAlertChange));
		values.put(NotificationsProvider.COL_STANDBY_FIELD1,
				Integer.valueOf(this.hideStatusBar));
		values.put(NotificationsProvider.COL_STANDBY_FIELD2,
				Integer.valueOf(this.hidden));
		Uri rowUri = ContentUris.withAppendedId(
				NotificationsProvider.contentUri, this.rowId);
		this.context.getContentResolver().update(rowUri, values, null, null);
	}

	/**
	 * Returns false to suppress the notification. Disabled apps always show. For enabled apps,
	 * anything from the com.dratero.android.notifications namespace is hidden.
	 */
	public boolean shouldShow(String sourcePackage, Notification notification) {
		boolean show = true;
		if (this.enabled != 0) {
			// For sources outside that namespace, the remaining checks are skipped and show stays
			// true only when filterMode is 1 and the notification has FLAG_ONGOING_EVENT set.
			if (sourcePackage.startsWith("com.dratero.android.notifications"))
				show = false;
			else if ((this.filterMode != 1)
					|| ((notification.flags & Notification.FLAG_ONGOING_EVENT) == 0)) {
				// Without ticker text, the method returns true at once unless filterAlertChange is
				// set. In that case a ticker text is written into the caller's notification object
				// before the locker and launcher checks run.
				if (notification.tickerText == null) {
					if (isFilterAlertChange()) {
						// Build a ticker text of the form "<app label>:<default text>"
						StringBuilder textBuilder = new StringBuilder();
						ApplicationInfo appInfo = null;
						PackageManager packageManager = context
								.getPackageManager();
						try {
							appInfo = packageManager.getApplicationInfo(
									packageName.toString(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// If the package lookup failed, appInfo is null and the ticker is only the
						// default text, with no label or colon.
						if (appInfo != null) {
							textBuilder
									.append(context
											.getPackageManager()
											.getApplicationLabel(appInfo)
											.toString());
							textBuilder.append(":");
						}
						textBuilder.append(context.getString(StringIds.defaultTickerText));
						notification.tickerText = textBuilder.toString();
					} else
						return show;
				}

				// Locker sources match by prefix, but the launcher check needs the exact package
				// com.dratero.android. For example, com.dratero.android.launcher matches neither
				// and stays shown.
				if ((sourcePackage.startsWith("com.dratero.android.locker"))
						&& (this.showInLocker == 1))
					show = false;
				else if ((this.showInLauncher == 1)
						&& (sourcePackage.equals("com.dratero.android")))
					show = false;
			}
		}
		return show;
	}
}
