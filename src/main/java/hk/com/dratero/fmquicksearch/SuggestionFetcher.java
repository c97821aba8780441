package hk.com.dratero.fmquicksearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the corpora on the calling thread.
 */
public class SuggestionFetcher {
    private final CorpusRegistry registry;
    private final SearchSettings settings;

    SuggestionFetcher(CorpusRegistry registry, SearchSettings settings) {
        this.registry = registry;
        this.settings = settings;
    }

    /**
     * Rows of the given corpus, or with a null or web corpus, of every enabled corpus, at most
     * limit per corpus.
     */
    public SuggestionResult fetch(String query, Corpus corpus, int limit) {
        List<Suggestion.Item> items = new ArrayList<Suggestion.Item>();
        if (query != null && query.trim().length() > 0) {
            if (corpus != null && !corpus.isWebCorpus()) {
                corpus.query(query, limit, items);
            } else {
                for (Corpus c : registry.getAll()) {
                    if (settings.isCorpusEnabled(c)) {
                        c.query(query, limit, items);
                    }
                }
            }
        }
        return new SuggestionResult(items);
    }
}
