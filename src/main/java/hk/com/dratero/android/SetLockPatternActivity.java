/*
 * Runs the screen for choosing an app-lock pattern as a small state machine over PatternStage.
 * updateStage sets the header, footer, buttons and pattern input for each stage. onClick moves
 * between stages from the two footer buttons, and afterPatternCleared steps back after a wrong or
 * too short pattern. The layout is built in code, with the pattern view taking the free height.
 * chosenPattern is what savePattern stores once the pattern is confirmed.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.dratero.android.util.AppLockPatternUtils;
import hk.com.dratero.android.util.FeedbackState;
import hk.com.dratero.android.util.LockPatternView;

import java.util.ArrayList;

/**
 * Sets the app lock's pattern: draw it, continue, draw it again, confirm. The pattern is saved
 * and the activity answers RESULT_OK.
 */
public class SetLockPatternActivity extends Activity implements View.OnClickListener {

    LockPatternView lockPatternView;
    TextView headerText;
    TextView footerText;
    Button footerLeftButton;
    Button footerRightButton;
    /**
     * Starts at Introduction; each change goes through updateStage, so the buttons and text stay
     * in step with it.
     */
    PatternStage uiStage = PatternStage.Introduction;
    /**
     * Set to null when the left button retries from a first-choice stage.
     */
    ArrayList chosenPattern;
    final Runnable clearPatternRunnable = new ClearPatternTask(this);
    private AppLockPatternUtils lockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the theme helper's lock manager when one exists, else a new one for the lock type
        // passed in the "lock_type" extra; it supplies the tactile feedback setting and saves the
        // pattern.
        lockManager = Launcher.themeHelper != null ? Launcher.themeHelper.getLockManager()
                : new AppLockPatternUtils(this, "", getIntent().getStringExtra("lock_type"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(this);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(18);
        root.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        lockPatternView = new LockPatternView(this);
        lockPatternView.setOnPatternListener(new PatternListener(this));
        lockPatternView.setTactileFeedbackEnabled(lockManager.isTactileFeedbackEnabled());
        // Height 0 with weight 1: the pattern view takes whatever height the header, footer and
        // buttons leave.
        root.addView(lockPatternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        footerText = new TextView(this);
        footerText.setGravity(Gravity.CENTER);
        root.addView(footerText);
        LinearLayout buttons = new LinearLayout(this);
        footerLeftButton = new Button(this);
        footerLeftButton.setOnClickListener(this);
        footerRightButton = new Button(this);
        footerRightButton.setOnClickListener(this);
        buttons.addView(footerLeftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(footerRightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Called last, because updateStage writes to the views created above.
        updateStage(PatternStage.Introduction);
    }

    /**
     * Shows what the stage asks for and sets the two buttons.
     */
    void updateStage(PatternStage stage) {
        uiStage = stage;
        ButtonState left;
        ConfirmButtonState right;
        switch (stage) {
            case ChoiceTooShort:
                headerText.setText(R.string.lockpattern_recording_intro_header);
                footerText.setText(R.string.tips_lock_setting_lockmode);
                left = ButtonState.Retry;
                right = ConfirmButtonState.ContinueDisabled;
                // Shows the drawn pattern as wrong, then schedules its clearing.
                lockPatternView.setDisplayMode(FeedbackState.Wrong);
                postClearPattern();
                break;
            case FirstChoiceValid:
                headerText.setText(R.string.lockpattern_recording_intro_header);
                footerText.setText("");
                left = ButtonState.Retry;
                right = ConfirmButtonState.Continue;
                // Input is locked so the valid first pattern stays shown until Retry or Continue.
                lockPatternView.disableInput();
                break;
            case NeedToConfirm:
                headerText.setText(R.string.lockpattern_confirm_button_text);
                footerText.setText("");
                left = ButtonState.Cancel;
                right = ConfirmButtonState.ConfirmDisabled;
                // Wipes the first drawing so the second one is drawn on an empty grid.
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case ConfirmWrong:
                headerText.setText(R.string.xlocker_password_not_match_alert);
                left = ButtonState.Cancel;
                right = ConfirmButtonState.ConfirmDisabled;
                lockPatternView.setDisplayMode(FeedbackState.Wrong);
                postClearPattern();
                break;
            case ChoiceConfirmed:
                headerText.setText(R.string.lockpattern_confirm_button_text);
                left = ButtonState.Cancel;
                right = ConfirmButtonState.Confirm;
                lockPatternView.disableInput();
                break;
            case Introduction:
            default:
                headerText.setText(R.string.lockpattern_recording_intro_header);
                footerText.setText("");
                left = ButtonState.Cancel;
                right = ConfirmButtonState.ContinueDisabled;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
        }
        // Only the left button can be hidden; the right one is always shown.
        if (left == ButtonState.Gone) {
            footerLeftButton.setVisibility(View.GONE);
        } else {
            footerLeftButton.setVisibility(View.VISIBLE);
            footerLeftButton.setText(left.textId);
            footerLeftButton.setEnabled(left.enabled);
        }
        footerRightButton.setText(right.textId);
        footerRightButton.setEnabled(right.enabled);
    }

    private void postClearPattern() {
        // Removing a pending clear first keeps only one scheduled: a second wrong pattern within
        // 2000 ms restarts the delay instead of clearing twice.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.postDelayed(clearPatternRunnable, 2000);
    }

    /**
     * The drawn pattern was wiped after a wrong or too short one.
     */
    void afterPatternCleared() {
        // Only the two error stages step back, ChoiceTooShort to Introduction and ConfirmWrong to
        // NeedToConfirm; a clear in any other stage changes nothing.
        if (uiStage == PatternStage.ChoiceTooShort) {
            updateStage(PatternStage.Introduction);
        } else if (uiStage == PatternStage.ConfirmWrong) {
            updateStage(PatternStage.NeedToConfirm);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == footerLeftButton) {
            // In the first-choice stages the left button is Retry and drops the pattern; in the
            // others it is Cancel and ends the activity with RESULT_CANCELED.
            if (uiStage == PatternStage.FirstChoiceValid || uiStage == PatternStage.ChoiceTooShort) {
                chosenPattern = null;
                updateStage(PatternStage.Introduction);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (v == footerRightButton) {
            // Only FirstChoiceValid and ChoiceConfirmed act here, the two stages whose right
            // button updateStage enables.
            if (uiStage == PatternStage.FirstChoiceValid) {
                updateStage(PatternStage.NeedToConfirm);
            } else if (uiStage == PatternStage.ChoiceConfirmed) {
                // A failed save finishes with RESULT_CANCELED, so the caller sees RESULT_OK only
                // when the pattern was stored.
                boolean saved = lockManager.savePattern(chosenPattern);
                setResult(saved ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        }
    }
}
