package hk.com.dratero.fmquicksearch.ui;

/**
 * Told when a suggestion row, or its refine part, is tapped.
 */
public interface SuggestionClickListener {
    void onSuggestionClicked(int position);

    void onSuggestionQueryRefineClicked(int position);
}
