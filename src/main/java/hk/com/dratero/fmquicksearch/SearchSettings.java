package hk.com.dratero.fmquicksearch;

import android.content.Context;
import android.content.SharedPreferences;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * Limits and delays of the search page, and the sources the user switched off in the search page
 * settings ("search_content_key": the keys of the unchecked sources, each followed by ':').
 */
public class SearchSettings {
    private final Context context;

    SearchSettings(Context context) {
        this.context = context;
    }

    /**
     * Rows per corpus when all corpora are searched.
     */
    public int getWebSuggestionLimit() {
        return 5;
    }

    /**
     * Rows when one corpus is searched.
     */
    public int getCorpusSuggestionLimit() {
        return 20;
    }

    /**
     * Time after the last keystroke before suggestions are fetched, in ms.
     */
    public long getSuggestDelay() {
        return 100;
    }

    /**
     * A corpus is off when its key, "apps" or the part of its name before '/', is saved as
     * unchecked. The web has no row in the settings and is always on.
     */
    boolean isCorpusEnabled(Corpus corpus) {
        if (corpus.isWebCorpus()) {
            return true;
        }
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        String saved = prefs == null ? "" : prefs.getString("search_content_key", "");
        String key = corpus.getName().split("/")[0];
        for (String off : saved.split(":")) {
            if (off.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
