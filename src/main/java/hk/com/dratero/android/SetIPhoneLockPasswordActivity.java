/*
 * Takes a new lock password from the password view and stores it through the shared lock manager.
 * Each change the view reports is posted to a handler as message 100 carrying the text, delayed by
 * 100 ms. verifyPassword is package-private; it saves the password field and always closes the
 * screen, with RESULT_OK only when the store reports success.
 */
package hk.com.dratero.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.IPhoneLockPasswordView;
import cn.belrotor.ioslikeui.OnPasswordChangedListener;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import hk.com.dratero.android.util.AppLockPatternUtils;

public class SetIPhoneLockPasswordActivity extends MultiLanguageBaseActivity implements OnPasswordChangedListener {
    TextView hintText;
    IPhoneLockPasswordView passwordView;
    PasswordStage mode;
    String password;
    Toast toast;
    private Handler handler;
    private AppLockPatternUtils passwordStore = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_iphone_lock_password);
        // The lock manager comes from the static Launcher.themeHelper, so onCreate throws here if
        // that field is null.
        passwordStore = Launcher.themeHelper.getLockManager();
        mode = PasswordStage.EnterPassword;
        hintText = (TextView) findViewById(R.id.titleText);
        passwordView = (IPhoneLockPasswordView) findViewById(R.id.view_lock_password);
        // One Toast is created up front so onStop can cancel it.
        toast = Toast.makeText(this, "toast", Toast.LENGTH_SHORT);

        hintText.setText(R.string.settings_lock_password_new);
        passwordView.setClickable(true);
        passwordView.setOnPasswordLister(this);
        initHandler();
    }
    private void initHandler() {
        handler = new PasswordHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        toast.cancel();
    }

    /**
     * Saves the current value of the password field. True or false both finish the screen. An
     * exception sets RESULT_CANCELED and finishes the screen as well.
     */
    final void verifyPassword() {
        try {
            // Saves the password field rather than a value passed in, so whatever last assigned
            // that field decides what is stored.
            boolean match = passwordStore.savePassword(password);
            if(match) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPasswordChanged(String password) {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = password;
        // Relies on the handler that initHandler created in onCreate. Each change posts a new
        // Message, so several quick changes queue several delayed messages, each with its own
        // text.
        handler.sendMessageDelayed(msg, 100);
    }
}
