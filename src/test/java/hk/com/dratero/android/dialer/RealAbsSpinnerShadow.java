package hk.com.dratero.android.dialer;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Lets a spinner select as Android does (the listener hears of a change once, later), where
 * Robolectric's shadow calls it on every setSelection; the contact editor's type spinners select
 * again from their own listener.
 */
@Implements(AbsSpinner.class)
public class RealAbsSpinnerShadow extends ShadowAdapterView {
}
