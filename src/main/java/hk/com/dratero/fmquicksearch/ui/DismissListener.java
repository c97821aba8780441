package hk.com.dratero.fmquicksearch.ui;

import android.content.DialogInterface;

/**
 * Once the source picker is closed, the launcher's intent no longer asks for it.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    private final SearchViewNew view;

    DismissListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.ensureGlobalSearchAction();
    }
}
