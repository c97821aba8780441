/*
 * Orders app items for AbstractAppSorter: favorites come before all non-favorites and rank by
 * their order value, while two non-favorites rank by last-used time, earlier first.
 */
package hk.com.dratero.android;

import android.content.Context;

public class AppSortComparator extends AbstractAppSorter {
	
	public AppSortComparator(Context context) {
		super(context);
	}
	
	@Override
	protected int compare(Context context, SortableItem firstApp, SortableItem secondApp) {

		// When neither is a favorite and the first was used earlier, the initial -1 is what
		// returns; e.g. lastUsed 100 vs 200 gives -1.
		int result = -1;

		// first favorite apps
		if (firstApp.isFavorite() && secondApp.isFavorite()) {
			result = firstApp.getOrder() - secondApp.getOrder();
		} else if (firstApp.isFavorite()) {
			result = -1;
		} else if (secondApp.isFavorite()) {
			result = 1;
		} else {
			// sort by time
			long delta = firstApp.getLastUsed() - secondApp.getLastUsed();
			if (delta > 0) {
				result = 1;
			} else if (delta == 0) {
				result = 0;
			}
		}

		return result;
	}

}
