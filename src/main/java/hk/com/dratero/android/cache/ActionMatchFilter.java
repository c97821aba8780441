/*
 * Intent predicate that matches only the SearchHelper.hubIntentAction action; an intent with a
 * null action does not match.
 */
package hk.com.dratero.android.cache;

import android.content.Intent;

import hk.com.dratero.android.SearchHelper;

final class ActionMatchFilter
    implements IntentPredicate
{

    @Override
    public boolean matchesIntent(Intent intent)
    {
        return SearchHelper.hubIntentAction.equals(intent.getAction());
    }
}
