/*
 * Intent predicate that rejects every intent it is given.
 */
package hk.com.dratero.android.cache;

import android.content.Intent;

final class NeverIntentFilter
    implements IntentPredicate
{

    NeverIntentFilter()
    {
    }

    @Override
    public boolean matchesIntent(Intent intent)
    {
        return false;
    }
}
