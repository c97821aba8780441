/*
 * Edits icon size mode, icon rows and columns, font size rate and font color, starting from the
 * live values in IconLayout and Launcher. Values are saved only when Done is pressed. Each of the
 * five rows opens a sub-settings activity with a request code equal to its position;
 * onActivityResult copies the returned value into the matching field, and refreshItemAt rewrites
 * that row's summary tag. On Done, a row or column change first asks for confirmation, other
 * changes save directly, and no change just closes. saveSettings writes only fields that differ
 * from the live values, then either restarts the launcher or returns home.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.Alerts;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppUtils;

import java.util.List;

public class FontAndIconSettings extends AbsSettingsActivity implements
        OnItemClickListener {

    public Context context;
    public static int defaultScreenMode;
    public static int defaultGridWidth;
    public static int defaultGridHeight;
    public static int suitableColumn;
    public static int defaultIconGap;
    public static int defaultIconPadding;

    public int suitableRow;
    public static boolean hasFontSizeOption = false;
    public static boolean hasIconSizeOption = false;

    private SharedPreferences prefs;

    public int iconSizeMode;
    public int iconRow;
    public int iconColumn;
    public int fontColor;
    public float fontSizeRate;

    private List settingItems;
    private IosLikeListContainer fontAndIconContainer;

    @Override
    protected void initContent() {
        // Snapshots the live layout into static fields, which stay readable by other classes after
        // this screen has opened once.
        defaultScreenMode = IconLayout.screenMode;
        defaultGridWidth = IconLayout.gridWidth;
        defaultGridHeight = IconLayout.rowCount;
        defaultIconGap = IconLayout.iconGap;
        defaultIconPadding = IconLayout.iconPadding;
        // The icon-size flag is computed only when four rows fit; otherwise it keeps its previous
        // static value.
        hasFontSizeOption = IconLayout.fitsRow(4, defaultScreenMode);
        if (hasFontSizeOption) {
            hasIconSizeOption = IconLayout.fitsRow(5, defaultScreenMode);
        }

        context = this;
        prefs = SettingsHelper.getInstance(this).getPreferences();

        iconSizeMode = IconLayout.iconSizeMode;
        iconRow = IconLayout.iconRow;
        iconColumn = IconLayout.iconColumn;
        fontSizeRate = Launcher.fontSizeRate;
        // A missing font color defaults to -1, which equals the first fontColorValues entry, so
        // that entry's label is shown.
        fontColor = prefs.getInt("font_color", -1);
        suitableRow = prefs.getInt("icon_suitable_row", 0);
        suitableColumn = prefs.getInt("icon_suitable_column", 0);

        this.setTitle(R.string.font_and_icon_settings);
        setRightButtonText(getString(R.string.button_done_text));
        Button sure = this.getRightButton();
        sure.setVisibility(View.VISIBLE);
        
        ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this,
                R.array.settings_begin, R.array.settings_end);
        settingItems = loader.getItems(R.array.fontandiconsettings);
        // Labels are filled before the container is given the items, so the first draw already
        // shows the current values.
        refreshItemValues(settingItems);

        fontAndIconContainer = new IosLikeListContainer(this);
        fontAndIconContainer.setItems(settingItems);
        fontAndIconContainer.getListView().setOnItemClickListener(this);

        this.addView(fontAndIconContainer);
    }

    /**
     * Dispatches by item key, so row order in the resource array does not matter here; keys not
     * listed keep their loaded text.
     */
    private void refreshItemValues(List items) {
        for (ListItem listItem : (List<ListItem>) items) {
            String key = listItem.getKey();
            if (key.equals("font_color")) {
                updateFontColorItem(listItem);
            } else if (key.equals("font_size_rate")) {
                updateFontSizeItem(listItem);
            } else if (key.equals("icon_row")) {
                updateIconRowItem(listItem);
            } else if (key.equals("icon_column")) {
                updateIconColumnItem(listItem);
            } else if (key.equals("icon_size_mode")) {
                updateIconSizeItem(listItem);
            }
        }
    }

    /**
     * Maps a request code to a row key: 0 icon_size_mode, 1 icon_row, 2 icon_column, 3
     * font_size_rate, 4 font_color, and returns after the first match. Code 0 refreshes every row
     * because an icon size result also replaces rows and columns.
     */
    private void refreshItemAt(int position) {
        for (ListItem listItem : (List<ListItem>) settingItems) {
            switch (position) {
                case 4:
                    if (listItem.getKey().equals("font_color")) {
                        updateFontColorItem(listItem);
                        return;
                    }
                    break;
                case 3:
                    if (listItem.getKey().equals("font_size_rate")) {
                        updateFontSizeItem(listItem);
                        return;
                    }
                    break;
                case 0:
                    if (listItem.getKey().equals("icon_size_mode")) {
                        refreshItemValues(settingItems);
                        return;
                    }
                    break;
                case 1:
                    if (listItem.getKey().equals("icon_row")) {
                        updateIconRowItem(listItem);
                        return;
                    }
                    break;
                case 2:
                    if (listItem.getKey().equals("icon_column")) {
                        updateIconColumnItem(listItem);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are dispatched by list position, so the resource array must list icon size, rows,
        // columns, font size and font color in that order. Each launch passes the current pending
        // value.
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(context, IconSizeSettings.class);
                intent.putExtra("icon_size_mode", iconSizeMode);
                intent.putExtra("icon_suitable_row", suitableRow);
                startActivityForResult(intent,
                        0);
                break;

            case 1:
                intent = new Intent(context, IconRowSettings.class);
                intent.putExtra("icon_size_mode", iconSizeMode);
                intent.putExtra("icon_row", iconRow);
                startActivityForResult(intent,
                        1);
                break;
            case 2:
                intent = new Intent(context, IconColumnSettings.class);
                intent.putExtra("icon_size_mode", iconSizeMode);
                intent.putExtra("icon_column", iconColumn);
                startActivityForResult(intent,
                        2);
                break;

            case 3:
                intent = new Intent(context, FontSizeSettings.class);
                intent.putExtra("font_size_rate", fontSizeRate);
                startActivityForResult(intent,
                        3);
                break;
            case 4:
                intent = new Intent(context, FontColorSettings.class);
                intent.putExtra("font_color", fontColor);
                startActivityForResult(intent,
                        4);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as pressing back, leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // An icon size result also carries row and column, each falling back to the
                    // live IconLayout value when missing.
                    iconSizeMode = data.getIntExtra("icon_size_mode",
                            IconLayout.iconSizeMode);
                    iconRow = data.getIntExtra("icon_row", IconLayout.iconRow);
                    iconColumn = data.getIntExtra("icon_column",
                            IconLayout.iconColumn);
                    break;
                case 1:
                    iconRow = data.getIntExtra("icon_row", IconLayout.iconRow);
                    break;
                case 2:
                    iconColumn = data.getIntExtra("icon_column",
                            IconLayout.iconColumn);
                    break;
                case 3:
                    fontSizeRate = data.getFloatExtra("font_size_rate",
                            Launcher.fontSizeRate);
                    break;
                case 4:
                    fontColor = data.getIntExtra("font_color",
                            Launcher.fontColor);
                    break;
            }

            // Only the row tied to the request code is relabelled, then the container redraws.
            refreshItemAt(requestCode);
            fontAndIconContainer.refresh();
        }
    }

    private void updateFontColorItem(ListItem listItem) {
        int size = FontColorSettings.fontColorValues.length;
        for (int i = 0; i < size; i++) {
            // Looks for an exact match; if fontColor is not in the table, the row keeps its old
            // tag and icon.
            if (FontColorSettings.fontColorValues[i] == fontColor) {
                listItem.setTag(getString(FontColorSettings.fontColorLabels[i]));
                listItem.setIconVisible(true);
                listItem.setDrawables(
                        FontColorSettings.loadColorIcon(getResources(), i),
                        null, null, null);
                break;
            }
        }
    }

    private void updateFontSizeItem(ListItem listItem) {
        int size = FontSizeSettings.fontSizeRates.length;
        for (int i = 0; i < size; i++) {
            // Rates are compared with exact float equality, so only values taken from
            // fontSizeRates match; any other value leaves the tag as it was.
            if (FontSizeSettings.fontSizeRates[i] == fontSizeRate) {
                listItem.setTag(getString(FontSizeSettings.sizeLabelIds[i]));
                break;
            }
        }
    }
    
    private void updateIconSizeItem(ListItem listItem) {
        int size = IconSizeSettings.sizeModes.length;
        for (int i = 0; i < size; i++) {
            if (IconSizeSettings.sizeModes[i] == iconSizeMode) {
                listItem.setTag(getString(IconSizeSettings.sizeLabelIds[i]));
                break;
            }
        }
    }

    private void updateIconRowItem(ListItem listItem) {
        listItem.setTag(String.valueOf(iconRow));
    }
    
    private void updateIconColumnItem(ListItem listItem) {
        listItem.setTag(String.valueOf(iconColumn));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRight: {
                // Row and column changes take priority: if either differs from the live layout,
                // the alert is shown even when font settings also changed.
                if (iconRow != IconLayout.iconRow || iconColumn != IconLayout.iconColumn) {
                    showSaveConfirm();
                } else if (iconSizeMode != IconLayout.iconSizeMode
                        || fontSizeRate != Launcher.fontSizeRate
                        || fontColor != Launcher.fontColor) {
                    saveSettings();
                } else {
                    this.finish();
                }
                break;
            }
            case R.id.buttonLeft: {
                this.finish();
                break;
            }
        }
    }
    
    void showSaveConfirm() {
        // The alert's listener receives this activity.
        Alerts.showTextAlert(this, this.getResources()
                .getString(R.string.layout_alert_title),
                this.getResources().getString(R.string.layout_alert_msg),
                new FontAndIconClickListener(this), this);
    }

    final void saveSettings() {
        boolean restart = false;
        boolean changeIcons = false;

        SharedPreferences.Editor editor = prefs.edit();
        if (fontSizeRate != Launcher.fontSizeRate) {
            editor.putFloat("font_size_rate", fontSizeRate);
        }
        if (fontColor != Launcher.fontColor) {
            editor.putInt("font_color", fontColor);
        }
        // When several fields change, the toast shows the last applicable message. For example,
        // changing both rows and columns shows the column text, and adding an icon size change
        // shows the size text.
        String toastText = "";
        if (iconRow != IconLayout.iconRow) {
            editor.putInt("icon_row", iconRow);
            changeIcons = true;
            restart = true;
            toastText = getString(R.string.icon_row_saved);
        }
        if (iconColumn != IconLayout.iconColumn) {
            editor.putInt("icon_column", iconColumn);
            restart = true;
            changeIcons = true;
            toastText = getString(R.string.icon_column_saved);
        }
        // A size change sets restart but not changeIcons, so the grid manager keeps its size
        // unless rows or columns also changed.
        if (iconSizeMode != IconLayout.iconSizeMode) {
            editor.putInt("icon_size_mode", iconSizeMode);
            restart = true;
            toastText = getString(R.string.icon_size_saved);
            IconLayout.applyIconSize(context, defaultGridHeight,
                    suitableColumn);
        }
        // All edits are committed in one call before any restart begins.
        editor.commit();
        if (restart) {
            showToast(this, toastText);
            try {
                // Waits 200 ms after starting the toast thread, and only when a restart follows.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (changeIcons) {
            LauncherApplication app = (LauncherApplication) this
                    .getApplication();
            app.getGridManager().setGridSize(this, iconRow, iconColumn);
        }
        // Font-only changes skip the restart and just return to the home activity. A restart first
        // tells ItemManager to ignore icons stored in the database.
        if (restart) {
            ItemManager iconManager = ItemManager.getInstance((LauncherApplication) null);
            iconManager.setIgnoreDbIcon(true);
            AppUtils.restartLauncher(this);
        } else {
            AppUtils.launchHomeActivity(this);
        }
    }

    private void showToast(Context context, String text) {
        // The toast thread receives both this activity and the given context.
        Thread thread = new FontIconToastThread(this, "toast", context, text);
        thread.start();
    }
}
