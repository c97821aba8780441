/*
 * Shows an iOS-style dialog after a crash, where the user can restart, open settings, or switch
 * the stored "excep_prompt" preference, all through listeners that share the "settings"
 * preferences. sendReport reads the crash logs from CrashHandler and hands them to an asynchronous
 * ErrorReportTask together with this activity's Handler, which ExceptionMessageHandler services.
 * onCreate must run first, because showPreferencesDialog needs the inflater and sendReport needs
 * the Handler.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeDialog;
import hk.com.dratero.bitmapcache.CrashHandler;
import hk.com.dratero.crash.ErrorReportTask;

public class ExceptionActivity extends Activity {
	private final String className = ExceptionActivity.class.getName();
	LayoutInflater inflater;
	Handler handler;
	private IosLikeDialog preferencesDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception);
		inflater = getLayoutInflater();
		initHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is rebuilt on resume when it is not already showing, so it shows again whenever
		// the user comes back to this activity.
		if (preferencesDialog == null || !preferencesDialog.isShowing()) {
			showPreferencesDialog();
		}
	}

	private void initHandler() {
		handler = new Handler(new ExceptionMessageHandler(this));
	}

	private void showPreferencesDialog() {
		IosLikeDialogBuilder builder = new IosLikeDialogBuilder(this);
        builder.setTitleResId(R.string.exception_err_title);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.exception_dlg, null, false);
        builder.setCustomView(dialogView);
        CheckBox excepCB = (CheckBox)dialogView.findViewById(R.id.exception_prompt);
        SharedPreferences sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The preference defaults to true until the user has changed it, so the box starts checked
		// on first use.
		boolean isChecked = sharedPref.getBoolean("excep_prompt", true);
        excepCB.setChecked(isChecked);
        excepCB.setOnCheckedChangeListener(new ExceptionPromptListener(this, sharedPref));
        builder.setFirstButton(R.string.restart, new ExceptionRestartListener(this, sharedPref));
        builder.setThirdButton(R.string.settings, new ExceptionSettingsListener(this, sharedPref));
        builder.showDialog();
        // showDialog does not return the dialog, so it is read back from the builder's
        // latest-dialog slot and kept for the check in onResume.
        preferencesDialog = (IosLikeDialog) IosLikeDialogBuilder.getLatestDialog();
        preferencesDialog.setCancelable(true);
	}
	
	final void sendReport() {
		// This local CrashHandler hides the Handler field, which is why the task below is given
		// this.handler explicitly.
		final CrashHandler handler = CrashHandler.getInstance();
		String collectionErrMessage = handler.getCrashLogs(ExceptionActivity.this);
		new ErrorReportTask(ExceptionActivity.this, this.handler, 
				ErrorReportTask.ERROR_COLLECTION_ACTION, collectionErrMessage)
				.execute(new String[] { ErrorReportTask.ERROR_COLLECTION_ACTION });
	}
}
