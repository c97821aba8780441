package hk.com.dratero.android.dialer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Lets TabHost.TabSpec keep its own indicator and content under Robolectric, as TabHost needs
 * them to build the dialer's tabs.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
