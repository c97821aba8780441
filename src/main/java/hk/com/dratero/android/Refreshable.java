/*
 * Single-method interface for objects that can be told to refresh.
 */
package hk.com.dratero.android;

public abstract interface Refreshable
{
    abstract void refresh();
}
