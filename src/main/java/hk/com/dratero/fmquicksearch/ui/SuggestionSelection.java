package hk.com.dratero.fmquicksearch.ui;

/**
 * What an adapter shows: its corpus by name and its query, to be applied again once the
 * corpora are rebuilt.
 */
public class SuggestionSelection {
    final String corpusName;
    final String query;

    SuggestionSelection(String corpusName, String query) {
        this.corpusName = corpusName;
        this.query = query;
    }
}
