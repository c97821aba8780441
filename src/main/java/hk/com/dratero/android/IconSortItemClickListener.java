/*
 * Handles a choice from the icon menu list. It first ends any drag and leaves edit mode. It then
 * either saves one of four sort orders and re-sorts, or starts a backup import or export. Last, it
 * dismisses the active dialog and clears the dialog-showing flag.
 */
package hk.com.dratero.android;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

class IconSortItemClickListener implements AdapterView.OnItemClickListener {

    final Launcher launcher;

    IconSortItemClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 退出拖动
        launcher.endDrag();

        // In garden view mode 2, edit mode is left through the garden view's own exit; otherwise
        // the workspace stops editing and its pages are refreshed.
        if (Launcher.editMode)
        {
            Launcher.setEditMode(false);
            if (launcher.gardenView.getMode() == 2)
                launcher.gardenView.exitEditMode();
            else
            {
                launcher.workspace.stopEditing();
                launcher.exitEditState();
                launcher.workspace.setEditing(false);
                launcher.workspace.refreshPages();
            }
        }

        SharedPreferences spf = SettingsHelper.getInstance(launcher).getPreferences();

        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // Positions 0 to 3 are saved as their string (position 2 saves "2") before
                // sortIcons runs, and the workspace then returns to page 0.
                spf.edit().putString("icon_sort", String.valueOf(position)).commit();
                launcher.sortIcons();
                launcher.workspace.snapToPage(0);
                break;
            }
            case 4: {
                launcher.importBackup();
                break;
            }
            case 5: {
                launcher.exportBackup();
                break;
            }
            // Positions past 5 take no action but still close the dialog below.
            default:
                break;
        }

        launcher.activeDialog.dismiss();
        launcher.dialogShowing = false;
    }
}
