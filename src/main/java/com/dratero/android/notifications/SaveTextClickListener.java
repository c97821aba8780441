/*
 * Handles the OK button of the status bar text dialog. It reads the edit field and stores the text
 * as the custom operator name only when it differs from the text the dialog opened with.
 */
package com.dratero.android.notifications;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dratero.android.notifications.settings2.NotificationSettings;

class SaveTextClickListener implements View.OnClickListener {
	final Notification7 activity;
	
	final EditText editText;
	
	final String originalText;
	
	final Context context;
	
	SaveTextClickListener(final Notification7 activity, final EditText editText, final String originalText, final Context context) {
		this.activity = activity;
		this.editText = editText;
		this.originalText = originalText;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		String text = editText.getText().toString();
		// The dialog may open with the default operator name, so confirming that name unchanged
		// stores nothing; a cleared field that differs is stored as empty.
		if (!text.equals(originalText)) {
			NotificationSettings.setCustomOperators(context, text);
		}
	}
};
