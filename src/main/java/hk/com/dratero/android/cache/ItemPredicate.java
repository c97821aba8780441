/*
 * Single-method test that decides whether an ItemInfo matches.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

interface ItemPredicate
{

    public abstract boolean matches(ItemInfo iteminfo);
}
