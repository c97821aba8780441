/*
 * Handles a choice in the clear-call-log dialog by deleting rows from the system call log through
 * the content resolver. The chosen item is identified by comparing its id with the
 * ed_delete_all_calllog string resource, so the dialog's list items must carry that id. In
 * show-all mode every call is deleted; otherwise only rows whose type is missed are removed.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.CallLog;

import hk.com.dratero.android.dialer.R;

class ClearCallLogListener implements DialogInterface.OnClickListener {
    
    final CalllogTab tab;
    
    ClearCallLogListener(CalllogTab tab) {
        this.tab = tab;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (((AlertDialog) dialog).getListView().getItemIdAtPosition(which) == R.string.ed_delete_all_calllog) {

            if (tab.showAll) {
                tab.appContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                        null, null);
            } else {
                tab.appContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                        "type = " + CallLog.Calls.MISSED_TYPE, null);
            }
        }
    }
}
