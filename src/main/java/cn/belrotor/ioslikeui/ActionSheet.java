package cn.belrotor.ioslikeui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

/**
 * ActionSheet.
 */
public class ActionSheet {
    /**
     * The adapter.
     */
    private OptionAdapter adapter = null;

    /**
     * The click listener.
     */
    private DialogInterface.OnClickListener clickListener = null;

    /**
     * The context.
     */
    private Context context = null;

    /**
     * The title.
     */
    String title = null;

    /**
     * The default selection index of this ActionSheet.
     */
    int selectedIndex;

    /**
     * Instantiates a new action sheet.
     *
     * @param context  the context
     * @param options  the options
     * @param listener the listener
     */
    public ActionSheet(Context context, long[] options, DialogInterface.OnClickListener listener) {
        adapter = new OptionAdapter(this, context, options);
        this.context = context;
        clickListener = listener;
    }

    /**
     * Initialize a new Sheet.
     *
     * @param context  the context
     * @param options  the options
     * @param listener the listener
     * @param default_selected_index the default selected index
     */
    public ActionSheet(Context context, long[] options, DialogInterface.OnClickListener listener, int default_selected_index) {
        // The default index is passed to the adapter; this constructor does not assign
        // selectedIndex.
        adapter = new OptionAdapter(this, context, options, default_selected_index);
        this.context = context;
        clickListener = listener;
    }

    /**
     * Instantiates a new action sheet.
     *
     * @param context  the context
     * @param options  the options
     * @param listener the listener
     */
    public ActionSheet(Context context, String[] options, DialogInterface.OnClickListener listener) {
        adapter = new OptionAdapter(this, context, options);
        this.context = context;
        clickListener = listener;
    }

    /**
     * Show.
     */
    public void show() {
        // Same as showWithListener, with no dismiss callback.
        showWithListener(null);
    }

    /**
     * Show with listener.
     *
     * @param listener the listener
     */
    public void showWithListener(DialogInterface.OnDismissListener listener) {
        // A new dialog is built on every call, so repeated calls open separate dialogs. The Holo
        // dialog puts its list in a LinearLayout, which OptionAdapter sizes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // The click listener receives the position of the tapped option, and AlertDialog dismisses
        // itself after an adapter item is clicked.
        builder.setAdapter(adapter, clickListener);
        AlertDialog dlg = builder.create();
        ListView listView = dlg.getListView();
        // A zero divider height and a transparent cache colour hint make the rows render without
        // dividers or a dark scrolling fallback.
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setSelector(DrawableRes.listSelector);
        Window window = dlg.getWindow();
        window.setWindowAnimations(StyleRes.sheetAnimation);
        // Bottom gravity, together with the sheet animation, makes the dialog appear anchored to
        // the screen bottom.
        window.getAttributes().gravity = Gravity.BOTTOM;
        if (null != listener) {
            dlg.setOnDismissListener(listener);
        }
        dlg.show();
        // Applied after show() because the dialog sizes its window when shown. The width is the
        // shorter screen side, so the sheet keeps portrait width in landscape.
        window.setLayout(DisplayUtils.getMinScreenSize(context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
