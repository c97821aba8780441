/*
 * Loads HotWordsProvider's words off the UI thread and publishes them back on it.
 * fetchInBackground fills the provider's own words list in place, not a copy, and onPostExecute
 * hands that list to publishWords. The string arguments are never read.
 */
package hk.com.dratero.android.util;

import android.os.AsyncTask;

import java.util.ArrayList;

class HotWordsFetchTask extends AsyncTask<String, Void, ArrayList> {
    final HotWordsProvider owner;

    HotWordsFetchTask(HotWordsProvider provider) { owner = provider; }

    @Override
    protected ArrayList doInBackground(String... args) {
        return fetchInBackground(args);
    }

    @Override
    protected void onPostExecute(ArrayList words) {
        publishResult(words);
    }

    protected ArrayList fetchInBackground(String... args) {
        ArrayList words = owner.words;
        owner.loadWords(words);
        return words;
    }

    protected void publishResult(ArrayList words) {
        owner.publishWords(words);
    }
}
