/*
 * Runs a launcher's search panel: a query box, a list of suggestions with sticky headers, a
 * hot-words panel and a colored top bar. setLauncher must run before anything else, because it
 * binds the views, takes the suggestion adapter from QsbApplication, attaches listeners and then
 * applies the corpus and query from the launcher intent and its saved state. A typed query is
 * normalized and fetched in updateSuggestions, which also decides whether the suggestion list or
 * the hot words are visible; a submit turns the text into a VIEW intent for a search URL. The
 * palette lives in static fields shared by every instance: setSearchBaseColor derives it from the
 * launcher background, and applyTint rewrites its alpha when a blurred background is present or
 * absent.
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
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import com.common.search.text.util.QueryNormalizer;
import hk.com.dratero.android.HotWordsView;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.LogUtils;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.CorpusRegistry;
import hk.com.dratero.fmquicksearch.LaunchLogger;
import hk.com.dratero.fmquicksearch.QsbApplication;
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

public class SearchViewNew extends LinearLayout implements SearchBarListener {
    /**
     * Created with no Looper argument, so it runs on the thread that constructs the view;
     * scheduleRefresh posts refreshRunnable here with a delay.
     */
    final Handler handler = new SearchViewHandler(this);
    /**
     * Set by onResumeView and cleared by releaseBlur; it makes the first-resume setup and the
     * bitmap release each run once per resume cycle.
     */
    boolean resumed = false;
    private SearchSource sourceHolder;
    /**
     * When true, the next non-empty updateSuggestions logs a search start and clears the flag, so
     * the start is logged once.
     */
    private boolean pendingLaunch;
    private Corpus corpus;
    /**
     * The "app_data" bundle from the launcher intent, passed to SuggestionIntents.createIntent for
     * every launched suggestion.
     */
    private Bundle appData;
    private Launcher launcher;

    private ImageView leftIcon;
    private ImageView rightIcon;

    /**
     * MIC icon
     */
    private ImageView micIcon;

    QueryTextView queryBox;

    private LinearLayout queryContainer;

    private ImageView clearButton;
    private Drawable clearDrawable;
    private LinearLayout topBar;

    private LinearLayout suggestionPanel;

    private StickyListHeadersListView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    private CorpusChangeListener corpusObserver;
    /**
     * Recycled and cleared by releaseBlur.
     */
    private Bitmap blurBitmapA;
    private Bitmap blurBitmapB;
    private SearchDialog searchDialog;
    protected boolean focusable = true;
    private View hotWordsPanel;
    HotWordsView hotWordsView;
    LinearLayout hotWordsContainer;
    /**
     * False only while setQueryText replaces the text, so text changes made by code can be told
     * apart from typing.
     */
    boolean updatingQuery;
    SuggestionAdapterListener suggestionClickHandler;
    private final Runnable refreshRunnable = new RefreshRunnable(this);
    private final Runnable hideRunnable = new HideRunnable(this);

    /**
     * Static, so every instance shares them; the high byte is alpha, which applyTint replaces, and
     * the low three bytes are RGB, which setSearchBaseColor derives.
     */
    public static int hintTextColor = 0xffffffff;
    public static int panelColor = 0xff919191;
    public static int dropdownColor = 0xFFFFFFFF;
    public static int queryBoxColor = 0XFFFFFFFF;
    public static int hintBackColor = 0xff777777;
    public static int borderColor = 0xff123123;
    public static int iconColor = 0xffffffff;
    public static int baseColor = 0xffffffff;
    public static int buttonColor = 0xffffffff;
    public static int clearIconColor = 0xffffffff;

    public SearchViewNew(Context context) {
        super(context);
    }

    public SearchViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideHotWords() {

        if (hotWordsPanel != null) {
            if (hotWordsPanel.getVisibility() != View.GONE) {
                hotWordsPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the hot words only while the suggestion list exists and is hidden, so the two panels
     * never show together.
     */
    public void showHotWords() {
        if (hotWordsPanel != null) {
            if (hotWordsPanel.getVisibility() != View.VISIBLE && (suggestionList != null && suggestionList.getVisibility() != View.VISIBLE)) {
                hotWordsPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles Back before the input method sees it: DOWN starts tracking and a tracked UP hides
     * the keyboard; a non-empty query is then cleared and the event consumed, while an empty query
     * lets Back go on to the default handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        // Only the first DOWN, not auto-repeats, is tracked; without tracking,
                        // isTracking would reject the matching UP.
                        state.startTracking(event, this);
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled() && state.isTracking(event)) {
                        // The text is read before onBackPressedKey so the decision to consume
                        // depends on the query as it was when Back was released.
                        String queryText = getQueryText();
                        onBackPressedKey();
                        if (queryText != null && !"".equals(queryText)) {
                            queryBox.setText("");
                            return true;
                        }

                    }
                }
            }
            return super.dispatchKeyEventPreIme(event);
    }

    public void setLauncher(Launcher launcher) {
        // The steps run in order. The adapter and queryBox must exist before setupFromIntent and
        // restoreState, because setCorpus and setQueryText use them. The list adapter and
        // observers are attached only after the intent and saved state have set the corpus and
        // query.
        this.launcher = launcher;
        suggestionAdapter = getSearchApp().getSuggestionAdapter();
        suggestionAdapter.setClickHandler(new SuggestionSelectListener(this));
        suggestionClickHandler = new SuggestionAdapterListener(this);
        suggestionAdapter.setDataListener(suggestionClickHandler);
        suggestionAdapter.attachLauncher(launcher);
        queryBox = (QueryTextView) findViewById(R.id.query);
        // The "HotWord" tag tells launchQuery to build a search-engine URL instead of treating the
        // tag as the URL.
        queryBox.setTag("HotWord");
        suggestionList = (StickyListHeadersListView) findViewById(R.id.suggestions_view);
        suggestionList.setSearchView(this);
        suggestionList.setOnKeyListener(new ListKeyListener(this));
        suggestionList.setVisibility(View.INVISIBLE);
        topBar = (LinearLayout) findViewById(R.id.topbar);
        suggestionPanel = (LinearLayout) findViewById(R.id.suggestion);
        queryContainer = (LinearLayout) findViewById(R.id.query_container);
        clearDrawable = getResources().getDrawable(R.drawable.search_bar_bg);
        // A gray filter is applied until setSearchBaseColor replaces it with clearIconColor.
        clearDrawable.setColorFilter(0xFFaaaaaa, PorterDuff.Mode.SRC_IN);
        queryContainer.setBackgroundDrawable(clearDrawable);
        leftIcon = (ImageView) findViewById(R.id.searchbar_left);
        rightIcon = (ImageView) findViewById(R.id.searchbar_right);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        queryBox.addTextChangedListener(new QueryTextWatcher(this));
        queryBox.setOnKeyListener(new QueryKeyListener(this));
        queryBox.setOnFocusChangeListener(new FocusChangeListener(this));
        queryBox.setSuggestionClickListener(new SuggestionSelectListener(SearchViewNew.this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        updatingQuery = true;
        setupFromIntent(launcher.getIntent());
        restoreState(launcher.savedState);
        suggestionAdapter.registerDataSetObserver(new SuggestionsObserver(this));
        suggestionList.setAdapter(suggestionAdapter);
        // Registered here; onAttachedToWindow registers again only while the field is null, so one
        // listener is never added twice.
        corpusObserver = new CorpusChangeListener(this);
        getCorpusRegistry().addObserver(corpusObserver);
        hotWordsPanel = findViewById(R.id.hot_words_panel);
        if (AppUtils.isHotWordEnabled(launcher)) {
            hotWordsPanel.setVisibility(View.VISIBLE);
        } else {
            hotWordsPanel.setVisibility(View.GONE);
        }

        hotWordsView = (HotWordsView) findViewById(R.id.hot_words);
        hotWordsContainer = (LinearLayout) findViewById(R.id.hot_words_container);
        micIcon = (ImageView) findViewById(R.id.mic);
        hotWordsContainer.setOnClickListener(new HotWordsClickListener(this));
        // An alpha of 0x50, which is 80 of 255, makes the hot-words background mostly transparent.
        hotWordsView.getBackground().setAlpha(0x50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The launcher check matters because getCorpusRegistry goes through getSearchApp, which
        // needs the launcher; a view attached before setLauncher skips registration here.
        if (launcher != null && corpusObserver == null) {
            corpusObserver = new CorpusChangeListener(this);
            getCorpusRegistry().addObserver(corpusObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the field after removal lets onAttachedToWindow register a fresh observer if the
        // view is attached again.
        if (corpusObserver != null) {
            getCorpusRegistry().removeObserver(corpusObserver);
            corpusObserver = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean pullDownArmed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches that start below the top bar are tracked.
                if (event.getY() > topBar.getMeasuredHeight()) {
                    pullDownArmed = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (event.getY() > topBar.getMeasuredHeight() && pullDownArmed) {
                    pullDownArmed = false;
                    queryBox.setText("");
                }
                break;
        }
        return true;
    }

    public void setTextViewHint(String hint) {
        queryBox.setHint(hint);

    }

    /**
     * Reads the "corpus" and "query" keys; a null bundle leaves the values set from the intent,
     * and the restored query is not selected.
     */
    protected void restoreState(Bundle inState) {
        if (inState != null) {
            String corpusName = inState.getString("corpus");
            String query = inState.getString("query");
            setCorpus(corpusName);
            setQueryText(query, false);
        }
    }

    private void setupFromIntent(Intent intent) {
        // Takes the corpus from the data URI, the query from "query" and the selection flag from
        // "select_query"; an intent with the select-corpus action also opens the corpus dialog.
        LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "setupFromIntent(" + intent.toUri(0) + ")");
        String corpusName = corpusNameFromUri(intent.getData());
        String query = intent.getStringExtra("query");
        Bundle appSearchData = intent.getBundleExtra("app_data");
        boolean selectQuery = intent.getBooleanExtra("select_query", false);
        setCorpus(corpusName);
        setQueryText(query, selectQuery);
        appData = appSearchData;
        if (isSelectCorpusAction()) {
            showDialog();
        }
    }


    private boolean isSelectCorpusAction() {
        Intent intent = launcher.getIntent();
        return "cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS".equals(intent.getAction());
    }

    // Replaces the select-corpus action of the launcher intent with the global search action.
    final void ensureGlobalSearchAction() {
        Intent intent = launcher.getIntent();
        if ("cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS".equals(intent.getAction())) {
            Intent globalIntent = new Intent(intent);
            globalIntent.setAction("android.search.action.GLOBAL_SEARCH");
            launcher.setIntent(globalIntent);
        }
    }

    private String corpusNameFromUri(Uri uri) {
        if (uri != null && "qsb.corpus".equals(uri.getScheme())) {
            return uri.getAuthority();
        } else {
            return null;
        }
    }

    /**
     * An unknown name logs a warning and gives null, the same as no name; callers treat null as
     * "use the web corpus".
     */
    private Corpus findCorpus(String name) {
        if (name != null) {
            Corpus corpus = getCorpusRegistry().getCorpus(name);
            if (corpus == null) {
                LogUtils.logWarning("search_iv_toolbarQSB.SearchView", "Unknown corpus " + name);
            } else {
                return corpus;
            }
        }
        return null;
    }

    /**
     * Needs suggestionAdapter, so it can run only after setLauncher has fetched the adapter.
     */
    void setCorpus(String corpusName) {
        LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "setCorpus(" + corpusName + ")");
        corpus = findCorpus(corpusName);
        suggestionAdapter.setCorpus(corpus);
    }

    final String getCorpusName() {
        return corpus == null ? null : corpus.getName();
    }

    /**
     * Each service getter below goes through the launcher, so none of them work before
     * setLauncher.
     */
    public QsbApplication getSearchApp() {
        return QsbApplication.getInstance(launcher);
    }

    private SearchSettings getSearchSettings() {
        return getSearchApp().getSearchSettings();
    }

    public CorpusRegistry getCorpusRegistry() {
        return getSearchApp().getCorpusRegistry();
    }

    private SearchLogger getLogger() {
        return getSearchApp().getSearchLogger();
    }

    private SuggestionFetcher getProvider() {
        return getSearchApp().getSuggestionFetcher();
    }

    private LaunchLogger getStats() {
        return getSearchApp().getLaunchLogger();
    }

    /**
     * Returns "" rather than null when the box has no Editable.
     */
    final String getQueryText() {
        Editable editable = queryBox.getText();
        return editable == null ? "" : editable.toString();
    }

    /**
     * updatingQuery is false only while setText runs, which marks this change as coming from code.
     */
    private void setQueryText(String query, boolean selectAll) {
        updatingQuery = false;
        queryBox.setText(query);
        queryBox.setTextSelection(selectAll);
        updatingQuery = true;
    }

    /**
     * The dialog is built once and reused; its owner and listeners are set only when it is
     * created.
     */
    protected void showDialog() {
        if (searchDialog == null) {
            searchDialog = createDialog();
            searchDialog.setOwnerActivity(launcher);
            searchDialog.setOnDismissListener(new DismissListener(this));
            searchDialog.setSearchListener(new DialogCallback(this));
        }
        searchDialog.show(corpus);
    }

    protected SearchDialog createDialog() {
        return new SearchDialog(launcher);
    }

    /**
     * Returns true whenever the text is non-empty, even when launchQuery throws, because the
     * encoding exception is only printed.
     */
    protected boolean submitQuery(int position) {
        boolean canGo = false;
        String queryText = queryBox.getText().toString();
        if (queryText.length() > 0) {
            canGo = true;
            try {
                launchQuery(launcher, queryBox);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return canGo;
    }

    /**
     * Launches the query as a VIEW intent. With the "HotWord" tag, the UTF-8 URL-encoded query is
     * added to the end of the configured search domain, or of SearchHelper.buildSearchUrl when
     * that domain is empty; "a b" becomes "a+b". With any other tag, the tag itself is the URL.
     * NEW_TASK is set because the context need not be an Activity.
     */
    public static void launchQuery(Context context, TextView queryBox) throws UnsupportedEncodingException {
        String queryString = queryBox.getText().toString();
        if (context == null || queryString == null || queryString.length() == 0) {
            return;
        }
        String url = "";
        String encodedQuery = URLEncoder.encode(queryString, "UTF-8");
        url = (String) queryBox.getTag();

        if ("HotWord".equals(url)) {
            if (SearchHelper.searchDomainUrl == null || "".equals(SearchHelper.searchDomainUrl)) {
                url = SearchHelper.buildSearchUrl(context);
            } else {
                url = SearchHelper.searchDomainUrl;
            }
            url += encodedQuery;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Falls back to the registry's web corpus when no corpus is chosen; it can still return null,
     * after logging an error.
     */
    protected Corpus getActiveCorpus() {
        if (corpus != null) {
            return corpus;
        } else {
            Corpus webCorpus = getCorpusRegistry().getWebCorpus();
            if (webCorpus == null) {
                LogUtils.logError("search_iv_toolbarQSB.SearchView", "No web corpus");
            }
            return webCorpus;
        }
    }

    protected boolean hasWebCorpus() {
        Corpus activeCorpus = getActiveCorpus();
        return activeCorpus != null && activeCorpus.isWebCorpus();
    }

    protected Suggestion getSuggestionList() {
        return suggestionAdapter.getCurrentSuggestion();
    }

    /**
     * Moves the adapter's shared suggestion cursor and returns it; with 5 suggestions, position 5
     * logs a warning and gives null.
     */
    protected Suggestion getSuggestion(int position) {
        Suggestion suggestions = getSuggestionList();
        if (suggestions != null) {
            int limit = suggestions.getCount();
            if (position < 0 || position >= limit) {
                LogUtils.logWarning("search_iv_toolbarQSB.SearchView", "Invalid suggestion position " + position + ", count = " + limit);
            } else {
                suggestions.setPosition(position);
                return suggestions;
            }
        }
        return null;
    }

    protected Set getRefinedSet() {
        SuggestionResult result = suggestionAdapter.getResult();
        return result == null ? null : result.getRefinedSet();
    }

    protected void launchIntent(Intent intent) {
        if (intent != null) {
            try {
                launcher.startActivitySafely(intent);
            } catch (RuntimeException e) {
                LogUtils.logErrorWithTrace("search_iv_toolbarQSB.SearchView", "Failed to start " + intent.toUri(0), e);
            }
        }
    }

    /**
     * Logs the launch to the stats with a final argument of 0 (refineQuery passes 1) and to the
     * search logger, then builds the intent with appData and starts it.
     */
    protected boolean launchSuggestion(int position) {
        Suggestion suggestion = getSuggestion(position);
        if (suggestion == null) {
            return false;
        } else {
            LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "Launching suggestion " + position);
            getStats().logSuggestionLaunch(position, suggestion, getRefinedSet(), 0);
            getLogger().logSuggestionClick(suggestion, position);
            suggestion.setPosition(position);
            Intent intent = SuggestionIntents.createIntent(launcher, suggestion, appData);
            launchIntent(intent);
            return true;
        }
    }

    /**
     * Only Enter, Search and D-pad center launch the suggestion at the position; every other key
     * returns false so it can be handled elsewhere.
     */
    protected boolean isSubmitKey(int position, int type, KeyEvent event) {
        switch (type) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                return launchSuggestion(position);
            }
            default:
                return false;
        }
    }

    /**
     * Replaces the query with the suggestion's refine text plus a trailing space, ready for the
     * next word, and fetches at once instead of waiting for the debounce.
     */
    protected void refineQuery(int position) {
        LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "query refine clicked, pos " + position);
        Suggestion suggestions = getSuggestion(position);
        if (suggestions != null) {
            String refine = suggestions.getRefineText();
            if (!TextUtils.isEmpty(refine)) {
                getStats().logSuggestionLaunch(position, suggestions, getRefinedSet(), 1);
                String newQuery = refine + " ";
                setQueryText(newQuery, false);
                updateSuggestions(newQuery);
                queryBox.requestFocus();
            }
        }
    }

    protected int getSuggestionCount() {
        // Returns the list's selected position, not a number of suggestions.
        return suggestionList.getSelectedPosition();
    }

    @Override
    public void onBackPressedKey() {
        // Hides the keyboard once, then ignores later calls until onLayout sees more than 100 ms
        // since then or resetFocusState re-arms it.
        if (layoutReady) {
            queryBox.hideInput();
            layoutReady = false;
            lastLayoutTime = System.currentTimeMillis();
        }
    }

    /**
     * layoutReady and lastLayoutTime together make the keyboard hide once per Back, re-armed by a
     * later layout or by resetFocusState.
     */
    private boolean layoutReady = true;
    private long lastLayoutTime = 0;

    protected void resetFocusState() {
        layoutReady = true;
        queryBox.showInput();
    }

    protected void onWindowFocus(boolean focus) {
    }

    /**
     * Uses the web limit when no corpus is chosen and the corpus limit otherwise.
     */
    private int getSuggestionLimit() {
        SearchSettings settings = getSearchSettings();
        return corpus == null ? settings.getWebSuggestionLimit() : settings.getCorpusSuggestionLimit();
    }

    /**
     * Debounces typing: a pending refresh is removed before a new one is posted, so a burst of
     * keystrokes inside the suggest delay causes one refresh, after the last keystroke.
     */
    final void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        long delay = getSearchSettings().getSuggestDelay();
        handler.postDelayed(refreshRunnable, delay);
    }

    /**
     * A query that normalizes to "" skips the fetch, leaving result null, which hides the list,
     * panel and clear button and shows the hot words if they are enabled. The adapter gets the
     * query before the result so the result is matched to the current text.
     */
    protected void updateSuggestions(String query) {
        String newQuery;
        SuggestionResult result = null;
        newQuery = QueryNormalizer.normalize(query);
        if (!newQuery.equals("")) {
            if (hotWordsPanel != null) {
                if (hotWordsPanel.getVisibility() != View.GONE) {
                    hotWordsPanel.setVisibility(View.GONE);
                }
            }
            result = getProvider().fetch(newQuery, corpus, getSuggestionLimit());
            if (pendingLaunch) {
                pendingLaunch = false;
                Intent intent = launcher.getIntent();
                String intentSource = intent.getStringExtra("source");
                int sourceId = sourceHolder.getSourceId();
                getStats().logSearchStarted(sourceId, intentSource, corpus, result.getCount());
                getSearchApp().flushLogs();
            }
        }
        suggestionAdapter.setQuery(newQuery);
        if (result == null) {
            suggestionList.setVisibility(INVISIBLE);
            if (AppUtils.isHotWordEnabled(launcher)) {
                hotWordsPanel.setVisibility(View.VISIBLE);
            }
            suggestionPanel.setVisibility(GONE);
            clearButton.setVisibility(INVISIBLE);
        } else {
            suggestionList.setVisibility(VISIBLE);
            suggestionPanel.setVisibility(VISIBLE);
            clearButton.setVisibility(VISIBLE);
        }
        suggestionAdapter.setResult(result);
    }

    /**
     * Only an input method in fullscreen mode, which covers the list, gets the first suggestion
     * set as its completions.
     */
    protected void showCompletions() {
        InputMethodManager imm = (InputMethodManager)
                launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isFullscreenMode()) {
            SuggestionResult result = suggestionAdapter.getResult();
            if (result != null) {
                Suggestion suggestions = result.getFirstSuggestion();
                if (suggestions != null) {
                    CompletionInfo[] completions = buildCompletions(suggestions);
                    LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "displayCompletions(" + Arrays.toString(completions) + ")");
                    imm.displayCompletions(queryBox, completions);
                }
            }
        }
    }

    /**
     * With a web corpus, only completable suggestions are offered, and each entry keeps its list
     * index as id and position; with three suggestions where the middle one is not completable,
     * the entries are 0 and 2.
     */
    private CompletionInfo[] buildCompletions(Suggestion suggestions) {
        int size = suggestions.getCount();
        ArrayList<CompletionInfo> completions = new ArrayList<CompletionInfo>(size);
        boolean webCorpus = hasWebCorpus();
        for (int i = 0; i < size; i++) {
            suggestions.setPosition(i);
            if (!webCorpus || suggestions.isCompletable()) {
                String text = suggestions.getDisplayText();
                completions.add(new CompletionInfo(i, i, text));
            }
        }
        return completions.toArray(new CompletionInfo[completions.size()]);
    }

    /**
     * System and D-pad keys stay with the list for navigation; any other key moves focus to the
     * query box and is replayed there, and it is dropped if focus cannot move.
     */
    private boolean forwardKey(int type, KeyEvent event) {
        if (event.isSystem() || isNavigationKey(type)) {
            return false;
        } else {
            LogUtils.logDebug("search_iv_toolbarQSB.SearchView", "Forwarding key to query box: " + event);
            if (queryBox.requestFocus()) {
                return queryBox.dispatchKeyEvent(event);
            } else {
                return false;
            }
        }
    }

    private boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }

    public void releaseBlur() {
        // Runs once per resume; the icons are cleared before the bitmaps are recycled so no view
        // draws a recycled bitmap.
        if (resumed) {
            queryBox.hideInput();
            resumed = false;
            if (leftIcon != null) {
                leftIcon.setImageBitmap(null);
            }
            if (rightIcon != null) {
                rightIcon.setImageBitmap(null);
            }
            if (blurBitmapA != null) {
                blurBitmapA.recycle();
                blurBitmapA = null;
            }
            if (blurBitmapB != null) {
                blurBitmapB.recycle();
                blurBitmapB = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old size is read before super.onMeasure replaces it, so the comparison can find a
        // real change, such as a rotation.
        int oldW = getMeasuredWidth();
        int oldH = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Check if measured size really changed.
        // And take blur background if needed.
        if (Launcher.isBlurCapable()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (oldW != width || oldH != height) {
                BlurTask task = new BlurTask(this);
                task.execute(getContext());
            }
        }
    }

    public void onResumeView() {
        // Only RGB is compared, because applyTint changes baseColor's alpha; the palette is
        // rebuilt only when the background hue changes.
        if ((baseColor & 0x00ffffff) != (launcher.getBackgroundColor() & 0x00ffffff)) {
            setSearchBaseColor(launcher.getBackgroundColor());
        }
        if (launcher.isBrightBackground()) {
            micIcon.setBackgroundResource(R.drawable.ic_color_mic);
        } else {
            micIcon.setBackgroundResource(R.drawable.ic_white_mic);
        }
        // On the first resume after a release, the box takes focus. With hot words enabled they
        // are refreshed if stale and the keyboard stays hidden; otherwise the keyboard opens.
        if (!resumed) {
            queryBox.requestFocus();
            if (AppUtils.isHotWordEnabled(launcher)) {
                if (hotWordsView != null) {
                    hotWordsView.refreshIfStale();
                }
                queryBox.hideInput();
            } else {
                queryBox.showInput();
            }
            setTextViewHint(LauncherConfig.appTitle);
            resumed = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-arms onBackPressedKey once more than 100 ms have passed since it last hid the
        // keyboard.
        if (!layoutReady) {
            if (System.currentTimeMillis() - lastLayoutTime > 100) {
                layoutReady = true;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Derives the palette from the base color in HSV, keeping the hue and making every derived
     * color opaque. Worked example with S=0.5 and V=0.6: the hint gets S 0.444, V 0.67; the button
     * S 0.556, V 0.54; the clear icon S 0.722, V 0.42; the panel S 1.0, V 0.30; the hint
     * background V 0.26; the dropdown and icon V 0.303; the border V 0.283.
     */
    public void setSearchBaseColor(int color) {
        // The query is cleared and the blur released first, so the old bitmaps go before the solid
        // colors take over.
        queryBox.setText("");
        releaseBlur();
        baseColor = color;
        topBar.setBackgroundColor(baseColor);
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        float originalSaturation = hsv[1];
        float originalValue = hsv[2];
        hsv[1] = originalSaturation * 8 / 9;
        hsv[2] = Math.min(originalValue + 0.07f, 1f);

        hintTextColor = Color.HSVToColor(hsv);
        queryBox.setHintTextColor(hintTextColor);

        hsv[2] = Math.min(hsv[2], 1f);
        if (originalSaturation < 0.25f) {
            hsv[1] = originalSaturation * 11 / 10;
        } else {
            hsv[1] = Math.min(originalSaturation * 10 / 9, 1f);
        }
        hsv[2] = Math.max(originalValue - 0.06f, 0f);
        buttonColor = Color.HSVToColor(hsv);

        if (originalSaturation <= 0.20f) {
            hsv[1] = originalSaturation * 5 / 4;
        } else {
            hsv[1] = Math.min(originalSaturation * 13 / 9, 1f);
        }
        hsv[2] = Math.max(originalValue - 0.18f, 0f);
        clearIconColor = Color.HSVToColor(hsv);
        clearDrawable.setColorFilter(clearIconColor, PorterDuff.Mode.SRC_IN);

        if (originalSaturation < 0.05f) {
            hsv[1] = originalSaturation * 2;
        } else if (originalSaturation < 0.15f) {
            hsv[1] = originalSaturation * 1.5f;
        } else if (originalSaturation < 0.25f) {
            hsv[1] = originalSaturation * 1.6f;
        } else {
            hsv[1] = Math.min(originalSaturation * 2, 1f);
        }
        hsv[2] = Math.max(originalValue - 0.30f, 0f);
        panelColor = Color.HSVToColor(hsv);
        suggestionPanel.setBackgroundColor(panelColor);

        // The hint background, dropdown and border are each derived from the panel's value step by
        // step, so they get lighter or darker along with it.
        hsv[2] = hsv[2] * 0.8f + 0.02f;
        hintBackColor = Color.HSVToColor(hsv);

        hsv[2] = Math.min(hsv[2] * 7 / 6, 1f);
        dropdownColor = iconColor = Color.HSVToColor(hsv);

        hsv[2] = Math.max(hsv[2] - 0.02f, 0f);
        borderColor = Color.HSVToColor(hsv);
    }

    @Override
    public void refreshCorpus() {
        // Applies the adapter's pending selection, if there is one, when the corpus registry
        // reports a change.
        SuggestionSelection pending = suggestionAdapter.getPendingSelection();
        if (pending != null) {
            suggestionAdapter.applySelection(pending);
        }
    }

    public void setBlurBackground(Bitmap background) {
        // Crops the background at the top bar's position on screen, so the bitmap must be in
        // screen coordinates; a bar at y=50 with height 150 in a view 1800 tall gives a second
        // crop from y=200 with height 1650. The background is then made translucent with alpha
        // 0x80, while a null background makes it opaque again.
        if (background != null) {
            int topBarLC[] = {0, 0};
            topBar.getLocationOnScreen(topBarLC);
            int topBarWidth = topBar.getWidth();
            int topBarHegiht = topBar.getHeight();
            Bitmap bitmap = BitmapUtils.cropBitmap(background, topBarLC[0], topBarLC[1],
                    topBarWidth, topBarHegiht);
            if (bitmap != null) {
                bitmap = BitmapUtils.applyShade(bitmap, true);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                topBar.setBackgroundDrawable(drawable);

                // The rest of the view below the top bar.
                topBarLC[1] += topBarHegiht;
                topBarHegiht = getHeight() - topBarHegiht;
                bitmap = BitmapUtils.cropBitmap(background, topBarLC[0], topBarLC[1],
                        topBarWidth, topBarHegiht);
                if (bitmap != null) {
                    bitmap = BitmapUtils.applyShade(bitmap, false);
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    suggestionPanel.setBackgroundDrawable(drawable);
                }
                // Reached only when the top-bar crop worked; if that crop fails, the tint stays as
                // it was.
                applyTint(0x80000000);
            }

        } else {
            applyTint(0xff000000);
        }
    }

    /**
     * Sets a blurred copy of the given bitmap as background of this view.
     *
     * @param background the bitmap to blur.
     */
    public void setBackgroundBitmap(Bitmap background) {
        // Does nothing before layout gives a size, because setBlurBackground needs the top bar's
        // real size and position.
        if (!Launcher.isBlurCapable() || background == null) {
            return;
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Scale bitmap down before blur.
        Bitmap scaled = BitmapUtils.scaleBitmap(background,
                background.getWidth() / 4, background.getHeight() / 4, true);
        if (scaled == null) {
            setBlurBackground(null);
        } else {
            Bitmap blurred = BitmapUtils.scaleBitmap(BitmapUtils.blurBitmap(scaled, 20),
                    background.getWidth(), background.getHeight(), true);
            // The small copy is recycled only after the full-size blurred bitmap has been built
            // from it.
            scaled.recycle();
            setBlurBackground(blurred);
        }
    }

    // Replaces the alpha of the search colors with the given one.
    private void applyTint(int tint) {
        // Acts only when the alpha changes; for example, base 0xff3366aa with tint 0x80000000
        // becomes 0x803366aa. An opaque tint also repaints the bar and panel with solid colors,
        // replacing the blurred drawables, and every change clears the query.
        if ((baseColor & 0xff000000) != tint) {

            queryBox.setText("");
            baseColor = (baseColor & 0x00ffffff) | tint;
            if (tint == 0xff000000) {
                topBar.setBackgroundColor(baseColor);
                suggestionPanel.setBackgroundColor(panelColor);
            }
            buttonColor = (buttonColor & 0x00ffffff) | tint;
            clearIconColor = (clearIconColor & 0x00ffffff) | tint;
            clearDrawable.setColorFilter(clearIconColor, PorterDuff.Mode.SRC_IN);

            hintBackColor = (hintBackColor & 0x00ffffff) | tint;

            dropdownColor = (dropdownColor & 0x00ffffff) | tint;
            iconColor = (iconColor & 0x00ffffff) | tint;
            borderColor = (borderColor & 0x00ffffff) | tint;
        }
    }

}
