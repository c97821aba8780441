/*
 * Holds the search services for one application context and creates each on first request.
 * getInstance returns the instance owned by QsbApplicationWrapper when the application is one, and
 * otherwise a process-wide fallback. The synchronized getters build CorpusRegistry,
 * SearchSettings, SuggestionFetcher and the two loggers once each. destroy flushes the launch log
 * and closes the registry's observers.
 */
package hk.com.dratero.fmquicksearch;

import android.content.Context;

import hk.com.dratero.fmquicksearch.ui.SuggestionAdapter;

/**
 * The search core: corpora, fetcher, settings and loggers, created once per process by
 * QsbApplicationWrapper.
 */
public class QsbApplication {
    /**
     * Replaced when getInstance sees a different application context.
     */
    private static QsbApplication fallback;

    private final Context context;
    private CorpusRegistry corpusRegistry;
    private SearchSettings settings;
    private SuggestionFetcher fetcher;
    private SearchLogger searchLogger;
    private LaunchLogger launchLogger;

    public QsbApplication(Context context) {
        // Keeps the application context, so an activity passed in is not held by this object.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The application's instance. An application that is not a QsbApplicationWrapper gets one
     * kept here.
     */
    public static QsbApplication getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof QsbApplicationWrapper) {
            return ((QsbApplicationWrapper) app).getSearchManager();
        }
        synchronized (QsbApplication.class) {
            if (fallback == null || fallback.context != app) {
                fallback = new QsbApplication(app);
            }
            return fallback;
        }
    }

    public synchronized CorpusRegistry getCorpusRegistry() {
        if (corpusRegistry == null) {
            corpusRegistry = new CorpusRegistry(context);
        }
        return corpusRegistry;
    }

    public synchronized SearchSettings getSearchSettings() {
        if (settings == null) {
            settings = new SearchSettings(context);
        }
        return settings;
    }

    public synchronized SuggestionFetcher getSuggestionFetcher() {
        if (fetcher == null) {
            // Goes through the getters, so the registry and settings exist before the fetcher and
            // are the same ones the other getters return.
            fetcher = new SuggestionFetcher(getCorpusRegistry(), getSearchSettings());
        }
        return fetcher;
    }

    public synchronized SearchLogger getSearchLogger() {
        if (searchLogger == null) {
            searchLogger = new SearchLogger();
        }
        return searchLogger;
    }

    public synchronized LaunchLogger getLaunchLogger() {
        if (launchLogger == null) {
            launchLogger = new LaunchLogger();
        }
        return launchLogger;
    }

    /**
     * A new adapter for each search view.
     */
    public SuggestionAdapter getSuggestionAdapter() {
        // Not cached: every call builds a new adapter on this instance.
        return new SuggestionAdapter(this);
    }

    /**
     * Reloads the corpora, for instance after the searchable sources changed.
     */
    public void refreshCorpora() {
        getCorpusRegistry().refresh();
    }

    public void flushLogs() {
        getLaunchLogger().flush();
    }

    public synchronized void destroy() {
        // Only services already created are touched, so destroy creates nothing, and the instances
        // remain for later getter calls.
        if (launchLogger != null) {
            launchLogger.flush();
        }
        if (corpusRegistry != null) {
            corpusRegistry.close();
        }
    }
}
