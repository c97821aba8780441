/*
 * Shows a pattern pad built in code and reports back to the caller. The lock manager comes from
 * the launcher's theme helper when one exists, else a new one is made from the "lock_type" extra.
 * On creation it honours a lockout deadline the manager still holds. Each checked pattern either
 * returns RESULT_OK with the intent or counts a failure. The fifth failure in a row disables input
 * until the deadline the manager gives.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.dratero.android.util.AppLockPatternUtils;
import hk.com.dratero.android.util.FeedbackState;
import hk.com.dratero.android.util.LockPatternView;
import hk.com.dratero.android.util.PatternCallback;

import java.util.List;

/**
 * Asks for the app lock's pattern. The right one answers RESULT_OK with the intent it was given
 * ("appIntent"), which the caller then starts; five wrong ones lock it for 30 seconds.
 */
public class VerifyLockPatternActivity extends Activity implements PatternCallback {

    LockPatternView lockPatternView;
    TextView headerText;
    TextView footerText;
    private AppLockPatternUtils lockManager;
    /**
     * Kept only in this instance, so a new activity starts counting from zero. It resets after
     * each lockout.
     */
    private int failedAttempts = 0;
    /**
     * Compared with SystemClock.elapsedRealtime, so it is milliseconds since boot.
     */
    private long lockoutDeadline = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockManager = Launcher.themeHelper != null ? Launcher.themeHelper.getLockManager()
                : new AppLockPatternUtils(this, "", getIntent().getStringExtra("lock_type"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        headerText = new TextView(this);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(18);
        CharSequence header = getIntent().getCharSequenceExtra("com.android.settings.ConfirmLockPattern.header");
        // The caller's header extra wins over the default title.
        headerText.setText(header != null ? header : getText(R.string.applock_list_title));
        root.addView(headerText);
        lockPatternView = new LockPatternView(this);
        lockPatternView.setTactileFeedbackEnabled(lockManager.isTactileFeedbackEnabled());
        lockPatternView.setOnPatternListener(this);
        // Height 0 with weight 1 gives the pattern view all the height left between header and
        // footer.
        root.addView(lockPatternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        footerText = new TextView(this);
        footerText.setGravity(Gravity.CENTER);
        CharSequence footer = getIntent().getCharSequenceExtra("com.android.settings.ConfirmLockPattern.footer");
        footerText.setText(footer != null ? footer : "");
        root.addView(footerText);
        setContentView(root);
        lockoutDeadline = lockManager.getLockoutAttemptDeadline();
        // A lockout from an earlier instance still holds. For example, deadline 10000 and now 4000
        // means input returns after a delay of 6000 ms. The check guarantees the delay is
        // positive.
        if (lockoutDeadline > SystemClock.elapsedRealtime()) {
            lockPatternView.disableInput();
            footerText.setText(R.string.lockpattern_too_many_failed_confirmation_attempts_footer);
            lockPatternView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPatternView.enableInput();
                    footerText.setText("");
                }
            }, lockoutDeadline - SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onPatternStart() {
        // A new drawing clears the failure text left from the last try.
        footerText.setText("");
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternDetected(List pattern) {
    }

    /**
     * The finished pattern is checked against the stored one.
     */
    @Override
    public void onPatternCellAdded(List pattern) {
        // This runs on each added cell, so the activity finishes as soon as the pattern so far
        // matches.
        if (lockManager.checkPattern(pattern)) {
            Intent result = new Intent();
            // The caller's intent is handed back so the caller can start it.
            Intent appIntent = getIntent().getParcelableExtra("appIntent");
            if (appIntent != null) {
                result.putExtra("appIntent", appIntent);
            }
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        lockPatternView.setDisplayMode(FeedbackState.Wrong);
        // Pre-increment: the fifth failure brings the counter to 5. It then restarts at zero for
        // the next round.
        if (++failedAttempts >= 5) {
            failedAttempts = 0;
            // The value from getLockoutTime is used as an elapsedRealtime deadline, just like
            // getLockoutAttemptDeadline in onCreate.
            lockoutDeadline = lockManager.getLockoutTime();
            lockPatternView.clearPattern();
            lockPatternView.disableInput();
            headerText.setText(R.string.lockpattern_too_many_failed_confirmation_attempts_header);
            footerText.setText(R.string.lockpattern_too_many_failed_confirmation_attempts_footer);
            // Math.max turns a deadline already past into a delay of 0, so input comes back at
            // once.
            lockPatternView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPatternView.enableInput();
                    headerText.setText(R.string.applock_list_title);
                    footerText.setText("");
                }
            }, Math.max(lockoutDeadline - SystemClock.elapsedRealtime(), 0));
        } else {
            // Fewer than five failures only show the failure text, and input stays enabled.
            footerText.setText(R.string.verify_failed);
        }
    }
}
