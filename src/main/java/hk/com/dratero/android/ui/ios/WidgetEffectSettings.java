/*
 * Lists the widget effects in effectTitles order with one row checked. Any tap checks that row,
 * saves its index to "widget_effect_position", returns the index in the result intent and
 * finishes. The starting row comes from the intent extra or, without it, from the saved
 * preference.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class WidgetEffectSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    private List effectItems;
    private IosLikeListContainer listContainer;
    /**
     * Index of the checked row; onItemClick keeps it in step with the rows' values.
     */
    private int position = 0;

    /**
     * Array order sets the index returned as "widget_effect_position", WidgetEffectHelper's effect
     * type. Index 9, the last entry, is the random effect.
     */
    public static int[] effectTitles = new int[]{R.string.widget_effect_1, R.string.widget_effect_2, R.string.widget_effect_3,
                                  R.string.widget_effect_4, R.string.widget_effect_5, R.string.widget_effect_6,
                                  R.string.widget_effect_7, R.string.widget_effect_8, R.string.widget_effect_9,
                                  R.string.widget_effect_none};

    @Override
    protected void initContent() {
        listContainer = new IosLikeListContainer(this);
        effectItems = new ArrayList();
        // Without the extra (the main settings' row), the saved effect is checked. A value outside
        // 0..9 leaves no row checked.
        position = getIntent().getIntExtra("widget_effect_position",
                SettingsHelper.getInstance(this).getPreferences().getInt("widget_effect_position", 0));
        // Rows are keyed "effect_" plus their index, so key and list position match; only the row
        // at position gets "true".
        for (int i = 0; i < effectTitles.length; i++) {
            if (i == position) {
                effectItems.add(new MenuItem2("effect_" + i, 4,
                       null, getString(effectTitles[i]), "true", null));
            } else {
                effectItems.add(new MenuItem2("effect_" + i, 4,
                        null, getString(effectTitles[i]), "false", null));
            }
        }
        setTitle(R.string.widget_effect_settings);
        listContainer.setItems(effectItems);
        listContainer.getListView().setOnItemClickListener(this);
        addView(listContainer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        // With position 3 and a tap on row 5, row 3 becomes "false", row 5 "true", and 5 is saved
        // and returned; tapping the checked row skips the swap but still saves and finishes.
        if (this.position != pos) {
            MenuItem2 lastMenu = (MenuItem2)this.effectItems.get(this.position);
            MenuItem2 currentMenu = (MenuItem2)this.effectItems.get(pos);
            lastMenu.value = "false";
            currentMenu.value = "true";
            this.listContainer.refresh();
            this.position = pos;
        }
        // Saved here too: the main settings' row starts this screen without asking for a result.
        SettingsHelper.getInstance(this).getPreferences().edit()
                .putInt("widget_effect_position", this.position).commit();
        // The result carries the index under the same key used for the extra and the preference.
        Intent intent = new Intent();
        intent.putExtra("widget_effect_position", this.position);
        setResult(RESULT_OK, intent);
        finish();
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
    }
}
