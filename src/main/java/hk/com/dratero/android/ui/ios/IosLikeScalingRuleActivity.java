/*
 * Shows a single-choice list of scaling rules and returns the chosen one to the activity that
 * started it. initContent loads the rows from a resource array, marks the row whose position
 * equals the incoming "scaling_rule_value_key" extra, and sets a cancelled result in advance. A
 * tap parses the row's key as a rule number, writes a label string and the number into the
 * launching intent, sets RESULT_OK and finishes.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.R;

import java.util.List;

public class IosLikeScalingRuleActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
    private Resources resources;
    private Intent intent;
    /**
     * Rows from the scaling-rule array; markSelectedRule and onItemClick both work on this list.
     */
    private List ruleItems;

    @Override
    protected void initContent() {
        resources = getResources();
        intent = getIntent();
        setTitle(R.string.scaling_rule_title);

        ResourceMenuLoader rml = ResourceMenuLoader.getInstance(this, R.array.settings_begin,
                R.array.settings_end);
        ruleItems = rml.getItems(R.array.icon_design_scaling_rule);
        // When the caller passes no value, 3 is used, so the row at position 3 (the fourth row)
        // starts checked.
        markSelectedRule(ruleItems, intent.getIntExtra("scaling_rule_value_key",
                3));

        IosLikeListContainer listContainer = new IosLikeListContainer(this);
        listContainer.setItems(ruleItems);
        listContainer.getListView().setOnItemClickListener(this);
        addView(listContainer);
        // Set before any tap, so leaving with back hands the caller its own intent with
        // RESULT_CANCELED; a tap replaces this result with RESULT_OK.
        setResult(RESULT_CANCELED, intent);
    }

    /**
     * Entries that are not MenuItem2 are skipped but still use up an index. selectedRule is
     * therefore a position in the full list, not among MenuItem2 entries.
     */
    private void markSelectedRule(List items, int selectedRule) {
        MenuItem2 mi;
        for (int i = 0, length = items.size(); i < length; i++) {
            ListItem li = (ListItem) items.get(i);
            if (li instanceof MenuItem2) {
                mi = (MenuItem2) li;
                mi.value = i == selectedRule ? "true" : "false";
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListItem listItem = (ListItem) parent.getItemAtPosition(position);
        // The rule number comes from the row's key, not its position; a key that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        int clickedRule = Integer.valueOf(listItem.getKey());
        switch (clickedRule) {
            case 0:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_all));
                intent.putExtra("scaling_rule_value_key", 0);
                break;
            case 1:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_crop_inside));
                intent.putExtra("scaling_rule_value_key", 1);
                break;
            case 2:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_center_crop));
                intent.putExtra("scaling_rule_value_key", 2);
                break;
            case 3:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_center_inside));
                intent.putExtra("scaling_rule_value_key", 3);
                break;
            case 4:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_fit_inside));
                intent.putExtra("scaling_rule_value_key", 4);
                break;
            // A number outside 0 to 4 writes no extras, so the caller still gets RESULT_OK with
            // the extras it sent in.
            default:
                break;
        }
        // The intent sent back is the one from getIntent, now carrying both the label under
        // "scaling_rule_key" and the number under "scaling_rule_value_key".
        setResult(RESULT_OK, intent);
        finish();
    }
}
