/*
 * Button states pairing a label string resource id with whether the button is enabled; Gone
 * carries -1 in place of a resource id and is disabled.
 */
package hk.com.dratero.android;

    enum ButtonState {
        Cancel(R.string.cancel, true), CancelDisabled(R.string.cancel, false), Retry(
                R.string.lockpattern_retry_button_text, true), RetryDisabled(
                R.string.lockpattern_retry_button_text, false), Gone(-1, false);

        ButtonState(final int textResId, final boolean en) {
            textId = textResId;
            enabled = en;
        }

        final int textId;
        final boolean enabled;
    }
