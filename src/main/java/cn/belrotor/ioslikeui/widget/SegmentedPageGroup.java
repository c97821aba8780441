/*
 * Frame whose child pages are switched by a RadioGroup. Every child starts invisible.
 * setRadioGroup maps radio button ids to page view ids, installs a SegmentedCheckedChangeListener
 * and shows the page for the checked button. showPage shows the children with a given id, notifies
 * the page-shown listener for each, and hides all other children. setRadioGroup takes the first
 * child as the default page, so the pages must already be added when it is called.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

public class SegmentedPageGroup extends FrameLayout {
	RadioGroup radioGroup;
	private View defaultPage;
	private View selectedPage;
	private OnSegmentedPageDataChangedListener dataChangedListener;
	SparseIntArray idToPage = new SparseIntArray();
	private OnPageShownListener pageShownListener;

	public SegmentedPageGroup(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public SegmentedPageGroup(Context context){
		super(context);
		init(context, null, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle){

		// During XML inflation the children are added after the constructor runs, so
		// onFinishInflate repeats this loop once they exist.
		int pagecount = getChildCount();
		for (int i=0; i<pagecount; i++){
			getChildAt(i).setVisibility(INVISIBLE);
		}
	}

	public SegmentedPageGroup(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int pagecount = getChildCount();
		for (int i=0; i<pagecount; i++){
			getChildAt(i).setVisibility(INVISIBLE);
		}
	}

	/**
	 * Sets the data-changed listener on every SegmentedPage child.
	 */
	public void setOnSegmentedPageDataChangedListener(OnSegmentedPageDataChangedListener scl){
		// Only children that are SegmentedPage instances when this is called receive the listener.
		dataChangedListener = scl;
		int pagecount = getChildCount();
		for (int i=0; i<pagecount; i++){
			View child = getChildAt(i);
			if (child instanceof SegmentedPage) ((SegmentedPage)child).setOnSegmentedPageDataChangedListener(scl);
		}
	}

	public void setOnPageShownListener(OnPageShownListener listener) {
		pageShownListener = listener;
	}

	/**
	 * Lengths are checked before any entry is stored, so a mismatch leaves the map unchanged.
	 * Example: keys {a, b} and pages {p, q} map a→p and b→q; a repeated key keeps its last page.
	 */
	private void mapIds(int[] keys, int[] pages){
		if (keys.length != pages.length) throw new RuntimeException();

		for (int i=0; i<keys.length ; i++){
			idToPage.put(keys[i], pages[i]);
		}
	}

	public void setRadioGroup(RadioGroup radioGroup, int[] keys, int[] pages) {
		if (radioGroup == null) throw new NullPointerException();

		mapIds(keys, pages);

		this.radioGroup = radioGroup;
		this.radioGroup.setOnCheckedChangeListener(new SegmentedCheckedChangeListener(this));
		defaultPage = getChildAt(0);
		int originalId = radioGroup.getCheckedRadioButtonId();
		// When the checked button has no mapped page, or the id is 0, the first child is shown.
		if (originalId != 0) {
			// Fall back to the first page when the checked button has no page.
			if (idToPage.indexOfKey(originalId) < 0) {
				selectedPage = defaultPage;
			} else {
				selectedPage = findViewById(idToPage.get(originalId));
			}
		} else {
			selectedPage = defaultPage;
		}
		showPage(selectedPage.getId());
	}

	/**
	 * Every child whose id matches is made visible and reported, so the listener fires once for
	 * each matching child.
	 */
	final void showPage(int id) {
		int pagecount = getChildCount();
		for (int i=0; i<pagecount; i++){
			View child = getChildAt(i);
			if (child.getId() == id) {
				child.setVisibility(VISIBLE);
				if (pageShownListener != null) {
					pageShownListener.onPageShown(child);
				}
			} else {
				child.setVisibility(INVISIBLE);
			}
		}
	}
}
