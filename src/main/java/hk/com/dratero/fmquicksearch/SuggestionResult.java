package hk.com.dratero.fmquicksearch;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The suggestions for one query, grouped by corpus in the registry's order.
 */
public class SuggestionResult {
    private final List<Suggestion.Item> items;
    private final Suggestion suggestion;

    SuggestionResult(List<Suggestion.Item> items) {
        this.items = items;
        this.suggestion = new Suggestion(items);
    }

    /**
     * The cursor over all rows, at its first row.
     */
    public Suggestion getFirstSuggestion() {
        if (suggestion.getCount() > 0) {
            suggestion.setPosition(0);
        }
        return suggestion;
    }

    /**
     * The names of the corpora that gave rows.
     */
    public Set<String> getRefinedSet() {
        Set<String> names = new LinkedHashSet<String>();
        for (Suggestion.Item item : items) {
            names.add(item.corpus.getName());
        }
        return names;
    }

    public int getCount() {
        return items.size();
    }
}
