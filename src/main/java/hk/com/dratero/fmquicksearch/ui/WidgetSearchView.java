package hk.com.dratero.fmquicksearch.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import com.common.search.text.util.QueryNormalizer;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.R;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.util.LogUtils;
import hk.com.dratero.android.util.NetworkUtils;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.CorpusRegistry;
import hk.com.dratero.fmquicksearch.QsbApplication;
import hk.com.dratero.fmquicksearch.SearchDialog;
import hk.com.dratero.fmquicksearch.SearchLogger;
import hk.com.dratero.fmquicksearch.SearchSettings;
import hk.com.dratero.fmquicksearch.SearchSource;
import hk.com.dratero.fmquicksearch.Suggestion;
import hk.com.dratero.fmquicksearch.SuggestionFetcher;
import hk.com.dratero.fmquicksearch.SuggestionIntents;
import hk.com.dratero.fmquicksearch.SuggestionResult;
import hk.com.dratero.fmquicksearch.LaunchLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The QSB search widget: a query box with a suggestion list.
 * 
 */
public class WidgetSearchView extends RelativeLayout {

    /**
     * The query text view.
     * 
     */
    QueryTextView queryBox;
    /**
     * List view that displays suggestions.
     */
    private SuggestionsView suggestionsView;
    /**
     * Submit query button.
     */
    private ImageButton submitButton;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Currently selected corpus.
     */
    private Corpus corpus;
    private CorpusObserver corpusObserver;
    private Bundle appData;
    private SearchDialog suggestionPopup;
    private SearchSource sessionTracker;
    private boolean sourcePending;
    private final Handler handler = new Handler();
    private final Runnable suggestionRunnable = new SuggestionRunnable(this);
    private final Runnable dismissRunnable = new DismissRunnable(this);
    /**
     * The background of the search box, when it is empty.
     */
    protected Drawable defaultBackground;
    /**
     * The background of the search box, when it is empty and a non-web corpus
     * is selected.
     */
    protected Drawable hintBackground;
    /**
     * Guard against changes to the text box.
     */
    boolean ignoreTextChanges;
    protected boolean enabled = true;
    /**
     * If true, the next call to clearPendingQuery hides the input.
     */
    boolean pendingClear = false;
    private Launcher launcher;
    private int listHeight;
    
    private int screenHeight = 0;
    private int screenWidth = 0;
    private int sidePadding = 10;
    private int topPadding = 10;
    private int boxHeight = 30;
    private int suggestionsPadding = 10;
    public static int boxWidth;

    public WidgetSearchView(Context context) {
	super(context);
    }

    public WidgetSearchView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public WidgetSearchView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    private Activity getHostActivity() {
	Context context = getContext();
	return (context instanceof Activity) ? (Activity) context : null;
    }

