package hk.com.dratero.fmquicksearch.ui;

/**
 * What the suggestion list asks of its search page.
 */
public interface SearchBarListener {
    /**
     * The corpora changed: reapply the held selection.
     */
    void refreshCorpus();

    /**
     * The user moved on to the list: put the keyboard away.
     */
    void onBackPressedKey();
}
