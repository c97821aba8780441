/*
 * Shows the app-lock password prompt. onCreate inflates the layout, keeps the password field and
 * the lock manager from Launcher.themeHelper, and gives the check and cancel buttons listener
 * objects that receive this activity. One toast is made up front for reuse, and onStop cancels it
 * so it does not outlive the visible screen.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.util.AppLockPatternUtils;

/**
 * Prompt the user type applock password
 */
public class ApplockVerifyBox extends MultiLanguageBaseActivity {

    EditText passwordInput;
    AppLockPatternUtils lockManager = null;
    Toast feedbackToast = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.applock_verify);

        Button successButton = (Button) findViewById(R.id.checkPasswordButton);
        passwordInput = (EditText) findViewById(R.id.password);
        lockManager = Launcher.themeHelper.getLockManager();
        // Made once with placeholder text so the same toast can be reused and cancelled, rather
        // than stacking new ones.
        feedbackToast = Toast.makeText(this, "toast", Toast.LENGTH_SHORT);
        successButton.setOnClickListener(new PasswordSubmitListener(this));
        Button cancelBtn = (Button) findViewById(R.id.cancelCheckPwd);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedbackToast!=null) feedbackToast.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the activity dismisses the soft keyboard opened for the password field;
        // returning false leaves the event unconsumed.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        return false;
    }

}
