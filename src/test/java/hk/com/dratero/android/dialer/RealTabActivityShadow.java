package hk.com.dratero.android.dialer;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Lets TabActivity run its own code under Robolectric (whose default shadow hands out a detached
 * TabHost), so DialerMain finds the TabHost of its layout. Set for this package in
 * robolectric.properties.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
