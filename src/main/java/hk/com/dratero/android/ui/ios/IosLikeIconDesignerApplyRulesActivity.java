/*
 * Lets the user pick which icons the designer's changes apply to. On start it marks the row at the
 * position of the incoming scope's ordinal and sets RESULT_CANCELED, so leaving without a tap
 * returns no choice. A tap maps the row title to an IconApplyScope, returns it with the title,
 * saves its ordinal in the "home_settings" preferences and finishes.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.R;

import java.util.List;

public class IosLikeIconDesignerApplyRulesActivity extends
		AbsSettingsActivity implements AdapterView.OnItemClickListener {

	Intent resultIntent;

	/**
	 * change MenuItem2's value via selectedIndex
	 */
	private void markSelectedRule(List listItems, int selectedIndex) {
		// Selection is by position: the row at selectedIndex gets "true" and every other MenuItem2
		// gets "false". Non-MenuItem2 rows still count toward positions, so rows must follow the
		// enum order for the right one to be marked.
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			ListItem listItem = (ListItem) listItems.get(i);
			if (listItem instanceof MenuItem2) {
				String value = i == selectedIndex ? "true" : "false";
				((MenuItem2) listItem).value = value;
			}
		}
	}

	@Override
	protected void initContent() {

		// set title.
		setTitle(R.string.icon_designer_apply_rules_title);
		resultIntent = getIntent();

		ResourceMenuLoader loader = ResourceMenuLoader
				.getInstance(
						this,
						R.array.settings_begin,
						R.array.settings_end);

		IosLikeListContainer icon_background_container = new IosLikeListContainer(
				this);

		List listItems = loader
				.getItems(R.array.icon_design_apply_rules_list);

		// get settings of apply rules and mark the item
		int selectedScopePos = ((IconApplyScope) resultIntent
				.getSerializableExtra("apply_rules_value_key"))
				.ordinal();
		// Requires the caller to have put an IconApplyScope under apply_rules_value_key.
		markSelectedRule(listItems, selectedScopePos);

		icon_background_container.setItems(listItems);
		addView(icon_background_container);
		icon_background_container.getListView().setOnItemClickListener(this);
		// Default result; it is overwritten only by a tap.
		setResult(RESULT_CANCELED, resultIntent);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		ListItem listItem = (ListItem) adapterView.getItemAtPosition(position);
		String title = listItem.getTitle();
		// Matches the displayed title against string resources. A title that matches none keeps
		// APPLY_CURRENT.
		IconApplyScope scope = IconApplyScope.APPLY_CURRENT;
		resultIntent.putExtra("apply_rules_key", title);
		if (getString(R.string.icon_designer_apply_rules_current).equals(
				title)) {
			scope = IconApplyScope.APPLY_CURRENT;
		} else if (getString(R.string.icon_designer_apply_rules_all).equals(
				title)) {
			scope = IconApplyScope.APPLY_ALL;
		} else if (getString(R.string.icon_designer_apply_rules_all_app)
				.equals(title)) {
			scope = IconApplyScope.APPLY_ALL_APP;
		} else if (getString(R.string.icon_designer_apply_rules_all_contacts)
				.equals(title)) {
			scope = IconApplyScope.APPLY_ALL_SHORTCUT;
		} else if (getString(R.string.icon_designer_apply_rules_current_screen_apps)
				.equals(title)) {
			scope = IconApplyScope.APPLY_CURRENT_PAGE;
		} else if (getString(R.string.icon_designer_apply_rules_all_preinstall_app)
				.equals(title)) {
			scope = IconApplyScope.APPLY_ALL_SYSTEM_APP;
		} else if (getString(R.string.icon_designer_apply_rules_all_download_app)
				.equals(title)) {
			scope = IconApplyScope.APPLY_NON_SYSTEM_APP;
		}
		resultIntent.putExtra("apply_rules_value_key",
				scope);
		setResult(RESULT_OK, resultIntent);
		// Stores the ordinal, so reordering the enum changes what saved values mean. commit writes
		// synchronously.
		SharedPreferences sp = getSharedPreferences(
				"home_settings",
				MODE_PRIVATE);
		sp.edit().putInt("icon_design_apply_rules", scope.ordinal())
				.commit();
		finish();
	}
}
