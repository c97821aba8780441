/*
 * Holds the resource ID for the single activity_apitest menu.
 */
package hk.com.dratero.android;

public final class R$menu {
    public static final int activity_apitest=0x7f100000;
}
