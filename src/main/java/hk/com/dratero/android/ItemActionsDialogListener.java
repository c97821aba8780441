/*
 * Builds and drives the add-item dialog. createDialog makes a list dialog backed by a fresh
 * ToolAdapter and registers this object for clicks, cancel, dismiss and show. Showing the dialog
 * sets the launcher's awaitingResult flag, and cancelling clears it. A row click first dismisses
 * the dialog and then starts the action chosen by that row.
 */
package hk.com.dratero.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dialog with a list of actions, including picking an activity, a widget or a
 * wallpaper.
 */
class ItemActionsDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Replaced on each createDialog call; onClick reads rows from it, so createDialog must run
     * before any click arrives.
     */
    private ToolAdapter adapter;
    final Launcher launcher;

    ItemActionsDialogListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Creates the actions dialog.
     */
    Dialog createDialog() {
        adapter = new ToolAdapter(launcher);

        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setTitle(launcher.getString(R.string.menu_item_add_item));
        builder.setAdapter(adapter, this);
        builder.setInverseBackgroundForced(true);

        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.awaitingResult = false;
        dismissSelf();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    private void dismissSelf() {
        try {
            // Dismisses dialog id 1 through the activity's managed-dialog calls. Any exception is
            // swallowed, such as the one thrown when no dialog with that id was shown through
            // showDialog.
            launcher.dismissDialog(1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismissSelf();
        // The row's item id: 0 picks an activity, 1 a widget, 3 a wallpaper; any other id does nothing.
        switch (((LabelIconItem) adapter.getItem(which)).itemId) {
            case 0:
                launcher.showPickActivity();
                break;
            case 1:
                launcher.pickWidget();
                break;
            case 3:
                launcher.chooseWallpaper();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        launcher.awaitingResult = true;
    }
}
