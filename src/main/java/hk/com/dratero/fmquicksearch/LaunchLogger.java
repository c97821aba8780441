package hk.com.dratero.fmquicksearch;

import hk.com.dratero.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Collects search sessions and suggestion launches; flush writes them to the log.
 */
public class LaunchLogger {
    private final List<String> pending = new ArrayList<String>();

    /**
     * kind is 0 for a launch, 1 for a query refine.
     */
    public synchronized void logSuggestionLaunch(int position, Suggestion suggestion, Set corpora, int kind) {
        pending.add((kind == 1 ? "refine " : "launch ") + position + " \"" + suggestion.getDisplayText()
                + "\" of " + corpora);
    }

    public synchronized void logSearchStarted(int sourceId, String source, Corpus corpus, int count) {
        pending.add("search from " + source + " (" + sourceId + ") in " + corpus + ": " + count + " rows");
    }

    synchronized void flush() {
        for (String line : pending) {
            LogUtils.logInfo("QSB.LaunchLogger", line);
        }
        pending.clear();
    }
}
