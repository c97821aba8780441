/*
 * Declares another empty package-private class with no members.
 */
package hk.com.dratero.android;

class EmptyStub2 {

}
