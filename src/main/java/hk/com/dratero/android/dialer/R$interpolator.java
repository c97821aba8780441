/*
 * Holds the two interpolator resource IDs, type byte 0x05, as inlined constants.
 */
package hk.com.dratero.android.dialer;

public final class R$interpolator
{
        public static final int decelerate = 0x7f050000;
        public static final int fm_bounce = 0x7f050001;

}
