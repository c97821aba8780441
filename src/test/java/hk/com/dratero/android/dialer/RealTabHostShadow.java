package hk.com.dratero.android.dialer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (whose default shadow only records tab specs),
 * so the dialer's tabs start their activities and switch for real.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
