/*
 * Binds the suggestion at a cursor's current position to an icon and two text views, and remembers
 * that row's corpus. getGroupIcon and sharesGroupWith answer from the remembered corpus. The child
 * views are found in onFinishInflate, so bind needs a view inflated from layout.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.dratero.android.R;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.Suggestion;

/**
 * One suggestion row: icon, title and second line. Rows of one corpus form a group, which the
 * list draws with one group icon.
 */
public class DefaultSuggestionView extends LinearLayout {
    private ImageView icon;
    private TextView text1;
    private TextView text2;
    private Corpus corpus;

    public DefaultSuggestionView(Context context) {
        super(context);
    }

    public DefaultSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.icon1);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
    }

    /**
     * Shows the row at the suggestion's position.
     */
    void bind(Suggestion suggestion) {
        // bind reads whatever row the cursor points at, so the caller must set its position first.
        corpus = suggestion.getCorpus();
        icon.setImageDrawable(suggestion.getIcon());
        text1.setText(suggestion.getDisplayText());
        String second = suggestion.getDisplayText2();
        text2.setText(second);
        // A null second line is set to GONE, so the title row keeps no empty space.
        text2.setVisibility(second == null ? View.GONE : View.VISIBLE);
    }

    public Drawable getGroupIcon() {
        return corpus == null ? null : corpus.getIcon();
    }

    public boolean sharesGroupWith(DefaultSuggestionView other) {
        // Corpora are compared by identity, and a row that has not been bound never shares a
        // group.
        return corpus != null && other != null && corpus == other.corpus;
    }
}
