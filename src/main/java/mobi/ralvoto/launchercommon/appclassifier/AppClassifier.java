package mobi.ralvoto.launchercommon.appclassifier;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

/**
 * Names the category of an app (e.g. for a new folder) from the shipped us.db: the package's
 * category number, then that category's title in the current locale, else in English.
 */
public class AppClassifier {

    private static AppClassifier instance;
    private final AppClassifierDatabase database;
    private boolean ready;

    public static synchronized AppClassifier getInstance(Context context) {
        if (instance == null) {
            instance = new AppClassifier(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private AppClassifier(Context context) {
        database = AppClassifierDatabase.getInstance(context);
    }

    /** Copies us.db out of the assets the first time; false when that fails. */
    public synchronized boolean prepare() {
        if (!ready) {
            try {
                database.copyDatabaseIfNeeded();
                ready = true;
            } catch (IOException e) {
                Log.w("AppClassifier", "us.db could not be copied", e);
            }
        }
        return ready;
    }

    /** The category title for the package, or null when it is not classified. */
    public String getCategory(String packageName) {
        if (packageName == null || !prepare()) {
            return null;
        }
        int category = database.getCategoryForPackage(packageName);
        if (category < 0) {
            return null;
        }
        String id = String.valueOf(category);
        Locale locale = Locale.getDefault();
        String title = database.getCategoryTitle(id, locale.toString());
        if (title == null) {
            title = database.getCategoryTitle(id, locale.getLanguage());
        }
        if (title == null) {
            title = database.getCategoryTitle(id, "en");
        }
        return title;
    }
}
