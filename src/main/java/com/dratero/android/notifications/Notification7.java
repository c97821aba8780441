/*
 * Notification settings screen built from four item groups loaded from one menu resource.
 * initContent puts each group in an IosLikeListContainer; the first three share a click listener
 * that routes taps by item title. The accessibility row's summary shows whether
 * CleanUINotificationsService is connected and is refreshed on every resume. Edited status bar
 * text is saved through SaveTextClickListener into NotificationSettings.
 */
package com.dratero.android.notifications;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.notifications.settings2.NotificationSettings;
import com.dratero.android.notifications.service.CleanUINotificationsService;

import mobi.ralvoto.statusbar.TelephonyUtils;

import java.util.List;

public class Notification7 extends AbsSettingsActivity {

	private IosLikeListContainer firstList = null;
	private List firstItems = null;

	private IosLikeListContainer secondList = null;
	private List secondItems = null;

	private IosLikeListContainer thirdList = null;
	private List thirdItems = null;
	
	private IosLikeListContainer fourthList = null;
	private List fourthItems = null;
	/**
	 * One listener instance serves the first three lists; it tells items apart by their title
	 * text, not by list or position.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

	@Override
	protected void initContent() {
		setTitle(StringResIds.NOTIFICATIONS_TITLE);
		enableReturnButton(true);

		final ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this, XmlResIds.FIRST_GROUP, XmlResIds.SETTINGS_MENU);
		firstList = new IosLikeListContainer(this);
		firstItems = loader.getItems(XmlResIds.FIRST_GROUP);

		// Runs before setItems, so the accessibility row already carries its on or off summary
		// when the list first shows.
		updateAccessibilityItem();
		
		firstList.setDescription(getString(StringResIds.FIRST_GROUP_DESCRIPTION));
		firstList.setItems(firstItems);
		addView(firstList);
		firstList.getListView().setOnItemClickListener(itemClickListener);

		secondList = new IosLikeListContainer(this);
		secondItems = loader.getItems(XmlResIds.SECOND_GROUP);
		secondList.setItems(secondItems);
		addView(secondList);
		secondList.getListView().setOnItemClickListener(itemClickListener);

		thirdList = new IosLikeListContainer(this);
		thirdItems = loader.getItems(XmlResIds.THIRD_GROUP);
		thirdList.setItems(thirdItems);
		thirdList.setDescription(getString(StringResIds.THIRD_GROUP_DESCRIPTION));
		addView(thirdList);
		thirdList.getListView().setOnItemClickListener(itemClickListener);
		
		// The fourth group gets no click listener, so tapping its items triggers nothing here.
		fourthList = new IosLikeListContainer(this);
		fourthItems = loader.getItems(XmlResIds.FOURTH_GROUP);
		fourthList.setItems(fourthItems);
		addView(fourthList);
		
		ralvotoEnabled = TelephonyUtils.isInService(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after leaving for the system
		// accessibility settings, so the summary follows the service's current connection state.
		updateAccessibilityItem();
	}

	final void openAccessibilitySettings() {
		// If the accessibility settings screen cannot be started, the catch opens the general
		// settings screen instead; a failure there is not caught.
		try {
			startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
		} catch (Exception e) {
			startActivity(new Intent("android.settings.SETTINGS"));
			e.printStackTrace();
		}
	}
	private boolean ralvotoEnabled;

	public void editStatusBarText() {
		// A null or empty saved value counts as unset, so the dialog opens with the current
		// operator name instead.
		String initialText = NotificationSettings.getCustomOperators(Notification7.this, "");

		if (initialText == null || "".equals(initialText) || initialText.length() <= 0) {

			initialText = getDefaultStatusBarText();
		}

		IosLikeDialogBuilder builder = new IosLikeDialogBuilder(this);
		builder.setTitleResId(StringResIds.STATUS_BAR_TEXT_DIALOG_TITLE);
		
        final EditText editText = new EditText(this);
        editText.setSingleLine();
        builder.setCustomView(editText);
        // The 16-character filter also applies to the setText below, so a longer initial text
        // shows only its first 16 characters.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        editText.setText(initialText);
        // The float text size is truncated before multiplying; for example, 42.7 becomes 42 and
        // the height 126.
        builder.setCustomHeight((int) editText.getTextSize() * 3);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (initialText != null) {
        	// Puts the cursor at the end of the text, capped at 16 to match the filter. A
        	// 20-character name is cut to 16, so the selection goes to 16 and stays within the
        	// text.
        	int pos = initialText.length() <= 16 ? initialText.length() : 16;
        	editText.setSelection(pos);
        }
        
		// Gets the initial text so that only a changed entry is saved.
		View.OnClickListener saveListener = new SaveTextClickListener(Notification7.this, editText, initialText, Notification7.this);

		builder.setFirstButton(StringResIds.OK, saveListener);
		builder.setThirdButton(StringResIds.CANCEL, null).showDialog();

		// Called after showDialog so that the new dialog is the latest one; tapping outside it
		// then closes it without saving.
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}

	private String getDefaultStatusBarText() {
		// Re-reads the in-service state on each call and picks the operator name with its type
		// when in service, or the plain operator name otherwise.
		ralvotoEnabled = TelephonyUtils.isInService(getApplicationContext());
		String name = null;
		if(ralvotoEnabled) { 
			StringBuilder nameBuilder = TelephonyUtils.getOperatorNameWithType("key_main_status_bar", getApplicationContext(), null);
			name = nameBuilder.toString();
		}else{
			StringBuilder nameBuilder = TelephonyUtils.getOperatorName("key_main_status_bar", getApplicationContext());
			name = nameBuilder.toString();
		}
		
		return name;
	}

	
	/**
	 * Relies on the first group having at least two items; index 1 is the accessibility row whose
	 * summary is set.
	 */
	private void updateAccessibilityItem(){
		if(CleanUINotificationsService.isConnected()){
			((ListItem)firstItems.get(1)).setSummary(getString(StringResIds.ACCESSIBILITY_ON));
		}else{
			((ListItem)firstItems.get(1)).setSummary(getString(StringResIds.ACCESSIBILITY_OFF));
		}
	}
}
