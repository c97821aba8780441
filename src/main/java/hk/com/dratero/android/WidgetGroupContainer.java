/*
 * Adds a search bar row above the grid inherited from WidgetScrollContainer. The constructor
 * builds the bar in code and inserts it as child 0. onMeasure sizes the bar before the superclass
 * sizes the grid, and onLayout stacks the bar and then the grid. A focus change goes to
 * ContainerHandler as message 101. applyState shows or hides the keyboard. onEnterKey turns the
 * box's text into a search URL opened through the launcher.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.net.URLEncoder;

/**
 * The widget page in group mode (widget mode 1): a search box over the widget grid. Enter
 * searches the web for the box's text; the grid works as in WidgetScrollContainer.
 */
public class WidgetGroupContainer extends WidgetScrollContainer {

    /** The screen density, for the page effects' camera distance. */
    public final float density;
    final EditText searchEditText;
    final View clearTextButton;
    private final LinearLayout searchBar;
    /**
     * Created by a field initializer, so it exists only after the superclass constructor returns.
     */
    private final ContainerHandler handler = new ContainerHandler(this);
    /** 0 the grid, 1 the search box has the focus. */
    private int state;

    public WidgetGroupContainer(Context context, Workspace host) {
        super(context, host);
        // The density is read once here. Later changes to the display are not picked up.
        density = context.getResources().getDisplayMetrics().density;
        searchBar = new LinearLayout(context);
        searchBar.setOrientation(LinearLayout.HORIZONTAL);
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        // IME_ACTION_SEARCH makes the keyboard show a search action instead of a newline.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnFocusChangeListener(new ContainerFocusListener(this));
        searchEditText.setOnKeyListener(new EnterKeyListener(this));
        ImageView clear = new ImageView(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription("clear");
        // INVISIBLE, unlike GONE, keeps the button's space in the bar. The edit text's width
        // therefore does not change when the button shows.
        clear.setVisibility(View.INVISIBLE);
        clear.setOnClickListener(new ClearTextClickListener(this));
        clearTextButton = clear;
        // Width 0 with weight 1 lets the edit text take all the width the clear button leaves.
        searchBar.addView(searchEditText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        searchBar.addView(clear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the bar ahead of widgetLayout, which the superclass constructor already
        // added.
        addView(searchBar, 0);
    }

    @Override
    WidgetScrollLayout createLayout(Context context) {
        // This is called from the superclass constructor, before this class's fields are set. At
        // that point density is 0 and searchEditText is null.
        return new WidgetGroupLayout(context, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED height gives the bar its natural height. Measuring it first lets onLayout
        // read getMeasuredHeight.
        searchBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int barHeight = searchBar.getMeasuredHeight();
        searchBar.layout(0, getPaddingTop(), r - l, getPaddingTop() + barHeight);
        // The grid starts right under the bar, offset by the top padding.
        widgetLayout.layout(0, getPaddingTop() + barHeight, r - l,
                getPaddingTop() + barHeight + widgetLayout.getMeasuredHeight());
    }

    /**
     * How far the child is from the given centre, in widths: 0 in the middle, -1 to 1 beside.
     */
    public float getScrollProgress(int center, View child, int page) {
        // Math.max keeps the divisor at least 1 before the first measure.
        int width = Math.max(getMeasuredWidth(), 1);
        float childCenter = child.getLeft() + child.getMeasuredWidth() / 2.0f;
        // Example: width 480, centre 240, child left 480 and width 480 give a child centre of 720
        // and progress (720 - 240) / 480 = 1. Values beyond that are clamped.
        float progress = (childCenter - center) / width;
        return Math.max(-1.0f, Math.min(1.0f, progress));
    }

    void onSearchFocusChange(View view, boolean hasFocus) {
        // arg1 is 1 when the box gains focus and 0 when it loses it.
        handler.sendMessage(handler.obtainMessage(101, hasFocus ? 1 : 0, 0));
    }

    /**
     * State 1 opens the keyboard on the search box; 0 closes it.
     */
    void applyState(int state) {
        this.state = state;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an InputMethodManager only the state field changes.
        if (imm != null) {
            if (state == 1) {
                imm.showSoftInput(searchEditText, 0);
            } else {
                // Hiding needs the window token, where showing needs the view itself.
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Enter in the search box: the web search for its text starts. False means the key was used.
     */
    boolean onEnterKey(int source) {
        String text = searchEditText.getText().toString().trim();
        // Blank or whitespace-only text starts nothing and returns true.
        if (text.length() == 0) {
            return true;
        }
        // A non-empty configured search URL takes precedence over the one buildSearchUrl makes.
        String base = SearchHelper.searchDomainUrl != null && SearchHelper.searchDomainUrl.length() > 0
                ? SearchHelper.searchDomainUrl : SearchHelper.buildSearchUrl(getContext());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(base + URLEncoder.encode(text, "UTF-8")));
            // NEW_TASK opens the result in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without a launcher no search starts, but the keyboard still closes and false is
            // returned.
            if (host.getLauncher() != null) {
                host.getLauncher().startActivitySafely(intent);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            return true;
        }
        // Once the search has started, the keyboard closes and state returns to 0.
        applyState(0);
        return false;
    }
}
