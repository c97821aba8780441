/*
 * Receives lock-pattern callbacks for SetLockPatternActivity and drives its stage field through
 * updateStage. Starting a pattern cancels any pending clearPatternRunnable on the view and resets
 * the header, footer text and both footer buttons. Each reported pattern is checked by stage: in
 * Introduction or ChoiceTooShort it becomes the first choice if it has at least four cells, and in
 * NeedToConfirm or ConfirmWrong it is compared with that stored choice.
 */
package hk.com.dratero.android;

import hk.com.dratero.android.util.PatternCallback;

import java.util.ArrayList;
import java.util.List;

class PatternListener implements PatternCallback {

        final SetLockPatternActivity activity;

        PatternListener(final SetLockPatternActivity setLockPatternActivity) {
            activity = setLockPatternActivity;
        }

        @Override
        public void onPatternStart() {
            // Removing the pending clear keeps a delayed clear from wiping the pattern the user
            // has just begun.
            activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
            this.resetPatternView();
        }

        @Override
        public void onPatternCleared() {
            activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(final List pattern) {
            if ((activity.uiStage == PatternStage.NeedToConfirm) || (activity.uiStage == PatternStage.ConfirmWrong)) {
                // A confirm stage needs a stored first choice, set only on the FirstChoiceValid
                // path below; without one it fails at once.
                if (activity.chosenPattern == null) {
                    throw new IllegalStateException(
                            "null chosen pattern in stage 'need to confirm");
                }
                // List.equals compares element by element in order, so the same cells drawn in a
                // different order count as wrong.
                if (activity.chosenPattern.equals(pattern)) {
                    activity.updateStage(PatternStage.ChoiceConfirmed);
                } else {
                    activity.updateStage(PatternStage.ConfirmWrong);
                }
            } else if ((activity.uiStage == PatternStage.Introduction)
                    || (activity.uiStage == PatternStage.ChoiceTooShort)) {
                // e.g. 3 cells gives ChoiceTooShort, while 4 or more is accepted.
                if (pattern.size() < 4) {
                    activity.updateStage(PatternStage.ChoiceTooShort);
                } else {
                    // Copied into a new ArrayList so later changes to the passed list don't change
                    // the stored choice.
                    activity.chosenPattern = new ArrayList(pattern);
                    activity.updateStage(PatternStage.FirstChoiceValid);
                }
            } else {
                // Any other stage, such as FirstChoiceValid or ChoiceConfirmed, is not expected to
                // receive a pattern.
                throw new IllegalStateException("Unexpected stage " + activity.uiStage
                        + " when entering the pattern.");
            }
        }

        @Override
        public void onPatternDetected(final List pattern) {
        }

        private void resetPatternView() {
            activity.headerText.setText(R.string.lockpattern_recording_intro_header);
            activity.footerText.setText("");
            activity.footerLeftButton.setEnabled(false);
            activity.footerRightButton.setEnabled(false);
        }
    }
