/*
 * Handles a choice in an item's shortcut menu. The chosen row is matched by its text against menu
 * string resources. Each matching branch opens message settings, hides or unhides the item, locks
 * the app, opens a custom icon screen, or adds a shortcut. The checks are separate ifs, so a label
 * equal to two resources runs both branches. The active dialog is dismissed whatever matched.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import cn.belrotor.ioslikeui.Alerts;
import hk.com.dratero.android.ui.ios.IosLikeIconDesignerActivity;
import hk.com.dratero.android.ui.ios.IosLikeIconOriginalIconActivity;
import hk.com.dratero.android.util.AppLockPatternUtils;

class ShortcutMenuItemClickListener implements AdapterView.OnItemClickListener {

    final Launcher launcher;
    // Item which was clicked
    final AtomItemInfo item;
    // View which was clicked
    final View view;

    /**
     * The menu's anchor view is kept in this.view; onItemClick's own view parameter, the clicked
     * row, shadows it.
     */
    ShortcutMenuItemClickListener(Launcher launcher, View view, AtomItemInfo item) {
        this.launcher = launcher;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row must be a TextView, and its text, not its position, selects the action.
        String name = ((TextView) view).getText().toString();
        if (launcher.getResources().getString(R.string.rename_button).equals(name))
        {
            // Opens message settings for the anchor view when allowed; otherwise calls Alerts.init
            // with the launcher.
            if (Launcher.canShowMessageSetting())
                launcher.showMessageSetting(this.view, item);
            else
                Alerts.init(launcher);
        }

        // 固定至图标托盘 & 取消固定图标托盘
        if (launcher.getResources().getString(R.string.hide_button).equals(name)
                || launcher.getResources().getString(R.string.unhide_button).equals(name)) {
            // The remove branch needs container -200 and a screen of 0 or more; a -200 item with a
            // negative screen falls to the add branch.
            if (item.getContainer() == -200L
                    && item.getScreen() >= 0) {
                // 取消
                launcher.dataManager
                        .removeHiddenItem(item);
                launcher.showShortcutMenu(item, false);
                if (launcher.gardenView != null
                        && launcher.gardenView.getVisibility() == View.VISIBLE) {
                    // The garden view is closed only if it was visible and its hidden count has
                    // reached zero.
                    if (launcher.dataManager.getHiddenCount() <= 0)
                        launcher.closeHideseat();
                }
            } else {
                SharedPreferences sp = launcher.getSharedPreferences("settings", Context.MODE_PRIVATE);
                // Tips show while "hide_prompt" is true or unset; the item is added and the menu
                // refreshed either way.
                if (sp.getBoolean("hide_prompt", true))
                    launcher.showGuardTips(sp);
                launcher.dataManager.addHiddenItem(item);
                launcher.showShortcutMenu(item, true);
            }
        }

        // 应用加锁
        if (launcher.getResources().getString(R.string.applock_verifybox_title).equals(name)
                || launcher.getResources().getString(R.string.applock_list_title)
                        .equals(name)) {
            // Checks run in order: storage mounted, then checkWallpaperPermission, then a non-null
            // intent. A failed first or second check shows a toast; a null intent or cursor does
            // nothing.
            if (AppLockPatternUtils.isExternalStorageMounted()) {
                if (launcher.checkWallpaperPermission()) {
                    if (item.getIntent() != null) {
                        String[] cmps = CommonActivity.splitComponent(item.getIntent());
                        String[] selectionArgs = {cmps[0], cmps[1]};
                        Cursor cursor = launcher.getContentResolver().query(AppLockUris.contentUri, CommonActivity.ID_PROJECTION,
                                "pkgName=? AND className=?", selectionArgs, null);
                        if (cursor != null) {
                            boolean exist = cursor.getCount() > 0;
                            cursor.close();
                            ContentResolver cr = launcher.getContentResolver();
                            // An existing row launches verification with request code 101. If
                            // there is no row, one is inserted, so choosing the same item again
                            // takes the verify path.
                            if (exist) {
                                Launcher.themeHelper.launchVerify(launcher, 101, item.getIntent(), null, null);
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("pkgName", selectionArgs[0]);
                                values.put("className", selectionArgs[1]);
                                cr.insert(AppLockUris.contentUri, values);
                            }
                        }
                    }
                } else {
                    Toast.makeText(launcher, launcher.getResources().getString(R.string.tips_lock_setting_lockmode), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(launcher, R.string.applock_sd_error, Toast.LENGTH_SHORT).show();
            }
        }

        // 自定义图标
        if (launcher.getResources().getString(R.string.design).equals(name)
                || launcher.getResources().getString(R.string.replace).equals(name)) {
            // An item with container -200 also takes the garden view out of edit mode and resets
            // and refreshes it before the icon screen opens.
            launcher.resetEditMode();
            if (item.getContainer() == -200L) {
                launcher.gardenView.exitEditMode();
                launcher.gardenView.resetState();
                launcher.gardenView.refresh();
            }

            int requestCode = -1;
            Class<?> customIconActivityClass = null;

            // Custom icons select the designer screen with request code 14; otherwise the
            // original-icon screen opens with code 13.
            if (LauncherApplication.hasCustomIcons()) {
                customIconActivityClass = IosLikeIconDesignerActivity.class;
                requestCode = 14;
            } else {
                customIconActivityClass = IosLikeIconOriginalIconActivity.class;
                requestCode = 13;
            }

            Intent intent = new Intent(launcher, customIconActivityClass);
            Bundle bundle = new Bundle();
            bundle.putParcelable("icon_shortcut_info", item);

            intent.putExtras(bundle);
            launcher.startActivityForResult(intent, requestCode);
            Launcher.currentState = Launcher.stateAwaitingResult;
        }
        if (launcher.getResources().getString(R.string.add_shortcut_button).equals(name)) {
            int shortcutPosition = Launcher.settingsPrefs.getInt("shortcut_position", 0);
            Intent i = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // The copied intent loses the dynamic icon extra and every extra with the dynamic-icon
            // key prefix; missing extras give an empty key set.
            Intent intent = new Intent(item.getIntent());
            intent.removeExtra(LauncherApplication.dynamicIconKey);
            // Copy the keys so extras can be removed while iterating
            Bundle extras = intent.getExtras();
            Set<String> extraKeys = extras != null ? new HashSet<String>(extras.keySet()) : new HashSet<String>();
            for (String key : extraKeys) {
                if (key.startsWith("cleanui_dynamic_icon")) {
                    intent.removeExtra(key);
                }
            }
            intent.putExtra("com.dratero.android.shortcut", ShortcutInfo.class.getName());
            intent.putExtra("com.dratero.android.allowintaskbar", false);
            i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            i.putExtra("shortcutInfo", item);
            i.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getLabel());
            launchShortcutIntent(shortcutPosition, i);
        }

        // Reached for every row, matching or not, so any choice closes the menu.
        launcher.activeDialog.dismiss();
    }

    /**
     * Launch mode 3 installs with false whatever the position. Otherwise position 1 gives false, 0
     * gives true, and any other value installs nothing.
     */
    private void launchShortcutIntent(int where, Intent i) {
        if (Launcher.launchMode == 3) {
            launcher.installShortcut(i, launcher.pendingAddInfo, false);
        }
        else
            if (where == 1) {
                launcher.installShortcut(i, launcher.pendingAddInfo, false);
            }
            else
                if (where == 0) {
                    launcher.installShortcut(i, launcher.pendingAddInfo, true);
                }
    }
}