    /**
     * Handles the "Back" key before the IME does, so that a released Back key
     * clears the query focus.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
	if (getHostActivity() != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    KeyEvent.DispatcherState state = getKeyDispatcherState();
	    if (state != null) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
		    state.startTracking(event, this);
		    return true;
		} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
			&& state.isTracking(event)) {
		    clearQueryFocus();
		    return true;
		}
	    }
	}
	return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	int width = getMeasuredWidth();
	final int count = getChildCount();
	int delta = (int) launcher.getResources().getDimension(R.dimen.search_box_out_pedding);
	int boxShadowPedding = topPadding + delta;
	int listHeight = this.listHeight - delta;
	for (int i = 0; i < count; i++) {
	    View child = getChildAt(i);
	    if (child instanceof SuggestionsView) {
		child.layout(suggestionsPadding, (boxShadowPedding << 1) + boxHeight, width
			- suggestionsPadding, (boxShadowPedding << 1) + boxHeight + listHeight);
	    } else {
		if (child.getTag() != null) {
		    child.layout(0, (boxShadowPedding << 1) + boxHeight, width,
			    (boxShadowPedding << 1) + boxHeight + listHeight);
		} else {
		    child.layout(sidePadding, topPadding, width - sidePadding, topPadding + boxHeight);
		}
	    }
	}
    }

    public void setLauncher(Launcher launcher) {
	this.launcher = launcher;
	SuggestionFocusListener sfl = new SuggestionFocusListener(this);
	suggestionAdapter = getSearchApplication().getSuggestionAdapter();
	suggestionAdapter.setClickHandler(new SuggestionClickHandler(this));
	suggestionAdapter.setDataListener(new SuggestionDataListener(this));
	suggestionAdapter.setFocusListener(sfl);
	queryBox = (QueryTextView) findViewById(R.id.qsb_edit_text);
	suggestionsView = (SuggestionsView) findViewById(R.id.suggestion_list);
	suggestionsView.setOnScrollListener(new SuggestionScrollListener(this));
	suggestionsView.setOnKeyListener(new SuggestionKeyListener(this));
	suggestionsView.setOnFocusChangeListener(sfl);
	suggestionsView.setVisibility(INVISIBLE);

	submitButton = (ImageButton) findViewById(R.id.qsb_submit);

	queryBox.addTextChangedListener(new QueryTextWatcher(this));
	queryBox.setOnKeyListener(new QueryKeyListener(this));
	queryBox.setOnFocusChangeListener(new QueryFocusListener(this));
	queryBox.setSuggestionClickListener(new SuggestionClickHandler(this));

	defaultBackground = queryBox.getBackground();

	submitButton.setOnClickListener(new SubmitClickListener(this));

	ignoreTextChanges = true;
	setupFromIntent(this.launcher.getIntent());
	restoreState(this.launcher.savedState);

	suggestionAdapter.registerDataSetObserver(new SuggestionDataObserver(this));
	suggestionsView.setAdapter(suggestionAdapter);

	corpusObserver = new CorpusObserver(this);
	getCorpusRegistry().addObserver(corpusObserver);
	setTextAndSuggestionListArea();
    }

    /**
     * Consumes all touch events so that they are not passed down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	super.onTouchEvent(event);
	return true;
    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	if (launcher != null && corpusObserver == null) {
	    corpusObserver = new CorpusObserver(this);
	    getCorpusRegistry().addObserver(corpusObserver);
	}
    }

    @Override
    protected void onDetachedFromWindow() {
	if (corpusObserver != null) {
	    getCorpusRegistry().removeObserver(corpusObserver);
	    corpusObserver = null;
	}
	super.onDetachedFromWindow();
    }

    @SuppressWarnings("deprecation")
    public void setTextAndSuggestionListArea() {
	if (null == launcher) {
	    return;
	}
	// static layout
	topPadding = 10;
	boxHeight = launcher.getResources().getDimensionPixelSize(R.dimen.search_box_height);

	DisplayMetrics dm = new DisplayMetrics();
	launcher.getWindowManager().getDefaultDisplay().getMetrics(dm);
	screenHeight = dm.heightPixels;
	screenWidth = dm.widthPixels;
	listHeight = screenHeight * 292 / 480;
	topPadding = (screenHeight * topPadding) / 480;
	if (!LauncherConfig.padMode)
	    sidePadding = launcher.getResources().getDimensionPixelSize(R.dimen.search_side_pedding);
	else
	    sidePadding = screenWidth * 2 / 7;
	suggestionsPadding = launcher.getResources().getDimensionPixelSize(
		R.dimen.search_side_pedding);
	boxWidth = screenWidth - (suggestionsPadding << 1);

	Bitmap voiceButtonImg = ((BitmapDrawable) launcher.getResources().getDrawable(
		R.drawable.btn_voice)).getBitmap();
	Bitmap submit_arrow = ((BitmapDrawable) launcher.getResources().getDrawable(
		R.drawable.search_submit)).getBitmap();
	boxHeight = boxHeight > 22 ? boxHeight : 22;
	int wrapperParam = launcher.getResources().getDimensionPixelSize(
		R.dimen.search_listview_background_radius);
	if (LauncherConfig.padMode && screenWidth - (sidePadding << 1) < 334) {
	    sidePadding = (screenWidth - 334) >> 1;
	}
	int arrowWidth = submit_arrow.getWidth() * 2 / 3;
	int spaceWidth = screenWidth - (sidePadding << 1)
		- (voiceButtonImg.getWidth() + submit_arrow.getWidth())
		- (wrapperParam / 2 > arrowWidth ? wrapperParam / 2
			: arrowWidth);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spaceWidth, boxHeight);
	queryBox.setLayoutParams(params);
	updateHint(null);
	suggestionsView.setBackgroundRadius(wrapperParam);
    }

    private void updateHint(String text) {
	LauncherConfig.getInstance(launcher);
	queryBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (boxHeight) / 2);
	if (null == text) {
	    queryBox.setHint(LauncherConfig.appTitle);
	    return;
	}
	queryBox.setHint(text);
    }

    /**
     * Restores the search view's inner state from an instance state
     * {@link Bundle}.
     */
    protected void restoreState(Bundle bundle) {
	if (bundle != null) {
	    String corpusName = bundle.getString("corpus");
	    String query = bundle.getString("query");
	    setCorpus(corpusName);
	    setQueryText(query, false);
	}
    }

