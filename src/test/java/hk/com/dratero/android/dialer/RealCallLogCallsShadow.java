package hk.com.dratero.android.dialer;

import android.provider.CallLog;

import org.robolectric.annotation.Implements;

/**
 * Lets CallLog.Calls read the last outgoing call from the call log provider (the stand-in here)
 * instead of Robolectric's preset value.
 */
@Implements(CallLog.Calls.class)
public class RealCallLogCallsShadow {
}
