/*
 * A dialog that lists every corpus in the application's registry as single-choice labels, checks
 * the current one, and reports the tapped corpus's name to a listener. show(Corpus) refills the
 * corpora list that onItemClick later indexes by position.
 */
package hk.com.dratero.fmquicksearch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The source picker: lists the corpora, marks the current one, and reports the one tapped.
 */
public class SearchDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Told the name of the corpus the user picked.
     */
    public interface OnCorpusSelectedListener {
        void onCorpusSelected(String corpusName);
    }

    private OnCorpusSelectedListener listener;
    private final List<Corpus> corpora = new ArrayList<Corpus>();
    private ListView listView;
    private Corpus selected;

    public SearchDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choice_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.search_title);
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }

    public void setSearchListener(OnCorpusSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the corpora with the given one checked; null checks the web.
     */
    public void show(Corpus corpus) {
        selected = corpus;
        // super.show() must come before the list is filled: the first show runs onCreate, which is
        // where listView is found, so filling first would hit a null listView on the first call.
        super.show();
        corpora.clear();
        corpora.addAll(QsbApplication.getInstance(getContext()).getCorpusRegistry().getAll());
        List<CharSequence> labels = new ArrayList<CharSequence>();
        int checked = -1;
        for (int i = 0; i < corpora.size(); i++) {
            Corpus c = corpora.get(i);
            labels.add(c.getLabel());
            // Corpora are compared by identity, so the selected corpus must be the very object the
            // registry returns. A null selection checks the web corpus. If nothing matches,
            // checked stays -1 and no row is marked.
            if (c == selected || (selected == null && c.isWebCorpus())) {
                checked = i;
            }
        }
        listView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes corpora directly, because corpora and the adapter's labels are built in
        // the same order by one loop in show.
        Corpus corpus = corpora.get(position);
        dismiss();
        if (listener != null) {
            listener.onCorpusSelected(corpus.getName());
        }
    }
}
