/*
 * Lays out hot search words as a column of randomly colored and sized TextViews, each at a random
 * horizontal offset, and launches a query when one is tapped. init registers a listener with the
 * HotWordsProvider singleton and keeps its word list. refresh only flags needsRelayout and
 * requests layout, and onLayout rebuilds all children when that flag is set. Each rebuild starts
 * at a random word, stops once a word would pass the bottom edge, and slides every word in from
 * the center.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.HotWordsProvider;
import hk.com.dratero.fmquicksearch.ui.SearchViewNew;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class HotWordsView extends ViewGroup implements
		View.OnClickListener {

	Random random = new Random();
	/**
	 * Guards reads of hotWords during a rebuild.
	 */
	Object lock = new Object();

	ArrayList hotWords;
	private final int[] colors = { 0xff7dbd6a, 0xffcd444a, 0xffcf7218,
			0xff389693, 0xffaf8c2e, };
	private final int[] colorResIds = { R.color.hot_word_1, R.color.hot_word_2,
			R.color.hot_word_3, R.color.hot_word_4, R.color.hot_word_5 };
	private final ColorStateList[] colorStates = new ColorStateList[colorResIds.length];

	HotWordsProvider wordProvider;

	private Refreshable wordListener = new HotWordsRefresher(this);

	protected Animation itemAnimation;

	/**
	 * Set by refresh and onMeasure and cleared by onLayout, so a layout pass with the flag unset
	 * leaves the children untouched.
	 */
	private volatile boolean needsRelayout = false;
	
	/**
	 * -1 means no color has been picked yet.
	 */
	private int lastColorIndex = -1;
	/**
	 * Vertical gap between words, in dp. init converts it to pixels into baseTextSizePx.
	 */
	private static int baseTextSize = 5;

	private int baseTextSizePx;

	/**
	 * Time in ms of the last refresh made by refreshIfStale; 0 lets the first call refresh when
	 * words exist.
	 */
	private long lastRefreshTime = 0;
	
	Context context;

	public HotWordsView(Context context) {
		super(context);
		init(context);
	}

	public HotWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		wordProvider = HotWordsProvider.getInstance(context
				.getApplicationContext());
		wordProvider.addListener(wordListener);
		hotWords = wordProvider.getWords();

		this.context = context.getApplicationContext();
		itemAnimation = AnimationUtils.loadAnimation(context, R.anim.search_hot_word);

		baseTextSizePx = AppUtils.dpToPx(this.context, baseTextSize);

		Resources resources = getResources();
		for (int i = 0; i < colorResIds.length; i++) {
			colorStates[i] = resources.getColorStateList(colorResIds[i]);
		}

		refresh();
	}

	@Override
	public void onClick(View view) {
		TextView v = (TextView) view;
		try {
			// The tapped TextView, carrying the text and tag set in onLayout, is handed to
			// launchQuery; an encoding failure is only printed.
			SearchViewNew.launchQuery(context, v);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private ColorStateList nextColor() {
		int r = random.nextInt(colorResIds.length);
		// The same color is never returned twice in a row: a repeated draw moves one index on,
		// e.g. last 2 drawn 2 becomes 3, and last 4 drawn 4 wraps to 0.
		if (lastColorIndex != -1 && r == lastColorIndex) {
			r = (lastColorIndex + 1) % colors.length;
		}
		lastColorIndex = r;
		return colorStates[r];
	}
	
	private int nextTextSize() {
		// Returns 18 to 25 sp.
		return 18 + random.nextInt(8);
	}

	public void refresh() {
		needsRelayout = true;
		this.requestLayout();
	}

	public void refreshIfStale() {
		long now = new Date().getTime();
		// Calls within 300000 ms (five minutes) of the last refresh are ignored; the time is
		// recorded only when there are words to show.
		if ((now - lastRefreshTime) < 300000L) {
			return;
		}
		if (hotWords.size() > 0) {
			lastRefreshTime = now;
			refresh();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!needsRelayout) {
			return;
		}
		needsRelayout = false;
		
		int i;
		// Running slide-in animations from the previous rebuild are cleared before the old
		// children are dropped.
		for (i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != null && child.getAnimation() != null) {
				child.clearAnimation();
			}
		}
		synchronized (lock) {
			int hotWordsCount = hotWords.size();

			if (hotWordsCount == 0) {
				return;
			}
			// random starting hot word.
			int randNumber = random.nextInt(hotWordsCount);

			int childLeft = getPaddingLeft();
			int childTop = getPaddingTop();

			removeAllViews();

			// Words are taken in a ring from randNumber, e.g. with 4 words and start 2 the order
			// is 2, 3, 0, 1. Each map entry becomes one TextView, with the key as text and the
			// value as tag.
			for (int n = 0; n < hotWordsCount; n++) {
				Map<String, String> hotWordItem = (Map<String, String>) hotWords
						.get((randNumber + n) % hotWordsCount);
				for (Map.Entry<String, String> ent : hotWordItem.entrySet()) {
					TextView child_view = new TextView(context);
					child_view.setText(ent.getKey());
					// A value equal to the string "null" tags the view as "HotWord" instead.
					if (!ent.getValue().equals("null")) {
						child_view.setTag(ent.getValue());
					} else {
						child_view.setTag("HotWord");
					}
					// 随机生成字体色
					child_view.setTextColor(nextColor());
					// 随机生成字号
					child_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, nextTextSize());
					child_view.setEllipsize(TextUtils.TruncateAt.END);
					child_view.setSingleLine();
					child_view.setOnClickListener(this);
					// Measured unconstrained, so the width is the full single-line text width.
					child_view.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
					int child_width = child_view.getMeasuredWidth();
					int child_height = child_view.getMeasuredHeight();

					int totalSpace = r - l - child_width - getPaddingLeft()
							- getPaddingRight();
					// With width 480, no padding and a 100 px word, totalSpace is 380 and
					// childLeft falls in 0 to 379. A word as wide as the view or wider keeps the
					// previous left.
					if (totalSpace > 0) {
						childLeft = getPaddingLeft()
								+ random.nextInt(totalSpace);
					}
					// Layout ends at the first word whose bottom plus bottom padding would pass
					// the height less IconLayout.verticalMargin; later words are not shown.
					if (childTop + child_height + getPaddingBottom() > (b - t)
							- IconLayout.verticalMargin) {
						return;
					}
					addView(child_view);
					// Only for entries of the first word map, a word ending within 100 px of the
					// right edge is moved to padding plus 10.
					if (n == 0 && childLeft + child_width > r - l - 100) {
						childLeft = getPaddingLeft() + 10;
					}
					child_view.layout(childLeft, childTop, childLeft
							+ child_width, childTop + child_height);
					// The start offsets center the word horizontally with its bottom at the
					// vertical center, so each word slides out from the middle over 800 ms.
					TranslateAnimation anim = new TranslateAnimation(-childLeft
							+ (r - l) / 2 - child_width / 2, 0, -childTop
							- child_height + (b - t) / 2, 0);
					anim.setDuration(800);
					child_view.startAnimation(anim);
					// The next row starts below this word plus the baseTextSizePx gap.
					childTop += baseTextSizePx + child_height;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every measure pass forces the next onLayout to rebuild, giving new positions and colors.
		needsRelayout = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
