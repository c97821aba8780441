package hk.com.dratero.android.cache;

/**
 * Shortcuts; hidden ones only when asked for (the predicate picks the shortcuts).
 */
class AtomShortcutTraversalMatcher extends AtomAllTraversalMatcher
{
    AtomShortcutTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        super(itememanager, includeHidden);
    }
}
