package hk.com.dratero.fmquicksearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A source of suggestions: the installed apps, the contacts or the web. Its name is "apps",
 * "web" or "package/path", the form the search page settings key it by.
 */
public abstract class Corpus {
    protected final Context context;
    private final String name;

    protected Corpus(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isWebCorpus() {
        return false;
    }

    /**
     * The text the query box shows while this corpus is selected and the box is empty.
     */
    public abstract CharSequence getHintText();

    /**
     * The title of this corpus' group in the list and in the source picker.
     */
    public abstract CharSequence getLabel();

    /**
     * The icon drawn beside the group.
     */
    public abstract Drawable getIcon();

    /**
     * Adds at most limit suggestions for the query, which is never empty, to out.
     */
    abstract void query(String query, int limit, List<Suggestion.Item> out);

    /**
     * Whether text starts one of the words of label, ignoring case: "ca" matches "Camera" and
     * "Photo Camera" but not "Arcade".
     */
    static boolean matches(String label, String query) {
        if (label == null) {
            return false;
        }
        String text = label.toLowerCase();
        String q = query.trim().toLowerCase();
        if (text.startsWith(q)) {
            return true;
        }
        return text.contains(" " + q);
    }

    @Override
    public String toString() {
        return name;
    }
}
