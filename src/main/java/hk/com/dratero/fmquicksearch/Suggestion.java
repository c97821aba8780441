package hk.com.dratero.fmquicksearch;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A cursor over the rows of a suggestion result: move it to a row with setPosition, then read
 * that row. Shared by the list, the completions and the launch code.
 */
public class Suggestion {

    /**
     * One row.
     */
    public static class Item {
        final Corpus corpus;
        final String text1;
        final String text2;
        final Drawable icon;
        final Intent intent;
        final boolean completable;

        Item(Corpus corpus, String text1, String text2, Drawable icon, Intent intent,
                boolean completable) {
            this.corpus = corpus;
            this.text1 = text1;
            this.text2 = text2;
            this.icon = icon;
            this.intent = intent;
            this.completable = completable;
        }
    }

    private final List<Item> items;
    private int position;

    Suggestion(List<Item> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private Item current() {
        return items.get(position);
    }

    public boolean isCompletable() {
        return current().completable;
    }

    public String getDisplayText() {
        return current().text1;
    }

    public String getDisplayText2() {
        return current().text2;
    }

    /**
     * The text a refine click puts into the query box: the row's title.
     */
    public String getRefineText() {
        return current().text1;
    }

    public Drawable getIcon() {
        return current().icon;
    }

    public Corpus getCorpus() {
        return current().corpus;
    }

    Intent getIntent() {
        return current().intent;
    }
}
