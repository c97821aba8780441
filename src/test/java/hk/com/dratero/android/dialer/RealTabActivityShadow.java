package hk.com.dratero.android.dialer;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Lets TabActivity run its own code under Robolectric (whose default shadow hands out a detached
 * TabHost), so DialerMain finds the TabHost of its layout. Set in the root
 * robolectric.properties with the other tab shadows, so Start can run DialerMain too.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
