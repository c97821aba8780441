/*
 * Button states pairing a label string resource id with an enabled flag: Continue and Confirm each
 * have an enabled and a disabled form, while Ok is only enabled.
 */
package hk.com.dratero.android;

    enum ConfirmButtonState {
        Continue(R.string.lockpattern_continue_button_text, true), ContinueDisabled(
                R.string.lockpattern_continue_button_text, false), Confirm(
                R.string.lockpattern_confirm_button_text, true), ConfirmDisabled(
                R.string.lockpattern_confirm_button_text, false), Ok(R.string.ok, true);

        ConfirmButtonState(final int textResId, final boolean en) {
            textId = textResId;
            enabled = en;
        }

        final int textId;
        final boolean enabled;
    }
