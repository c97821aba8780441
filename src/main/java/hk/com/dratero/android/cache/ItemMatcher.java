/*
 * Single-method test that decides whether an ItemInfo is accepted.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

interface ItemMatcher
{

    public abstract boolean accepts(ItemInfo iteminfo);
}
