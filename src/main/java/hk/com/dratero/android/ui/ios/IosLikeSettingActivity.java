/*
 * Builds the main settings screen as a stack of list sections, added top to bottom: layer mode,
 * general items, app hub, the task-view widget and the status bar. Taps on the app hub and status
 * bar sections come to onItemClick, which acts on three row keys; the widget section uses its own
 * SettingClickListener. Choosing a widget runs in steps: pickWidget allocates an id and opens the
 * system picker (request 0), bindWidget accepts only widgets one cell high and either opens the
 * widget's configure screen (request 1) or saves it at once, and saveWidget stores the id in
 * preferences and shows the widget's label. widgetId holds the stored id between these steps.
 */
package hk.com.dratero.android.ui.ios;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;
import hk.com.dratero.android.WidgetDragHelper;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.ui.ios.cb.TaskViewWidgetSwitchCb;

import java.util.ArrayList;
import java.util.List;

public class IosLikeSettingActivity extends AbsSettingsActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Id of the widget stored under "taskview_widget_id"; 0 means no widget is stored.
     */
    private int widgetId = 0;
    private AppWidgetHost widgetHost = null;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Holds only the switch row; the info row lives in widgetInfoItems so it can be added and
     * removed on its own.
     */
    private ArrayList widgetItems;
    private IosLikeListContainer widgetContainer;
    private ArrayList widgetInfoItems;
    private MenuItem2 widgetInfoItem;

    @Override
    protected void onResume() {
        super.onResume();
        ResourceMenuLoader.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
        context = this;
        setTitle(R.string.settings_classic_folder_title);
        ResourceMenuLoader.release();
        ResourceMenuLoader rml = ResourceMenuLoader.getInstance(this, R.array.settings_begin,
                R.array.settings_end);
        // This host allocates the ids handed to the picker and deletes ids that are rejected,
        // cancelled or replaced.
        widgetHost = new AppWidgetHost(getApplicationContext(), 2048);
        // Views appear in the order they are added, so the layer-mode section comes first.
        addLayerModeSection(rml);
        IosLikeListContainer isll = new IosLikeListContainer(this);
        List items = rml.getItems(R.array.settings_general);
        // In pad mode the scale-view row is removed from the general section. Rows are matched by
        // their shown title against the string resource, not by key.
        if (LauncherConfig.padMode) {
            for (int i = 0;i < items.size();i++) {
                ListItem li = (ListItem) items.get(i);
                if (li.getTitle().equals(getString(R.string.interface_scqleview_name))) {
                    items.remove(i);
                }
            }
        }
        isll.setItems(items);
        addView(isll);

        isll = new IosLikeListContainer(this);
        List appHubItems = rml.getItems(R.array.app_hub_settings);
        isll.setItems(appHubItems);
        isll.getListView().setOnItemClickListener(this);
        addView(isll);

        // Placed between the app hub and status bar sections, since addView appends.
        setupTaskViewWidget();

        isll = new IosLikeListContainer(this);
        List statusBarItems = rml.getItems(R.array.settings_new_statusbar);

        isll.setItems(statusBarItems);

        isll.getListView().setOnItemClickListener(this);
        addView(isll);


    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListItem listItem = (ListItem) parent.getItemAtPosition(position);
        String key = listItem.getKey();
        if ("settings_browser_shortcut".equals(key)) {
            Launcher launcher = ((LauncherApplication) getApplication()).getLauncher();
            if (launcher != null) {
                launcher.addBrowserShortcut(this, null, false);
            }
        } else if ("shortcut_settings".equals(key)) {
            Intent intent = new Intent(this, ShortcutSettingsActivity.class);
            startActivity(intent);
        } else if ("advance_settings_item".equals(key)) {
            Intent intent = new Intent(this, AdvanceSettingsActivity.class);
            startActivity(intent);
        }
    }

    private void setupTaskViewWidget() {
        // The switch preference only decides whether the info row is shown; the stored id is read
        // whatever the switch says.
        boolean enabled = prefs.getBoolean("taskview_widget_switch", false);
        widgetId = prefs.getInt("taskview_widget_id", 0);
        widgetContainer = new IosLikeListContainer(this);

        widgetItems = new ArrayList();
        MenuItem2 mi = new MenuItem2("widget_switch_name", 0, null,
                getString(R.string.taskview_widget_title), new TaskViewWidgetSwitchCb());
        widgetItems.add(mi);

        widgetInfoItems = new ArrayList();
        widgetInfoItem = new MenuItem2("widget_info_name", 1, null,
                getString(R.string.taskview_widget_name_title), null);
        widgetInfoItems.add(widgetInfoItem);
        widgetContainer.setItems(widgetItems);
        // The info row is shown only while the switch is on. setWidgetInfoVisible adds and removes
        // the same widgetInfoItems list later.
        if (enabled) {
            widgetContainer.addItems(widgetInfoItems);
        } else {
            widgetInfoItem.setTag(getString(R.string.none));
        }
        // The info row's tag shows the stored widget's label. It falls back to the "none" string
        // when no id is stored or when the widget manager returns no info for the id.
        if (widgetId != 0) {
            AppWidgetProviderInfo awpi = AppWidgetManager
                    .getInstance(getBaseContext()).getAppWidgetInfo(widgetId);
            if (awpi != null) {
                widgetInfoItem.setTag(awpi.label);
            } else {
                widgetInfoItem.setTag(getString(R.string.none));
            }
        } else {
            widgetInfoItem.setTag(getString(R.string.none));
        }

        widgetContainer.setDescription(getString(R.string.taskview_widget_tip));
        addView(widgetContainer);
        // The widget section reacts to taps through SettingClickListener rather than this
        // activity's onItemClick.
        widgetContainer.getListView().setOnItemClickListener(new SettingClickListener(this));
    }

    /**
     * The id allocated here goes out in the pick intent and comes back in the result, where
     * onActivityResult either binds it or deletes it.
     */
    final void pickWidget() {
        int appWidgetId = widgetHost.allocateAppWidgetId();
        try {
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(pickIntent, 0);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the picker result and request 1 is the configure result. Other codes and a
        // null data intent are ignored.
        if (requestCode == 0) {
            if (data != null) {
                int appWidgetId = 0;
                // Without the extra the id stays 0, so a result carrying no id is handled as id 0.
                if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                }
                if (resultCode == Activity.RESULT_OK) {
                    bindWidget(appWidgetId);
                } else {
                    // Cancelling the picker deletes the freshly allocated id so it does not stay
                    // allocated on the host.
                    widgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        } else if (requestCode == 1) {
            if (data != null) {
                Bundle extras = data.getExtras();
                int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                if (resultCode == Activity.RESULT_OK) {
                    saveWidget(appWidgetId);
                } else {
                    widgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * The previously stored widget is kept until the new one is saved. If the new one is
     * rejected, the stored widget stays bound.
     */
    private void bindWidget(int appWidgetId) {
        AppWidgetManager awm = AppWidgetManager.getInstance(getBaseContext());
        AppWidgetProviderInfo awpi = awm.getAppWidgetInfo(appWidgetId);
        if (awpi == null) {
            widgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        // Index 1 of the computed spans is the height in cells. For example, a widget measured as
        // 4 by 1 cells passes, while 4 by 2 is deleted and the height warning is shown.
        int[] spans = WidgetDragHelper.computeCellCounts(getApplicationContext(), awpi.minWidth,
                awpi.minHeight);
        // only widgets that fit into a single row are accepted
        if (spans[1] != 1) {
            widgetHost.deleteAppWidgetId(appWidgetId);
            Toast.makeText(context, R.string.taskview_widget_height_warning, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A widget with a configure activity is saved only after that activity returns RESULT_OK
        // under request 1. One without is saved at once.
        if (awpi.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(awpi.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            if (intent != null) {
                try {
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    // If the configure activity cannot be started, only a toast is shown and the
                    // new id is not saved, so the stored widget stays as it was.
                    Toast.makeText(getBaseContext(), "Configuration activity not found",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            saveWidget(appWidgetId);
        }
    }

    /**
     * Checks the height again because this is also reached from the configure result, not only
     * from bindWidget. When the widget manager has no info for the id, nothing changes.
     */
    private void saveWidget(int appWidgetId) {
        AppWidgetManager awm = AppWidgetManager.getInstance(getBaseContext());
        AppWidgetProviderInfo awpi = awm.getAppWidgetInfo(appWidgetId);
        if (awpi != null) {
            int[] spans = WidgetDragHelper.computeCellCounts(getApplicationContext(),
                    awpi.minWidth, awpi.minHeight);
            if (spans[1] != 1) {
                widgetHost.deleteAppWidgetId(appWidgetId);
                // A rejected widget clears the in-memory id, but the preference keeps its old
                // value.
                widgetId = 0;
                Toast.makeText(context, R.string.taskview_widget_height_warning, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The old widget's id is deleted only when it differs from the new one and is not 0.
            // Saving the same id twice therefore keeps it bound.
            if (widgetId != appWidgetId) {
                if (widgetId != 0) {
                    widgetHost.deleteAppWidgetId(widgetId);
                }
            }

            // commit writes the preference synchronously before the in-memory id and the row label
            // are updated.
            prefs.edit().putInt("taskview_widget_id", appWidgetId).commit();
            widgetId = appWidgetId;
            widgetInfoItem.setTag(awpi.label);
        }
    }

    /**
     * Shows or hides the widget info row; refresh redraws the list so the change appears right
     * away.
     */
    public void setWidgetInfoVisible(boolean visible) {
        if (visible) {
            widgetContainer.addItems(widgetInfoItems);
        } else {
            widgetContainer.removeItems(widgetInfoItems);
        }
        widgetContainer.refresh();
    }
    private void addLayerModeSection(ResourceMenuLoader rml) {
        IosLikeListContainer container = new IosLikeListContainer(this);
        // With no stored value the mode is 1. Values 0 to 3 each set a label, and any other value
        // leaves the tag loaded from resources.
        int activatedLayer = prefs.getInt("widget_layer_mode", 1);
        List layerItems = rml.getItems(R.array.switch_mode_settngs);
        // The row at index 1 of the layer array shows the current mode, so that array must yield
        // at least two rows.
        ListItem item = (ListItem) layerItems.get(1);
        switch (activatedLayer) {
            case 0:
                item.setTag(getString(R.string.widget));
                break;
            case 1:
                item.setTag(getString(R.string.widget_layer_all));
                break;
            case 2:
                item.setTag(getString(R.string.widget_layer_drawer));
                break;
            case 3:
                item.setTag(getString(R.string.none));
                break;
            default:
                break;
        }
        container.setItems(layerItems);
        addView(container);
    }
}
