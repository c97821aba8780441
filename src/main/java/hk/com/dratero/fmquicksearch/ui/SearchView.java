/*
 * Implements the launcher's quick-search panel: a query box, a list of suggestions, and a header
 * whose colors and blurred backdrop follow the launcher. setLauncher finds every child view,
 * attaches the listeners and the shared suggestions adapter, and applies the launcher intent's
 * corpus and query and then any saved state, so it must run before the other methods. updateQuery
 * normalizes a query, fetches a SuggestionResult for the current corpus and shows or hides the
 * suggestion panel; getSuggestionAt moves the adapter's shared suggestion cursor for
 * launchSuggestion and refineQuery. setBitmaps and animateHide slide the panel in and out, and
 * setSearchBaseColor, setBlurredBackground and applyAlphaColor derive the static color set from
 * one base color and a blurred screenshot.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import com.common.search.text.util.QueryNormalizer;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.util.LogUtils;
import hk.com.dratero.android.util.NetworkUtils;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.CorpusRegistry;
import hk.com.dratero.fmquicksearch.LaunchLogger;
import hk.com.dratero.fmquicksearch.QsbApplication;
import hk.com.dratero.fmquicksearch.R;
import hk.com.dratero.fmquicksearch.SearchDialog;
import hk.com.dratero.fmquicksearch.SearchLogger;
import hk.com.dratero.fmquicksearch.SearchSettings;
import hk.com.dratero.fmquicksearch.SearchSource;
import hk.com.dratero.fmquicksearch.Suggestion;
import hk.com.dratero.fmquicksearch.SuggestionFetcher;
import hk.com.dratero.fmquicksearch.SuggestionIntents;
import hk.com.dratero.fmquicksearch.SuggestionResult;
import hk.com.dratero.fmquicksearch.libs.StickyListHeadersListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class SearchView extends FrameLayout implements SuggestionViewCallbacks {
    /**
     * The colors are static, so every SearchView shares one set; setSearchBaseColor recomputes
     * them from a base color, and applyAlphaColor swaps their alpha channel.
     */
    public static int hintTextColor = 0xffffffff;
    public static int suggestionTextColor = 0xff919191;
    protected boolean initialized = true;
    private LinearLayout headerLayout, suggestionsLayout, queryContainer;
    private Drawable searchBackground;
    private StickyListHeadersListView suggestionsList;
    QueryTextView queryText;
    ImageView searchBitmapView;
    private ImageView clearButton, searchIcon, clearQueryButton;
    TextView hintView;
    /**
     * True between showSearchBar and resetBackground; it guards both methods, so repeated calls do
     * nothing.
     */
    boolean searchActive = false;
    Launcher launcher;

    private SearchDialog suggestionsDialog;
    private Corpus corpus;
    private Bundle appData;
    boolean textWatcherEnabled;
    AdapterObserver listener;

    public static int cursorColor = 0xffffffff;
    public static int highlightColor = 0xffffffff;
    public static int dividerColor = 0xff777777;
    public static int iconBaseColor = 0xff123123;
    public static int cursorTintColor = 0xffffffff;
    public static int baseColor = 0xffffffff;
    public static int backgroundColor = 0xffffffff;
    public static int iconColor = 0xffffffff;
    private SuggestionsAdapter suggestionsAdapter;
    private CorpusObserver corpusObserver;
    private Bitmap blurBitmap, blurBitmap2;

    /**
     * One-shot flag read by updateQuery: the first non-empty query after it is set logs a launch
     * and clears it, and sourceCounter must then be non-null.
     */
    private boolean sourceNeeded;
    private SearchSource sourceCounter;
    /**
     * Set only when a press starts below the header, so a press that starts in the header and is
     * released below it does not close the panel.
     */
    private boolean touchStarted = false;

    /**
     * False from hideKeyboardSuggestions until resumeInput, or until the first layout more than
     * 100 ms later; layoutTime holds the moment it was cleared.
     */
    private boolean layoutReady = true;
    private long layoutTime = 0;

    private final Handler handler = new SearchViewHandler(this);

    /**
     * Posted by scheduleQuery after the configured query delay.
     */
    private final Runnable hideRunnable = new ShowRunnable(this);

    private final Runnable showRunnable = new HideRunnable(this);

    /**
     * None of the constructors look up children or the adapter; setLauncher does that work and
     * must be called before the view is used.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context) {
        super(context);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is taken before the input method sees it, so the panel decides what Back does even
        // while the keyboard is showing.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // The first press is tracked and consumed, and only a matching, uncancelled
                // release acts. Repeats are passed on, and so is everything when there is no
                // dispatcher state.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    String query = getQueryText();
                    boolean wasLayoutReady = layoutReady;
                    hideKeyboardSuggestions();
                    // layoutReady is read before hideKeyboardSuggestions clears it, so the launcher
                    // is asked to hide the search view only when the query is empty or the
                    // keyboard suggestions were already dismissed.
                    if (query == null || "".equals(query) || !wasLayoutReady) {
                        launcher.hideSearchView();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // The adapter is fetched first because setupFromIntent2 calls setCorpus2, which uses it.
        // getQsbApplication needs the launcher, which is why the launcher is stored on the line
        // before.
        suggestionsAdapter = getQsbApplication().getSuggestionsAdapter();
        suggestionsAdapter.setClickListener(new SuggestionClickListener(this));
        listener = new AdapterObserver(this);
        suggestionsAdapter.setObserver(listener);
        suggestionsAdapter.setLauncher(launcher);
        queryText = (QueryTextView) this
                .findViewById(hk.com.dratero.fmquicksearch.R.id.search_src_text);
        suggestionsList = (StickyListHeadersListView) this.findViewById(R.id.suggestions);
        suggestionsList.setSearchView(this);
        suggestionsList.setOnKeyListener(new KeyListener(this));
        headerLayout = (LinearLayout) this.findViewById(R.id.search_layout);
        suggestionsLayout = (LinearLayout) this.findViewById(R.id.suggestions_layout);
        queryContainer = (LinearLayout) this.findViewById(R.id.search_box);
        searchBackground = getResources().getDrawable(R.drawable.search_background);
        searchBackground.setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
        queryContainer.setBackgroundDrawable(searchBackground);
        searchBitmapView = (ImageView) this
                .findViewById(R.id.search_src_background);
        clearButton = (ImageView) this
                .findViewById(R.id.search_edit_frame);
        searchIcon = (ImageView) this
                .findViewById(R.id.search_mag_icon);
        clearQueryButton = (ImageView) this
                .findViewById(R.id.search_close_btn);
        hintView = (TextView) findViewById(R.id.search_hint_view);
        hintView.setOnClickListener(new HintClickListener(this));
        hintView.setOnTouchListener(new HintTouchListener(this));
        queryText.addTextChangedListener(new QueryTextWatcher(this));
        queryText.setOnKeyListener(new QueryKeyListener(this));
        queryText.setOnFocusChangeListener(new FocusChangeListener(this));
        queryText.setSuggestionClickListener(new SuggestionClickListener(this));
        clearQueryButton.setOnClickListener(new ClearClickListener(this));
        // Enabled before the intent is applied; setQueryText turns it off only while it writes the
        // text.
        textWatcherEnabled = true;
        setupFromIntent2(launcher.getIntent());
        // Applied after the intent, so a non-null saved bundle overrides the intent's corpus and
        // query.
        restoreState(launcher.savedState);
        suggestionsAdapter.registerDataSetObserver(new DataObserver(this));
        suggestionsList.setAdapter(suggestionsAdapter);
        corpusObserver = new CorpusObserver(this);
        getCorpusRegistry().addObserver(corpusObserver);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed because the method always returns true. A press and release both
        // below the header's measured height close the panel through the launcher.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() > headerLayout.getMeasuredHeight()) {
                    touchStarted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getY() > headerLayout.getMeasuredHeight() && touchStarted) {
                    touchStarted = false;
                    launcher.hideSearchView();
                }
                break;
        }
        return true;
    }

    public void setTextViewHint(String hint) {
        queryText.setHint(hint);
    }

    /**
     * Does nothing for a null bundle. Otherwise the corpus name and query are applied even when
     * missing, and a missing name clears the corpus.
     */
    protected void restoreState(Bundle bundle) {
        if (bundle != null) {
            String corpusName = bundle.getString("corpus");
            String query = bundle.getString("query");
            setCorpus2(corpusName);
            setQueryText(query, false);
        }
    }

    private void setupFromIntent2(Intent intent) {
        // The intent must be non-null, since toUri is called on it here.
        LogUtils.logDebug("QSB.SearchView", "setupFromIntent(" + intent.toUri(0) + ")");
        String initialCorpusName = getCorpusFromUri(intent.getData());
        String intialQuery = intent.getStringExtra("query");
        Bundle appData = intent.getBundleExtra("app_data");
        boolean selectInitialQuery =
                intent.getBooleanExtra("select_query", false);
        setCorpus2(initialCorpusName);
        setQueryText(intialQuery, selectInitialQuery);
        this.appData = appData;
        // When the intent asks to select a corpus, the corpus chooser dialog opens straight away.
        if (isQsbAndSelectCorpus()) {
            showSuggestionsDialog();
        }
    }

    private boolean isQsbAndSelectCorpus() {
        return "cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS"
                .equals(launcher.getIntent().getAction());
    }

    /**
     * Swaps the launcher intent for a copy whose action is GLOBAL_SEARCH, so isQsbAndSelectCorpus
     * is false afterwards while the copy keeps the data and extras.
     */
    final void resetIntentAction() {
        Intent intent = launcher.getIntent();
        if ("cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS".equals(intent.getAction())) {
            Intent newIntent = new Intent(intent);
            newIntent.setAction("android.search.action.GLOBAL_SEARCH");
            launcher.setIntent(newIntent);
        }
    }

    private String getCorpusFromUri(Uri uri) {
        if (uri == null || !"qsb.corpus".equals(uri.getScheme())) {
            return null;
        }
        return uri.getAuthority();
    }

    /**
     * Returns null for a null name, and also for a name the registry does not know, after logging
     * a warning; callers treat null as "no corpus".
     */
    private Corpus findCorpus(String corpusName) {
        if (corpusName == null) {
            return null;
        } else {
            Corpus corpus = getCorpusRegistry().getCorpus(corpusName);
            if (corpus == null) {
                LogUtils.logWarning("QSB.SearchView", "Unknown corpus " + corpusName);
                return null;
            } else {
                return corpus;
            }
        }
    }

    /**
     * A null corpus is also passed to the adapter. In that case getActiveCorpus falls back to the
     * web corpus and getSuggestionLimit uses the web limit.
     */
    private void setCorpus2(String corpusName) {
        LogUtils.logDebug("QSB.SearchView", "setCorpus(" + corpusName + ")");
        corpus = findCorpus(corpusName);
        suggestionsAdapter.setCorpus(corpus);
    }

    final String getCorpusName() {
        return corpus == null ? null : corpus.getName();
    }

    /**
     * Each of these accessors resolves the application through the launcher, so all of them need
     * setLauncher to have run.
     */
    public QsbApplication getQsbApplication() {
        return QsbApplication.getInstance(launcher);
    }

    private SearchSettings getSearchSettings() {
        return getQsbApplication().getSearchSettings();
    }

    public CorpusRegistry getCorpusRegistry() {
        return getQsbApplication().getCorpusRegistry();
    }

    private SearchLogger getShortcutRepository() {
        return getQsbApplication().getSearchLogger();
    }

    private SuggestionFetcher getSuggestionsProvider() {
        return getQsbApplication().getSuggestionFetcher();
    }

    private LaunchLogger getSearchLogger() {
        return getQsbApplication().getLaunchLogger();
    }

    /**
     * Never returns null; a missing Editable is reported as an empty string.
     */
    final String getQueryText() {
        Editable text = queryText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * textWatcherEnabled is false only while the text is written and selected, so anything that
     * checks it can tell this change apart from typing.
     */
    private void setQueryText(String query, boolean selectQuery) {
        textWatcherEnabled = false;
        queryText.setText(query);
        queryText.setTextSelection(selectQuery);
        textWatcherEnabled = true;
    }

    /**
     * The dialog and its listeners are created once and reused; only the corpus is refreshed on
     * each show.
     */
    protected void showSuggestionsDialog() {
        if (suggestionsDialog == null) {
            suggestionsDialog = createSuggestionsDialog();
            suggestionsDialog.setOwnerActivity(launcher);
            suggestionsDialog.setOnDismissListener(new DismissListener(this));
            suggestionsDialog.setSuggestionSelectListener(new SuggestionSelectListener(this));
        }
        suggestionsDialog.setCorpus(corpus);
        suggestionsDialog.show();
    }

    protected SearchDialog createSuggestionsDialog() {
        return new SearchDialog(launcher);
    }

    /**
     * Returns true whenever the box holds text, even if encoding throws; an empty box returns
     * false so the caller can handle the key itself.
     */
    protected boolean submitQuery(int actionKey) {
        if (queryText.getText().toString().length() > 0) {
            try {
                launchWebSearch(launcher, queryText.getText().toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a null context or null or empty text. The text is form-encoded as UTF-8, so
     * "a b" becomes "a+b", and is appended straight to the base URL, so that base must end where
     * the query value starts.
     */
    public static void launchWebSearch(Context launcher, String text) throws UnsupportedEncodingException {
        if (launcher != null && text != null && text.length() != 0) {
            text = URLEncoder.encode(text, "UTF-8");
            // A non-empty configured search domain wins; otherwise SearchHelper builds the URL
            // from the context.
            String baseUri = SearchHelper.searchDomainUrl != null && !"".equals(SearchHelper.searchDomainUrl) ? SearchHelper.searchDomainUrl
                    : SearchHelper.buildSearchUrl(launcher);
            String url = baseUri + text;
            // When offline, a dialog with only a cancel button is shown and no browser intent is
            // sent.
            if (!NetworkUtils.isNetworkConnected(launcher)) {
                (new IosLikeDialogBuilder(launcher)).setTitleResId(R.string.search_title).setMessageResId(R.string.search_offline_message).setIconVisible(false).setFirstButton(R.string.cancel, new DialogCancelListener()).showDialog();
            } else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                i.setData(uri);
                launcher.startActivity(i);
            }
        }
    }

    /**
     * Falls back to the registry's web corpus when none is selected, and logs an error if even
     * that is missing.
     */
    protected Corpus getActiveCorpus() {
        if (corpus != null) {
            return corpus;
        } else {
            Corpus webCorpus = getCorpusRegistry().getWebCorpus();
            if (webCorpus == null) {
                LogUtils.logError("QSB.SearchView", "No web corpus");
            }
            return webCorpus;
        }
    }

    protected boolean isWebSearchEnabled() {
        Corpus activeCorpus = getActiveCorpus();
        return activeCorpus != null && activeCorpus.isWebCorpus();
    }

    protected Suggestion getSuggestionCursor() {
        return suggestionsAdapter.getSelectedSuggestion();
    }

    /**
     * Returns the adapter's single shared cursor moved to position, not a copy, so a later moveTo
     * by any caller changes it. With 5 rows, position 5 logs a warning and returns null.
     */
    protected Suggestion getSuggestionAt(int position) {
        Suggestion suggestion = getSuggestionCursor();
        if (suggestion == null)
            return null;
        int count = suggestion.getCount();
        if (position < 0 || position >= count) {
            LogUtils.logWarning("QSB.SearchView", "Invalid suggestion position " + position + ", count = " + count);
            return null;
        } else {
            suggestion.moveTo(position);
            return suggestion;
        }
    }

    protected Set getSourceNames() {
        SuggestionResult result = suggestionsAdapter.getResult();
        return result == null ? null : result.getSourceNames();
    }

    protected void startIntent(Intent intent) {
        if (intent == null)
            return;
        try {
            launcher.launchIntent(intent);
        } catch (RuntimeException e) {
            LogUtils.logErrorWithTrace("QSB.SearchView", "Failed to start " + intent.toUri(0), e);
        }
    }

    /**
     * The last argument to logSuggestion is 0 here and 1 in refineQuery.
     */
    protected boolean launchSuggestion(int position) {
        Suggestion suggestion = getSuggestionAt(position);
        if (suggestion == null) {
            return false;
        } else {
            LogUtils.logDebug("QSB.SearchView", "Launching suggestion " + position);
            getSearchLogger().logSuggestion(position, suggestion, getSourceNames(), 0);
            getShortcutRepository().logSuggestionClick(suggestion, position);
            // Moves back to position after the two logging calls, which get the same shared
            // cursor, so the intent is built from the chosen row.
            suggestion.moveTo(position);
            startIntent(SuggestionIntents.createIntent(launcher, suggestion, appData));
            return true;
        }
    }

    protected boolean onSuggestionKey(int position, int keyCode, KeyEvent event) {
        // Only key codes 0x42, 0x54 and 0x17 launch the suggestion; any other key returns false so
        // it goes on to other handlers.
        return keyCode == 0x42 || keyCode == 0x54 || keyCode == 0x17 ? launchSuggestion(position) : false;
    }

    /**
     * Fills the box with the suggestion's query plus a trailing space; "weather" becomes "weather
     * " with the cursor unselected. It then fetches suggestions for it at once and puts focus back
     * on the box.
     */
    protected void refineQuery(int position) {
        LogUtils.logDebug("QSB.SearchView", "query refine clicked, pos " + position);
        Suggestion suggestion = getSuggestionAt(position);
        if (suggestion == null)
            return;
        String oldQuery = suggestion.getQuery();
        if (TextUtils.isEmpty(oldQuery))
            return;
        getSearchLogger().logSuggestion(position, suggestion, getSourceNames(), 1);
        String newQuery = oldQuery + " ";
        setQueryText(newQuery, false);
        updateQuery(newQuery);
        queryText.requestFocus();
    }


    protected int getSelectedPosition() {
        return suggestionsList.getSelectedItemPosition();
    }

    @Override
    public void hideKeyboardSuggestions() {
        if (layoutReady) {
            queryText.disableSuggestions();
            layoutReady = false;
            layoutTime = System.currentTimeMillis();
        }
    }

    protected void resumeInput() {
        layoutReady = true;
        queryText.enableSuggestions();
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    private int getSuggestionLimit() {
        SearchSettings settings = getSearchSettings();
        return corpus == null ? settings.getWebSuggestionLimit() : settings.getCorpusSuggestionLimit();
    }

    /**
     * Removes any pending post before scheduling again, so calls that come faster than the query
     * delay keep putting the query off. For example, with a 200 ms delay and calls at 0, 150 and
     * 300 ms, only the last one runs, at 500 ms.
     */
    final void scheduleQuery() {
        handler.removeCallbacks(hideRunnable);
        long delay = getSearchSettings().getQueryDelay();
        handler.postDelayed(hideRunnable, delay);
    }

    protected void updateQuery(String query) {
        // After normalizing, an empty query gives a null result, which hides the suggestion panel
        // and the clear button and shows the search icon.
        query = QueryNormalizer.normalize(query);
        SuggestionResult result;
        if (query.equals(""))
            result = null;
        else {
            result = getSuggestionsProvider().fetch(query, corpus, getSuggestionLimit());
            if (sourceNeeded) {
                sourceNeeded = false;
                Intent intent = launcher.getIntent();
                String originalQuery = intent.getStringExtra("source");
                int sourceId = sourceCounter.getSourceId();
                // result must be non-null here; the non-empty branch guarantees a fetch was made.
                getSearchLogger().logLaunch(sourceId, originalQuery, corpus, result.getSourceCount());
                getQsbApplication().flush();
            }
        }
        // The query is set on the adapter before the result, so the adapter has the matching query
        // when the new rows arrive.
        suggestionsAdapter.setQuery(query);
        if (result == null) {
            suggestionsLayout.setVisibility(View.GONE);
            clearQueryButton.setVisibility(View.INVISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            suggestionsLayout.setVisibility(View.VISIBLE);
            clearQueryButton.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }
        suggestionsAdapter.setResult(result);
    }

    /**
     * Completions are sent only in a fullscreen input method, and only when there is a current
     * suggestion.
     */
    protected void displayCompletions2() {
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !imm.isFullscreenMode())
            return;
        SuggestionResult result = suggestionsAdapter.getResult();
        if (result == null)
            return;
        Suggestion suggestion = result.getCurrentSuggestion();
        if (suggestion == null)
            return;
        CompletionInfo completions[] = getCompletions(suggestion);
        LogUtils.logDebug("QSB.SearchView", "displayCompletions(" + Arrays.toString(completions) + ")");
        imm.displayCompletions(queryText, completions);
    }

    /**
     * When the active corpus is the web corpus, only web suggestions are offered; otherwise every
     * row is. Each CompletionInfo uses the row index as both id and position, and the loop leaves
     * the cursor on the last row.
     */
    private CompletionInfo[] getCompletions(Suggestion suggestions) {
        int count = suggestions.getCount();
        ArrayList completions = new ArrayList(count);
        boolean webSearchEnabled = isWebSearchEnabled();
        for (int i = 0; i < count; i++) {
            suggestions.moveTo(i);
            if (!webSearchEnabled || suggestions.isWebSuggestion()) {
                String label = suggestions.getDisplayText();
                completions.add(new CompletionInfo(i, i, label));
            }
        }

        return (CompletionInfo[]) completions.toArray(new CompletionInfo[completions.size()]);
    }

    /**
     * System keys and the navigation codes are not forwarded, and neither is any key when the box
     * cannot take focus.
     */
    private boolean forwardKeyToQueryBox(int keyCode, KeyEvent event) {
        if ((event.isSystem() || isNavigationKey(keyCode)))
            return false;
        LogUtils.logDebug("QSB.SearchView", "Forwarding key to query box: " + event);
        return queryText.requestFocus() ? queryText.dispatchKeyEvent(event) : false;
    }

    /**
     * The five consecutive key codes 19 to 23 count as navigation.
     */
    private boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return true;
            default:
                return false;
        }
    }

    /**
     * The images are cleared from the views before the bitmaps are recycled, because an ImageView
     * still holding a recycled bitmap would fail when it next draws.
     */
    public void resetBackground() {
        if (searchActive) {
            queryText.disableSuggestions();
            searchActive = false;
            if (searchBitmapView != null) {
                searchBitmapView.setImageBitmap(null);
            }
            if(clearButton != null) {
                clearButton.setImageBitmap(null);
            }
            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }
            if(searchIcon != null){
                searchIcon.setImageBitmap(null);
            }
            if(blurBitmap2 != null){
                blurBitmap2.recycle();
                blurBitmap2 = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldWidth = getMeasuredWidth();
        int oldHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Launcher.isBlurEnabled()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (oldWidth != width || oldHeight != height) {
                new BlurTask(this).execute(this.getContext());
            }
        }
    }

    public void showSearchBar() {
        if (!searchActive) {
            queryText.requestFocus();
            searchActive = true;
            queryText.enableSuggestions();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!layoutReady) {
            if (System.currentTimeMillis() - layoutTime > 100) {
                layoutReady = true;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The first argument is stored in blurBitmap and the second in blurBitmap2; blurBitmap then
     * goes to the header views and blurBitmap2 to the search icon.
     */
    public void setBitmaps(Bitmap blurBitmap2, Bitmap blurBitmap) {
        setTextViewHint(LauncherConfig.appTitle);
        this.blurBitmap = blurBitmap2;
        this.blurBitmap2 = blurBitmap;
        int headerHeight = headerLayout.getHeight();
        // A header with height 0 is not laid out yet, so the bitmap is parked on clearButton with
        // no animation. animateHide moves it to searchBitmapView later.
        if (headerHeight != 0) {
            if (this.blurBitmap != null) {
                searchBitmapView.setImageBitmap(this.blurBitmap);
                clearButton.setVisibility(View.GONE);
            }
            // The header slides down from one header height above into place in 300 ms. The bitmap
            // view slides down by 1.3 header heights in 400 ms; with a 120 px header that is 156
            // px.
            TranslateAnimation containerAnimation = new TranslateAnimation(0.0f, 0.0f, -headerHeight, 0.0f);
            containerAnimation.setDuration(300);
            headerLayout.startAnimation(containerAnimation);

            TranslateAnimation bitmapAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, headerHeight * 1.3f);
            bitmapAnimation.setDuration(400);
            bitmapAnimation.setAnimationListener(new ShowAnimationListener(this, headerHeight));
            searchBitmapView.startAnimation(bitmapAnimation);

            if(suggestionsLayout.getVisibility() == View.VISIBLE){
                AlphaAnimation suggestionAnimation = new AlphaAnimation(0, 1);
                suggestionAnimation.setDuration(300);
                suggestionsLayout.startAnimation(suggestionAnimation);
            }
        } else {
            if (this.blurBitmap != null) {
                clearButton.setImageBitmap(this.blurBitmap);
                clearButton.setVisibility(View.VISIBLE);

            }
        }
        if (this.blurBitmap2 != null) {
            searchIcon.setImageBitmap(this.blurBitmap2);
        }
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
        showSearchBar();
    }

    /**
     * Mirrors setBitmaps: the header slides up by its own height, the bitmap view slides up from
     * one header height below, and visible suggestions fade out, all in 300 ms.
     */
    public void animateHide(Runnable endAction) {
        hideKeyboardSuggestions();
        int headerHeight = headerLayout.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -headerHeight);
        animation.setDuration(300);
        headerLayout.startAnimation(animation);

        if(clearButton.getVisibility() == View.VISIBLE){
            if (blurBitmap != null) {
                searchBitmapView.setImageBitmap(blurBitmap);
                clearButton.setVisibility(View.GONE);
            }
        }

        TranslateAnimation paperAnimation = new TranslateAnimation(0.0f, 0.0f, headerHeight, 0.0f);
        paperAnimation.setDuration(300);
        searchBitmapView.startAnimation(paperAnimation);
        if(suggestionsLayout.getVisibility() == View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(300);
            suggestionsLayout.startAnimation(alphaAnimation);
        }

        // The end action is attached to the header animation only.
        animation.setAnimationListener(new HideAnimationListener(this, endAction));
    }

    /**
     * Besides hiding the view, this recycles both blur bitmaps through resetBackground.
     */
    public void hide() {
        setVisibility(View.GONE);
        resetBackground();
    }

    /**
     * Every derived color keeps the base hue and changes only saturation and value, and HSVToColor
     * returns it fully opaque. For s=0.5, v=0.8 the steps give: hint s 0.44 v 0.87; background s
     * 0.56 v 0.74; icon s 0.72 v 0.62; suggestion text s 1.0 v 0.5; divider v 0.42; cursor v 0.49;
     * icon base v 0.47.
     */
    public void setSearchBaseColor(int color) {
        queryText.setText("");
        resetBackground();
        baseColor = color;
        headerLayout.setBackgroundColor(baseColor);
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        float s = hsv[1];
        float v = hsv[2];
        hsv[1] = s * 8 / 9;
        hsv[2] = Math.min(v + 0.07f, 1.0f);
        hintTextColor = Color.HSVToColor(hsv);
        queryText.setHintTextColor(hintTextColor);
        hsv[2] = Math.min(hsv[2], 1.0f);
        if (s < 0.25f) {
            hsv[1] = s * 11 / 10;
        } else {
            hsv[1] = Math.min(s * 10 / 9, 1.0f);
        }
        // The background, icon and suggestion-text steps each start again from the original s and
        // v rather than the previous result, with saturation capped at 1 and value floored at 0.
        hsv[2] = Math.max(v - 0.06f, 0.0f);
        backgroundColor = Color.HSVToColor(hsv);
        if (s <= 0.2f) {
            hsv[1] = s * 5 / 4;
        } else {
            hsv[1] = Math.min(s * 13 / 9, 1.0f);
        }
        hsv[2] = Math.max(v - 0.18f, 0.0f);
        iconColor = Color.HSVToColor(hsv);
        searchBackground.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        if (s < 0.05f) {
            hsv[1] = 2 * s;
        } else if (s < 0.15f) {
            hsv[1] = 1.5f * s;
        } else if (s < 0.25f) {
            hsv[1] = 1.6f * s;
        } else {
            hsv[1] = Math.min(2 * s, 1.0f);
        }
        hsv[2] = Math.max(v - 0.3f, 0.0f);
        suggestionTextColor = Color.HSVToColor(hsv);
        hintView.setTextColor(suggestionTextColor);
        suggestionsLayout.setBackgroundColor(suggestionTextColor);
        // Divider, cursor and icon base go on from the suggestion-text color, each using the value
        // from the step before.
        hsv[2] = hsv[2] * 0.8f + 0.02f;
        dividerColor = Color.HSVToColor(hsv);
        hsv[2] = Math.min(hsv[2] * 7 / 6, 1.0f);
        cursorColor = Color.HSVToColor(hsv);
        cursorTintColor = cursorColor;
        hsv[2] = Math.max(hsv[2] - 0.02f, 0f);
        iconBaseColor = Color.HSVToColor(hsv);
    }

    @Override
    public void refreshCorpus() {
        // Reapplies the adapter's own saved state, if it has one, so its rows are rebuilt against
        // the current corpus registry.
        AdapterState state = suggestionsAdapter.getState();
        if (state != null) {
            suggestionsAdapter.restoreState(state);
        }
    }

    /**
     * Crops the part of the blurred screen under the header at its on-screen position, then the
     * part below it down to this view's height. For a 1080×150 header at (0,50) in an 1800 px
     * view, the crops are (0,50,1080,150) and (0,200,1080,1650).
     */
    public void setBlurBackground(Bitmap blurBitmap) {
        if (blurBitmap != null) {
            int[] location = new int[2];
            headerLayout.getLocationOnScreen(location);
            int width = headerLayout.getWidth();
            int height = headerLayout.getHeight();
            Bitmap temp = BitmapUtils.cropBitmap(blurBitmap, location[0], location[1], width, height);
            if (temp != null) {
                Bitmap temp2 = BitmapUtils.applyShade(temp, true);
                headerLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), temp2));
                temp = BitmapUtils.cropBitmap(blurBitmap, location[0], location[1]+height, width, this.getHeight()-height);
                if (temp != null) {
                    temp2 = BitmapUtils.applyShade(temp, false);
                    suggestionsLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), temp2));
                }
                // A translucent alpha is requested once the header crop has succeeded, and a null
                // bitmap asks for an opaque one. If the header crop fails, nothing is posted.
                postBackgroundColor(0x80000000);
            }
        } else {
            postBackgroundColor(0xFF000000);
        }
    }

    public void setBlurredBackground(Bitmap bm) {
        // Does nothing until the view has a non-zero size. The screenshot is shrunk to a quarter,
        // blurred with radius 20 and scaled back up; 1080×1920 becomes 270×480. That keeps the
        // blur cheap, and upscaling softens it further.
        if (Launcher.isBlurEnabled() && bm != null) {
            int w = getWidth();
            int h = getHeight();
            if (w > 0 && h > 0) {
                Bitmap temp = BitmapUtils.scaleBitmap(bm, bm.getWidth() / 4, bm.getHeight() / 4, true);
                if (temp == null) {
                    // If the downscale fails, this falls back to the opaque background without a
                    // blur.
                    setBlurBackground(null);
                } else {
                    Bitmap bmBlur = BitmapUtils.blurBitmap(temp, 20);
                    bmBlur = BitmapUtils.scaleBitmap(bmBlur, bm.getWidth(), bm.getHeight(), true);
                    temp.recycle();
                    setBlurBackground(bmBlur);
                }
            }
        }
    }

    // Posts the new alpha to the handler only when it differs from the current base color's alpha
    private void postBackgroundColor(int a) {
        // For example, with baseColor 0xff123456, an alpha of 0x80000000 differs from 0xff000000
        // and is sent as message 1 in arg1, while 0xff000000 sends nothing.
        int oldA = baseColor & 0xff000000;
        if (oldA != a) {
            Message message = handler.obtainMessage(1);
            message.arg1 = a;
            handler.sendMessage(message);
        }
    }

    // Replaces the alpha channel of the search colors with the given one
    final void applyAlphaColor(int a) {
        queryText.setText("");
        // Keeps each color's RGB and replaces only its top byte; 0xff336699 with 0x80000000
        // becomes 0x80336699. The hint and suggestion-text colors keep their alpha.
        baseColor = (baseColor & 0x00ffffff) | a;
        // Only an opaque alpha repaints the header and suggestion panel with plain colors, which
        // replaces any blurred drawables set by setBlurBackground.
        if (a == 0xff000000) {
            headerLayout.setBackgroundColor(baseColor);
            suggestionsLayout.setBackgroundColor(suggestionTextColor);
        }
        backgroundColor = (backgroundColor & 0x00ffffff) | a;
        iconColor = (iconColor & 0x00ffffff) | a;
        searchBackground.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        dividerColor = (dividerColor & 0x00ffffff) | a;
        cursorColor = (cursorColor & 0x00ffffff) | a;
        cursorTintColor = (cursorTintColor & 0x00ffffff) | a;
        iconBaseColor = (iconBaseColor & 0x00ffffff) | a;
    }
}
