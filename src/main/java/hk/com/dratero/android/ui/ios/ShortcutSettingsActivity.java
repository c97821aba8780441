/*
 * Shows shortcut settings in four lists. Three hold switches for tag, enable and repeat, each with
 * its own ShortcutSwitchCb. The fourth is a position list of two check rows, on widget at index 0
 * and on icon at index 1, with one checked. The choice is kept in the position field, written to
 * "shortcut_position" on every onPause, and read back by initContent to check the matching row.
 */
package hk.com.dratero.android.ui.ios;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.ui.ios.cb.ShortcutSwitchCb;

import java.util.ArrayList;
import java.util.List;

public class ShortcutSettingsActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    private IosLikeListContainer tagContainer;
    private IosLikeListContainer positionContainer;
    private IosLikeListContainer repeatContainer;
    private IosLikeListContainer enableContainer;
    private List tagItems;
    private List enableItems;
    private List positionItems;
    private List repeatItems;
    private SharedPreferences prefs;
    private int position = 0;

    @Override
    protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
        // The containers are created first so that setRepeatVisible can reach repeatContainer
        // before any list is filled.
        tagContainer = new IosLikeListContainer(this);
        positionContainer = new IosLikeListContainer(this);
        repeatContainer = new IosLikeListContainer(this);
        enableContainer = new IosLikeListContainer(this);
        tagItems = new ArrayList();
        enableItems = new ArrayList();
        positionItems = new ArrayList();
        repeatItems = new ArrayList();
        tagItems.add(new MenuItem2("shortcut_settings_enable_tag", 0,
                null, getString(R.string.shortcut_settings_enable_tag), new ShortcutSwitchCb()));
        repeatItems.add(new MenuItem2("shortcut_settings_enable_repeat", 0,
                null, getString(R.string.shortcut_settings_enable_repeat), new ShortcutSwitchCb()));
        positionItems.add(new MenuItem2("shortcut_settings_on_widget", 4,
                null, getString(R.string.shortcut_settings_on_widget), "false", null));
        positionItems.add(new MenuItem2("shortcut_settings_on_icon", 4,
                null, getString(R.string.shortcut_settings_on_icon), "false", null));
        enableItems.add(new MenuItem2("shortcut_settings_enable", 0, null,
                getString(R.string.shortcut_settings_enable), new ShortcutSwitchCb()));
        // The repeat list is hidden with GONE, taking no space, when "shortcut_enable" is false,
        // and shown when the key is unset.
        setRepeatVisible(prefs.getBoolean("shortcut_enable", true));
        position = prefs.getInt("shortcut_position", 0);
        ((MenuItem2) positionItems.get(position)).value = "true";

        tagContainer.setItems(tagItems);
        repeatContainer.setItems(repeatItems);
        enableContainer.setItems(enableItems);
        positionContainer.setTitle(R.string.shortcut_settings_position);
        positionContainer.setItems(positionItems);
        positionContainer.getListView().setOnItemClickListener(this);
        setTitle(R.string.title_shortcut_settings);
        addView(tagContainer);
        addView(enableContainer);
        addView(repeatContainer);
        // The position list is added only when "widget_layer_mode", 1 by default, is not 3; its
        // value is still saved on pause.
        if (prefs.getInt("widget_layer_mode", 1) != 3) {
            addView(positionContainer);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // Tapping the checked row does nothing. With position 0 and a tap on row 1, row 0 becomes
        // "false", row 1 "true", the list refreshes and position becomes 1.
        if (this.position != pos) {
            MenuItem2 lastMenu = (MenuItem2)this.positionItems.get(this.position);
            MenuItem2 currentMenu = (MenuItem2)this.positionItems.get(pos);
            lastMenu.value = "false";
            currentMenu.value = "true";
            this.positionContainer.refresh();
            this.position = pos;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here stores the choice each time the screen leaves the foreground, not only when
        // it finishes.
        prefs.edit().putInt("shortcut_position", position).commit();
    }

    public void setRepeatVisible(boolean visible) {
        if (visible) {
            repeatContainer.setVisibility(View.VISIBLE);
        } else {
            repeatContainer.setVisibility(View.GONE);
        }
    }
}
