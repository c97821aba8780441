package hk.com.dratero.fmquicksearch.ui;

import android.content.DialogInterface;

/**
 * Once the source picker is closed, the launcher's intent no longer asks for it.
 */
class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
    private final WidgetSearchView view;

    SearchDialogDismissListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.rewriteIntent();
    }
}
