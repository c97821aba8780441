/*
 * Type with no fields or methods, holding no state.
 */
package hk.com.dratero.android.hub;

class  EmptyHolder{
}
