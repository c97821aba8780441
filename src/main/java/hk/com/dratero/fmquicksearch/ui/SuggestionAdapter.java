/*
 * Backs a sticky-header list with one search result. setResult stores the result and notifies the
 * data listener, then the list. getCount and getItem read rows from the result, while getView and
 * getHeaderView inflate and bind the row and header views. The corpus and query held beside the
 * result can be saved with getPendingSelection and replayed with applySelection, which refetches
 * through the app's suggestion fetcher. The click and focus listeners are handed to every bound
 * row.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.dratero.android.R;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.QsbApplication;
import hk.com.dratero.fmquicksearch.SearchSettings;
import hk.com.dratero.fmquicksearch.Suggestion;
import hk.com.dratero.fmquicksearch.SuggestionResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The rows of one search view: the current result, one row per suggestion, with a header per
 * corpus for the sticky list.
 */
public class SuggestionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Told each time the adapter gets a new result (null when the query is empty).
     */
    public interface DataListener {
        void onResultChanged(SuggestionResult result);
    }

    private final QsbApplication app;
    private Context host;
    private SuggestionResult result;
    private Corpus corpus;
    private String query;
    private SuggestionClickListener clickHandler;
    private DataListener dataListener;
    private View.OnFocusChangeListener focusListener;

    public SuggestionAdapter(QsbApplication app) {
        this.app = app;
    }

    /**
     * The activity whose theme the rows are inflated with.
     */
    public void attachLauncher(Context launcher) {
        host = launcher;
    }

    public void setClickHandler(SuggestionClickListener listener) {
        clickHandler = listener;
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void setFocusListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setCorpus(Corpus corpus) {
        this.corpus = corpus;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The data listener hears about the new result before the list redraws; a null result
     * invalidates the list rather than just marking it changed.
     */
    public void setResult(SuggestionResult result) {
        this.result = result;
        if (dataListener != null) {
            dataListener.onResultChanged(result);
        }
        if (result == null) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    public SuggestionResult getResult() {
        return result;
    }

    public Suggestion getCurrentSuggestion() {
        return result == null ? null : result.getFirstSuggestion();
    }

    /**
     * The corpus and query to apply again after the corpora were rebuilt, or null when nothing
     * is shown.
     */
    public SuggestionSelection getPendingSelection() {
        // Null only when neither a corpus nor a result is held, so a query held on its own is not
        // saved.
        if (corpus == null && result == null) {
            return null;
        }
        return new SuggestionSelection(corpus == null ? null : corpus.getName(), query);
    }

    /**
     * Looks the corpus up again by name (a removed one falls back to all) and fetches the query
     * anew.
     */
    public void applySelection(SuggestionSelection selection) {
        corpus = selection.corpusName == null ? null
                : app.getCorpusRegistry().getCorpus(selection.corpusName);
        query = selection.query;
        // Nothing is fetched when no result was shown or the query is null or empty, so an empty
        // page stays empty; without a corpus the web limit applies, otherwise the corpus limit.
        if (result != null && query != null && query.length() > 0) {
            SearchSettings settings = app.getSearchSettings();
            int limit = corpus == null ? settings.getWebSuggestionLimit()
                    : settings.getCorpusSuggestionLimit();
            setResult(app.getSuggestionFetcher().fetch(query, corpus, limit));
        }
    }

    @Override
    public int getCount() {
        return result == null ? 0 : result.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Every position is served by the suggestion that getFirstSuggestion returns, moved to
        // that position; callers bind it straight away, before another getItem call can move it.
        Suggestion s = getCurrentSuggestion();
        if (s == null) {
            return null;
        }
        s.setPosition(position);
        return s;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater(ViewGroup parent) {
        // Rows take the attached activity's theme when one was given, else the list's own context.
        return LayoutInflater.from(host != null ? host : parent.getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a suggestion row; anything else is replaced by
        // a fresh inflation.
        DefaultSuggestionView view = convertView instanceof DefaultSuggestionView
                ? (DefaultSuggestionView) convertView
                : (DefaultSuggestionView) inflater(parent).inflate(R.layout.suggestion, parent, false);
        Suggestion s = (Suggestion) getItem(position);
        view.bind(s);
        // A new listener on each bind ties the tap to this row's current position.
        view.setOnClickListener(new RowClickListener(this, position));
        view.setOnFocusChangeListener(focusListener);
        return view;
    }

    final void onRowClicked(int position) {
        if (clickHandler != null) {
            clickHandler.onSuggestionClicked(position);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater(parent).inflate(R.layout.search_list_item_header, parent, false);
        Suggestion s = (Suggestion) getItem(position);
        header.setText(s.getCorpus().getLabel());
        return header;
    }

    /**
     * Rows of one corpus share a header.
     */
    @Override
    public long getHeaderId(int position) {
        Suggestion s = (Suggestion) getItem(position);
        // All rows of one corpus give the same id; for example, two rows whose corpus names are
        // equal share one header.
        return s.getCorpus().getName().hashCode();
    }
}
