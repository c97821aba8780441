/*
 * Builds the corpora the search page can query and serves them by name. load fills a fresh
 * insertion-ordered map with the apps corpus, the contacts corpus when ContactsCorpus.findName
 * finds a provider, and the web corpus, then swaps the map in. refresh reloads and notifies the
 * DataSetObservers registered through addObserver.
 */
package hk.com.dratero.fmquicksearch;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import hk.com.dratero.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The corpora the search page queries, by name: the apps, the contacts (while a contacts
 * provider is there) and the web. refresh rebuilds them and tells the observers.
 */
public class CorpusRegistry {
    private final Context context;
    private final DataSetObservable observable = new DataSetObservable();
    private Map<String, Corpus> corpora = new LinkedHashMap<String, Corpus>();
    private Corpus webCorpus;

    CorpusRegistry(Context context) {
        this.context = context;
        // Loaded in the constructor, so getCorpus works right away.
        load();
    }

    private void load() {
        Map<String, Corpus> map = new LinkedHashMap<String, Corpus>();
        Corpus apps = new AppsCorpus(context);
        map.put(apps.getName(), apps);
        String contactsName = ContactsCorpus.findName(context);
        if (contactsName != null) {
            map.put(contactsName, new ContactsCorpus(context, contactsName));
        }
        webCorpus = new WebCorpus(context);
        map.put(webCorpus.getName(), webCorpus);
        // The map is filled completely before it replaces corpora; getAll keeps the order apps,
        // contacts, web.
        corpora = map;
        LogUtils.logDebug("QSB.CorpusRegistry", "corpora: " + map.keySet());
    }

    void refresh() {
        load();
        observable.notifyChanged();
    }

    public Corpus getCorpus(String name) {
        // Returns null for an unknown name, including the contacts name when no provider was
        // found.
        return corpora.get(name);
    }

    public Corpus getWebCorpus() {
        return webCorpus;
    }

    public Collection<Corpus> getAll() {
        // A copy, so a later refresh does not change a collection already handed out.
        return Collections.unmodifiableCollection(new ArrayList<Corpus>(corpora.values()));
    }

    public void addObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void removeObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    void close() {
        // Drops all observers, so later refresh calls notify no one.
        observable.unregisterAll();
    }
}