    /**
     * Sets up the UI elements from the given intent.
     * 
     * @param intent A search intent, possibly with the QSB_AND_SELECT_CORPUS
     *            action.
     */
    private void setupFromIntent(Intent intent) {
	LogUtils.logDebug("QSB.SearchView", "setupFromIntent(" + intent.toUri(0) + ")");
	// Pull the selected corpus from the intent
	String corpusName = corpusNameFromUri(intent.getData());
	String query = intent.getStringExtra(SearchManager.QUERY);
	Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
	boolean selectQuery = intent.getBooleanExtra(SearchManager.EXTRA_SELECT_QUERY, false);
	setCorpus(corpusName);
	setQueryText(query, selectQuery);
	this.appData = appData;
	if (isSelectCorpusAction()) {
	    showPopup();
	}
    }

    /**
     * @return true if the QSB was launched with the QSB_AND_SELECT_CORPUS
     *         action.
     */
    private boolean isSelectCorpusAction() {
	return "cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS".equals(launcher.getIntent().getAction());
    }

    /**
     * If the original intent had the QSB_AND_SELECT_CORPUS action, rewrite it
     * to a regular global search intent.
     */
    final void rewriteIntent() {
	Intent intent = launcher.getIntent();
	if ("cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS".equals(intent.getAction())) {
	    Intent newIntent = new Intent(intent);
	    newIntent.setAction(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
	    launcher.setIntent(newIntent);
	}
    }

    /**
     * Gets the corpus name from an intent.
     */
    private String corpusNameFromUri(Uri uri) {
	if (uri != null && "qsb.corpus".equals(uri.getScheme())) {
	    return uri.getAuthority();
	}
	return null;
    }

    /**
     * Gets the corpus that corresponds to a certain name.
     * 
     * @param name The name of a corpus.
     * @return The corpus corresponding to the given name, or null if it is not
     *         a valid corpus.
     */
    private Corpus findCorpus(String name) {
	if (name != null) {
	    Corpus corpus = getCorpusRegistry().getCorpus(name);
	    if (corpus == null) {
		LogUtils.logWarning("QSB.SearchView", "Unknown corpus " + name);
	    } else {
		return corpus;
	    }
	}
	return null;
    }

    /**
     * Selects a corpus and updates the UI.
     * 
     * @param name The name of the corpus, as given by {@link Corpus#getName()} .
     */
    void setCorpus(String name) {
	LogUtils.logDebug("QSB.SearchView", "setCorpus(" + name + ")");
	corpus = findCorpus(name);

	suggestionAdapter.setCorpus(corpus);
	onQueryEmptyChanged(getQueryText().length() == 0);
    }

    /**
     * Gets the name of the currently selected corpus.
     * 
     * @return The name of the currently selected corpus.
     */
    final String getCorpusName() {
	return (corpus == null) ? null : corpus.getName();
    }

    /**
     * @return The current query text.
     */
    final String getQueryText() {
	Editable q = queryBox.getText();
	return q == null ? "" : q.toString();
    }

    /**
     * Returns the QSB application.
     */
    public QsbApplication getSearchApplication() {
	return QsbApplication.getInstance(launcher);
    }

    /**
     * Replaces the contents of the query text box.
     * 
     * @param query The new query.
     * @param selectAll If true, the new query will be fully selected.
     */
    private void setQueryText(String query, boolean selectAll) {
	ignoreTextChanges = false;
	queryBox.setText(query);
	queryBox.setTextSelection(selectAll);
	ignoreTextChanges = true;
    }

    protected void onQueryEmptyChanged(boolean empty) {
	updateBoxBackground(empty);
    }

    /**
     * Show the correct background depending on whether there is text entered in
     * the box.
     * 
     * @param empty True if the box is empty, false otherwise.
     */
    private void updateBoxBackground(boolean empty) {
	if (empty) {
	    if (isWebCorpus()) {
		// When the web corpus is empty, it uses the default background.
		queryBox.setBackgroundDrawable(defaultBackground);
		updateHint(null);
	    } else {
		if (hintBackground == null) {
		    hintBackground = getResources().getDrawable(R.drawable.textfield_corpus_search_bg);
		}
		queryBox.setBackgroundDrawable(hintBackground);
		updateHint((String) corpus.getHintText());
	    }
	} else {
	    queryBox.setBackgroundResource(R.drawable.textfield_search_bg);
	}
	queryBox.setPadding(0, 0, 0, 0);
    }

    /**
     * Shows the search popup for the current corpus.
     */
    protected void showPopup() {
	if (suggestionPopup == null) {
	    suggestionPopup = createPopup();
	    suggestionPopup.setOwnerActivity(launcher);
	    suggestionPopup.setOnDismissListener(new SearchDialogDismissListener(this));
	    suggestionPopup.setSearchListener(new SearchDialogListener(this));
	}
	suggestionPopup.show(corpus);
    }

    protected SearchDialog createPopup() {
	return new SearchDialog(launcher);
    }

    /**
     * Handles behavior after the search button has been pressed.
     * 
     * @return {@code true} if search was launched, {@code false} if not.
     */
    protected boolean submitQuery(int type) {
	if (queryBox.getText().toString().length() > 0) {
	    try {
		openWebSearch(launcher, queryBox.getText().toString());
		clearPendingQuery();
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	    return true;
	}
	return false;
    }

    public static void openWebSearch(final Context context, String query)
	    throws UnsupportedEncodingException {
	if (context == null || query == null || query.length() == 0) {
	    return;
	}
	query = URLEncoder.encode(query, "UTF-8");
	String url = SearchHelper.buildSearchUrl(context) + query;
	boolean networkConnected = NetworkUtils.isNetworkConnected(context);
	if (!networkConnected) {
	    new IosLikeDialogBuilder(context).setTitleResId(R.string.no_connection_title)
		    .setMessageResId(R.string.no_connection_detail)
		    .setIconVisible(false)
		    .setFirstButton(R.string.open_wireless_network, new NoNetworkClickListener())
		    .showDialog();
	} else {
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(url));
	    context.startActivity(intent);
	}
    }

    // helper functions
    /**
     * @return The selected corpus, or else the web corpus, if any.
     */
    protected Corpus getWebCorpus() {
	if (corpus != null) {
	    return corpus;
	} else {
	    Corpus corpus = getCorpusRegistry().getWebCorpus();
	    if (corpus == null) {
		LogUtils.logError("QSB.SearchView", "No web corpus");
	    }
	    return corpus;
	}
    }

    /**
     * @return True if we are currently using the web corpus.
     */
    protected boolean isWebCorpus() {
	Corpus corpus = getWebCorpus();
	return (corpus != null && corpus.isWebCorpus());
    }

    /**
     * Gets the corpus registry.
     */
    public CorpusRegistry getCorpusRegistry() {
	return getSearchApplication().getCorpusRegistry();
    }

    /**
     * @return The current suggestions of the adapter.
     */
    protected Suggestion getCurrentSuggestion() {
	return suggestionAdapter.getCurrentSuggestion();
    }

    /**
     * Gets the suggestion from the current suggestion cursor.
     * 
     * @param position The desired position.
     * @return The suggestion at the given position.
     */
    protected Suggestion getSuggestion(int position) {
	Suggestion query = getCurrentSuggestion();
	Suggestion suggestion = null;
	if (query != null) {
	    int count = query.getCount();
	    if (position >= 0 && position < count) {
		query.setPosition(position);
		suggestion = query;
	    } else {
		LogUtils.logWarning("QSB.SearchView", "Invalid suggestion position " + position
			+ ", count = " + count);
	    }
	}
	return suggestion;
    }

    /**
     * @return The search tracker.
     */
    private SearchLogger getTracker() {
	return getSearchApplication().getSearchLogger();
    }

    /**
     * Start an activity safely, catching exceptions.
     * 
     * @param intent The intent to send to the activity.
     */
    protected void startActivitySafely(Intent intent) {
	if (intent != null) {
	    try {
		launcher.startActivitySafely(intent);
	    } catch (RuntimeException e) {
		LogUtils.logErrorWithTrace("QSB.SearchView", "Failed to start " + intent.toUri(0), e);
	    }
	}
    }

    /**
     * Handles behavior after a suggestion has been clicked.
     * 
     * @param position The position of the clicked suggestion.
     * @return {@code true} if the suggestion was launched, {@code false} if not.
     */
    protected boolean launchSuggestion(int position) {
	Suggestion suggestion = getSuggestion(position);
	if (suggestion != null) {
	    LogUtils.logDebug("QSB.SearchView", "Launching suggestion " + position);
	    getLaunchLogger().logSuggestionLaunch(position, suggestion, getCompletionSet(), 0);
	    getTracker().logSuggestionClick(suggestion, position);
	    suggestion.setPosition(position);
	    startActivitySafely(SuggestionIntents.createIntent(launcher, suggestion, appData));
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * Gets the launch logger.
     */
    private LaunchLogger getLaunchLogger() {
	return getSearchApplication().getLaunchLogger();
    }

    /**
     * Gets the completions of the current suggestion result, or {@code null}
     * if there is no result.
     * 
     * @return Set of completions.
     */
    protected Set getCompletionSet() {
	SuggestionResult result = suggestionAdapter.getResult();
	return result == null ? null : result.getRefinedSet();
    }

    /**
     * Handles pressing of the enter, search or center keys.
     * 
     * @param position The suggestion position.
     * @param keyCode One of {@link KeyEvent#KEYCODE_ENTER},
     *            {@link KeyEvent#KEYCODE_SEARCH} or
     *            {@link KeyEvent#KEYCODE_DPAD_CENTER}.
     * @param event The key event.
     * @return {@code true} if one of these keys was pressed and the suggestion
     *         was launched.
     */
    protected boolean onSearchKey(int position, int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_ENTER:
	case KeyEvent.KEYCODE_SEARCH:
	case KeyEvent.KEYCODE_DPAD_CENTER:
	    return launchSuggestion(position);
	}
	return false;
    }

    /**
     * Refines the query in the text box to the selected suggestion's 'refine'
     * value.
     * 
     * @param position The suggestion position.
     */
    protected void refineQuery(int position) {
	LogUtils.logDebug("QSB.SearchView", "query refine clicked, pos " + position);
	Suggestion suggestion = getSuggestion(position);
	if (suggestion != null) {
	    String query = suggestion.getRefineText();
	    if (!TextUtils.isEmpty(query)) {
		getLaunchLogger().logSuggestionLaunch(position, suggestion, getCompletionSet(), 1);
		query += " ";
		setQueryText(query, false);
		loadSuggestions(query);
		queryBox.requestFocus();
	    }
	}
    }

    /**
     * @return Position of the currently selected suggestion.
     */
    protected int getSelectedSuggestion() {
	return suggestionsView.getSelectedPosition();
    }

    /**
     * Clears focus from the edit text box.
     */
    protected void clearQueryFocus() {
	queryBox.hideInput();
    }

    /**
     * Shows the query input box.
     */
    protected void showQueryInput() {
	queryBox.showInput();
    }

    /**
     * Hook for focus changes.
     * 
     * @param hasFocus True if focus was gained.
     */
    protected void onFocusChanged(boolean hasFocus) {
    }

    /**
     * Hook for suggestions popup visibility changes.
     * 
     * @param shown True if the suggestions popup was shown, false if it was
     *            hidden.
     */
    protected void onPopupVisibilityChanged(boolean shown) {
    }

    private int getSuggestionCount() {
	SearchSettings settings = getSearchSettings();
	return corpus == null ? settings.getWebSuggestionLimit() : settings
		.getCorpusSuggestionLimit();
    }

    /**
     * Gets the currently active search settings.
     */
    private SearchSettings getSearchSettings() {
	return getSearchApplication().getSearchSettings();
    }

    /**
     * Schedules the loading of suggestions for the query that is currently in
     * the query box. Cancels any pending scheduled load.
     */
    final void scheduleSuggestions() {
	handler.removeCallbacks(suggestionRunnable);
	long delay = getSearchSettings().getSuggestDelay();
	handler.postDelayed(suggestionRunnable, delay);
    }

    protected void loadSuggestions(String query) {
	query = QueryNormalizer.normalize(query);
	LogUtils.logDebug("QSB.SearchView",
		"getSuggestions(\"" + query + "\"," + corpus + "," + getSuggestionCount() + ")");

	SuggestionResult result;
	if (!query.equals("")) {
	    result = getSuggestionFetcher().fetch(query, corpus, getSuggestionCount());
	    if (sourcePending) {
		sourcePending = false;
		String source = launcher.getIntent().getStringExtra("source");
		int sourceId = sessionTracker.getSourceId();
		getLaunchLogger()
			.logSearchStarted(sourceId, source, this.corpus, result.getCount());
		getSearchApplication().flushLogs();
	    }
	} else {
	    result = null;
	}

	suggestionAdapter.setQuery(query);
	if (result == null) {
	    suggestionsView.setVisibility(INVISIBLE);
	    submitButton.setImageDrawable(getResources().getDrawable(R.drawable.search_submit_mask));
	    updateHint(null);
	} else {
	    suggestionsView.setVisibility(VISIBLE);
	    if (PackageHelper.getSdkVersion() >= 14) {
		suggestionsView.setBackgroundColor(0xffe4e5e6);
	    } else {
		suggestionsView.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.suggestion_list_background));
	    }
	    submitButton.setImageDrawable(getResources().getDrawable(R.drawable.search_submit));
	}
	suggestionAdapter.setResult(result);
    }

