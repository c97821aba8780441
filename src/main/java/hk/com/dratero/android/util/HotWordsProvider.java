/*
 * Keeps a list of hot words, fetched as a JSON object from a server and cached in shared
 * preferences with the time of the fetch. getInstance stores the app context and preferences in
 * statics before creating the singleton, because its first refresh needs both. refresh starts a
 * HotWordsFetchTask, which loads from the cache or the network in the background. The task then
 * publishes the list and calls refresh() on each registered Refreshable. A language change clears
 * the cached JSON, so the next load goes to the network.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import hk.com.dratero.android.Refreshable;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsProvider {
    private static HotWordsProvider instance = null;
    private static SharedPreferences preferences;
    private static Context context;
    ArrayList words = new ArrayList();
    /**
     * Only one task runs at a time. refresh starts a new one only when this one is null or
     * FINISHED.
     */
    private HotWordsFetchTask fetchTask;
    
    private ArrayList listeners = new ArrayList();

    public static HotWordsProvider getInstance(Context host) {
        if (context == null) {
            context = AppUtils.getAppContext(host);
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("hot_words_file", Context.MODE_PRIVATE);
        }

        if (instance == null) {
            instance = new HotWordsProvider();
            instance.refresh();
        }
        return instance;
    }

    private String fetchHotWordsFromNetwork(){
        String result = null;
        if (NetworkUtils.isNetworkConnected(context)) {
            try {
                result = NetworkUtils.downloadString(
                        getServerUrl(), "UTF-8", context);
            } catch (IOException e) {
                if (e.getMessage() != null) {
                    LogUtils.logError("HotWordsProvider", e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * The hot-words address: the "hot_words_url" setting (a test or a local run points it at a
     * server on this machine), else the product server.
     */
    static String getServerUrl() {
        return preferences.getString("hot_words_url", "http://3g.launcher.example/index.php/tools/fetch_hot_words.php");
    }

    public long getLastFetchTime() {
        return preferences.getLong("hot_words_time", 0);
    }

    public ArrayList getWords() {
        // Shallow copy: callers may reorder their list, but the maps inside are shared.
        return (ArrayList) words.clone();
    }

    public void refresh() {
        // A call while a fetch is pending or running does nothing, and skips the language check as
        // well.
        if (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (hasLanguageChanged(context)) {
                SharedPreferences prefs = context.getSharedPreferences("hot_words_file", Context.MODE_PRIVATE);
                // Removing the cached string makes loadWords see null and go to the network.
                prefs.edit().putString("hot_words", null).commit();
            }
            fetchTask = new HotWordsFetchTask(this);
            fetchTask.execute(getServerUrl());
        }
    }


    /**
     * Writes the current language back on every call, so only the first call after a switch
     * returns true. Before any value is stored, the last language counts as "zh".
     */
    public boolean hasLanguageChanged(Context context) {
        SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
        String lastLanguage = preferences.getString("hot_language", "zh");
        preferences.edit().putString("hot_language", currentLanguage).commit();
        return !lastLanguage.equals(currentLanguage);
    }

    void loadWords(ArrayList words) {
        String wordString = preferences.getString("hot_words", null);

        long lastFetch = getLastFetchTime();
        long currentTime = new Date().getTime();
        // Cached words are parsed only into an empty list, so a repeated load does not append
        // duplicates.
        if (wordString != null && words.isEmpty()) {
            parseWords(words, wordString);
        }

        // Four hours is 14,400,000 ms. With a fetch at 0, a load at 3 hours keeps the cache and
        // one at 4 hours fetches again. With no stored time the difference is the full clock
        // value, so it always fetches.
        if(wordString == null || currentTime - lastFetch >= 4 * 60 * 60 * 1000){
            wordString = fetchHotWordsFromNetwork();
            // Only a valid JSON response replaces the cache and the list. On failure the current
            // words stay.
            if (wordString != null && isValidJson(wordString)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("hot_words", wordString);
                editor.putLong("hot_words_time", new Date().getTime());
                editor.commit();

                words.clear();
                parseWords(words, wordString);
            }
        }
    }

    /**
     * Each key becomes its own one-entry map, so {"a":"x","b":"y"} gives [{a=x}, {b=y}] in the
     * JSONObject's key order. Empty keys are skipped. A JSON error stops the loop and keeps the
     * items added before it.
     */
    private void parseWords(ArrayList words, String wordString) {
        try {
            JSONObject wordsJson = new JSONObject(wordString);
            for (Iterator iterator = wordsJson.keys(); iterator.hasNext();){
                String key = iterator.next().toString();
                if(key != null && !"".equals(key)){
                    Map<String,String> item = new HashMap<String,String>();
                    item.put(key, wordsJson.getString(key));
                    words.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isValidJson(String wordString) {
        try {
            new JSONObject(wordString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    void publishWords(ArrayList words) {
        // Replaces the list reference, so copies already returned by getWords are unaffected.
        this.words = words;
        Iterator iter = listeners.iterator();
        while(iter.hasNext()){
            Refreshable refreshable = (Refreshable)iter.next();
            refreshable.refresh();
        }
    }
    
    public void addListener(Refreshable refreshable){
        if(!listeners.contains(refreshable)){
            listeners.add(refreshable);
        }
    }
}
