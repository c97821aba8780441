package hk.com.dratero.fmquicksearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.R;

import java.util.List;

/**
 * The web. No suggestion server is used, so it adds no rows; a submitted query is opened with the
 * chosen search engine instead.
 */
class WebCorpus extends Corpus {

    WebCorpus(Context context) {
        super(context, "web");
    }

    @Override
    public boolean isWebCorpus() {
        return true;
    }

    @Override
    public CharSequence getHintText() {
        return context.getString(R.string.search_hint_web);
    }

    @Override
    public CharSequence getLabel() {
        return context.getString(R.string.search_corpus_web);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.icon_search_in_web);
    }

    @Override
    void query(String query, int limit, List<Suggestion.Item> out) {
    }
}
