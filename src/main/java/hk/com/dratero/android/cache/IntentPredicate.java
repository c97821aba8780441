/*
 * Single-method test that decides whether an Intent matches.
 */
package hk.com.dratero.android.cache;

import android.content.Intent;

interface IntentPredicate
{

    public abstract boolean matchesIntent(Intent intent);
}
