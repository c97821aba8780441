/*
 * Watches selection in a CustomGallery and finishes the hosting activity when the selected
 * position equals the length of GuidedFollower.emptyIntArray.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {

	final CustomGallery gallery;

	GalleryItemSelectListener(final CustomGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view,
			final int position, final long id) {
		// Uses the gallery's own selection, not the position argument; the gallery's context must
		// be an Activity for the cast.
		if (gallery.getSelectedItemPosition() == GuidedFollower.emptyIntArray.length) {
			((Activity) gallery.getContext()).finish();
		}
	}

	@Override
	public void onNothingSelected(final AdapterView adapterView) {

	}

}
