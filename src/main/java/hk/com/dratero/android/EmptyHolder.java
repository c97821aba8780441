/*
 * Public class with no state or behavior beyond a no-argument constructor.
 */
package hk.com.dratero.android;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
