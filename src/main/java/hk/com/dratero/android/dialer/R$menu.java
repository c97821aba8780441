/*
 * Maps the single menu name to an int; its value differs from that of the same-named constant in
 * R$layout.
 */
package hk.com.dratero.android.dialer;

public final class R$menu {
    public static final int activity_apitest = 2131755008;
}
