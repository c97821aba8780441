/*
 * Writes one info log line per picked suggestion: its position, the title at the cursor's current
 * row, and that row's corpus name.
 */
package hk.com.dratero.fmquicksearch;

import hk.com.dratero.android.util.LogUtils;

/**
 * Logs the suggestions the user picks.
 */
public class SearchLogger {

    public void logSuggestionClick(Suggestion suggestion, int position) {
        LogUtils.logInfo("QSB.SearchLogger", "click " + position + " \"" + suggestion.getDisplayText()
                + "\" from " + suggestion.getCorpus().getName());
    }
}
