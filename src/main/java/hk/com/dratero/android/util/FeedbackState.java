/*
 * Three states, Correct, Animate and Wrong; their ordinals follow this order.
 */
package hk.com.dratero.android.util;

public enum FeedbackState {
    Correct,
    Animate,
    Wrong
}
