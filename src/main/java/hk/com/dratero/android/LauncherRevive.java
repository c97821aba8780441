/*
 * Shows a recovery screen after a crash. onCreate reads saved crash logs through CrashHandler and,
 * when some exist, shows them with a long-press menu that copies them. Each button picks an Intent
 * in onClick: restart opens Launcher, feedback opens a web page, options opens system settings. If
 * startActivity throws a SecurityException, a toast is shown instead.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;
import hk.com.dratero.bitmapcache.CrashHandler;

public class LauncherRevive extends Activity implements OnClickListener {
	static final String logTag = LauncherRevive.class.getName();
	
	private TextView infoText; 
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication.setAppState(1);
		setContentView(R.layout.revive);
		
		String logs = CrashHandler.getInstance().readCrashLogs(
					this, new ReviveFileListener(this));
		// A null result leaves infoText unset and registers no context menu, so the copy path in
		// onContextItemSelected only runs after logs were shown.
		if (logs != null) {
			infoText = (TextView)findViewById(R.id.revive_info);
			infoText.setText(logs);
			infoText.setOnCreateContextMenuListener(
					new CopyMenuListener(this));
		}
	
		findViewById(R.id.revive_uninstall).setOnClickListener(this);
		findViewById(R.id.revive_restart).setOnClickListener(this);
		findViewById(R.id.revive_feedback).setOnClickListener(this);
		findViewById(R.id.revive_options).setOnClickListener(this);
		
	}

	@Override
	public boolean onContextItemSelected (MenuItem item) {
	    ClipboardManager clipboard = 
	    		(ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
	    clipboard.setText(infoText.getText().toString()); 
	    return true;
	}
	
	@Override
	public void onClick (View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
			case R.id.revive_uninstall:
				// no action is started for this button
				break;
			case R.id.revive_restart:
				 intent = new Intent(this, Launcher.class);    
				break;
			case R.id.revive_feedback:
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://weibo.com/example"));  
				break;
			case R.id.revive_options:
				intent = new Intent(Settings.ACTION_SETTINGS);
				break;
		}
		if (intent != null) {
			// These flags start the target in its own task and clear any activities above an
			// existing instance of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				startActivity(intent);
				// Only restart closes this screen, so returning from feedback or settings comes
				// back to the logs.
				if (id == R.id.revive_restart) {
					finish();
				}
			} catch(SecurityException e) {
				Toast.makeText(this, 
						R.string.revive_uninstall_err_text, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
