package hk.com.dratero.android.cache;

/**
 * Apps; hidden ones only when asked for (the predicate picks the apps).
 */
class AtomAppTraversalMatcher extends AtomAllTraversalMatcher
{
    AtomAppTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        super(itememanager, includeHidden);
    }
}
