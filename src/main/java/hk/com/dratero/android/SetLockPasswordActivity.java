/*
 * Creates a lock password from two text fields and saves it through the shared lock manager only
 * when the first field is non-empty and both match. The create and cancel buttons both route to
 * onClick, which tells them apart by comparing the clicked view with each button looked up again
 * by ID. Cancel always returns RESULT_CANCELED and closes the screen.
 */
package hk.com.dratero.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import hk.com.dratero.android.util.AppLockPatternUtils;

public class SetLockPasswordActivity extends MultiLanguageBaseActivity implements View.OnClickListener{
	private AppLockPatternUtils passwordStore = null;
	private Toast toast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lock_password);
		
		//add button listener
		findViewById(R.id.btn_create).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		//init the save password tool
		passwordStore = Launcher.themeHelper.getLockManager();

		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}
	
	@Override
	protected void onStop() {		
		super.onStop();
		if(null != toast){
			toast.cancel();
		}
	}
   
	@Override
	public void onClick(View v) {
		Button createButton = (Button) this.findViewById(R.id.btn_create);
		Button cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		if (v.equals(createButton)) {
			EditText passwordEditText = (EditText) this.findViewById(R.id.entry_lock_pwd);
			EditText verifyEditText = (EditText) this.findViewById(R.id.entry_lock_pwd_verify);
			String password = passwordEditText.getText().toString();
			String verifyPassword = verifyEditText.getText().toString();
			try {
				// An empty first field, or a mismatch such as "1234" vs "1243", shows a toast and
				// keeps the screen open with RESULT_CANCELED. A save that returns false keeps it
				// open with no message, and only a save that returns true sets RESULT_OK and
				// finishes.
				if (null!=password && !password.equals("")) {
					if (password.equals(verifyPassword)) {
						boolean match = passwordStore.savePassword(password);
						if (match) {
							setResult(RESULT_OK);
							finish();
						}
					} else {
						toast.setText(R.string.settings_lock_password_confirm_error);
						// Cancelling first hides any toast still showing, so repeated taps display
						// the new text right away.
						toast.cancel();
						toast.show();
						setResult(RESULT_CANCELED);
					}
				} else {
					toast.setText(R.string.settings_lock_password_empty);
					toast.cancel();
					toast.show();
					setResult(RESULT_CANCELED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception from the store also leaves the screen open, so the user can try
				// again or press cancel.
				setResult(RESULT_CANCELED);
			}
		} else if (v.equals(cancelButton)) {
			setResult(RESULT_CANCELED);
			finish();
		}
	 }
	
}
