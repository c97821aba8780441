/*
 * Package-private class with no fields or methods.
 */
package hk.com.dratero.android;

class EmptyStub {

}