    /**
     * @return The Suggestion fetcher.
     */
    private SuggestionFetcher getSuggestionFetcher() {
	return getSearchApplication().getSuggestionFetcher();
    }

    /**
     * Updates completions based on the current suggestions.
     */
    protected void showCompletions() {
	InputMethodManager imm = (InputMethodManager) launcher
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	if (imm != null && imm.isFullscreenMode()) {
	    SuggestionResult result = suggestionAdapter.getResult();
	    if (result != null) {
		final Suggestion webResult = result.getFirstSuggestion();
		if (webResult != null) {
		    CompletionInfo[] completions = toCompletionInfos(webResult);
		    LogUtils.logDebug("QSB.SearchView",
			    "displayCompletions(" + Arrays.toString(completions) + ")");
		    imm.displayCompletions(queryBox, completions);
		}
	    }
	}
    }

    private CompletionInfo[] toCompletionInfos(Suggestion webResult) {
	int count = webResult.getCount();
	List<CompletionInfo> completions = new ArrayList<CompletionInfo>(count);
	boolean webCorpus = isWebCorpus();
	for (int i = 0; i < count; i++) {
	    webResult.setPosition(i);
	    if (webCorpus && !webResult.isCompletable()) continue;
	    String displayText = webResult.getDisplayText();
	    completions.add(new CompletionInfo(i, i, displayText));
	}
	return completions.toArray(new CompletionInfo[completions.size()]);
    }

    /**
     * Forwards keys that are neither system nor navigation keys to the edit
     * text box.
     * 
     * @param keyCode A keycode.
     * @param event The event.
     * @return {@code true} if the key event was forwarded and handled.
     */
    private boolean forwardKey(int keyCode, KeyEvent event) {
	if (event.isSystem() || isNavigationKey(keyCode)) {
	    return false;
	}
	LogUtils.logDebug("QSB.SearchView", "Forwarding key to query box: " + event);
	if (queryBox.requestFocus()) {
	    return queryBox.dispatchKeyEvent(event);
	}
	return false;
    }

    /**
     * @param keyCode A key code.
     * @return {@code true} if the keycode is one that is used for navigation.
     */
    private boolean isNavigationKey(int keyCode) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_DPAD_UP:
	case KeyEvent.KEYCODE_DPAD_DOWN:
	case KeyEvent.KEYCODE_DPAD_LEFT:
	case KeyEvent.KEYCODE_DPAD_RIGHT:
	case KeyEvent.KEYCODE_DPAD_CENTER:
	    return true;
	}
	return false;
    }

    public void clearPendingQuery() {
	if (pendingClear) {
	    queryBox.hideInput();
	    pendingClear = false;
	}
    }
}
