/*
 * Runs UI work for a FavoritesTab, chosen by msg.what, and does nothing when getReferent yields no
 * tab. 10001 reloads favorites and then queues 10004. 10002 and 10005 act on one row whose
 * position comes from the message Bundle. 10003 opens contact options for a position. 10004 sets
 * the add and edit buttons from the static selectionMode. Any other what value is ignored.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ItemDeleteAnimator;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteItemView;
import hk.com.dratero.android.dialer.widget.ItemState;

public class FavoritesMessageHandler extends WeakHandler {
    public FavoritesMessageHandler(final FavoritesTab activity) {
        super(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        final FavoritesTab tab = (FavoritesTab) this.getReferent();
        if (tab == null) {
            return;
        }
        super.handleMessage(msg);
        if (msg.what == 10001) {
            tab.loadFavorites();
            // The button update is queued rather than called directly, so it runs as a later
            // message after loadFavorites has returned.
            sendEmptyMessage(10004);
        } else if (msg.what == 10002) {
            final Bundle bd = msg.getData();
            final int position = bd.getInt("position");
            // Only rows currently attached to favoritesList are scanned. Every child must be a
            // FavoriteItemView whose img_edit view carries its position as an Integer tag. The row
            // whose tag equals the requested position has its left view reset.
            for (int i = 0; i < tab.favoritesList.getChildCount(); i++) {
                final FavoriteItemView favoriteView = (FavoriteItemView) tab.favoritesList.getChildAt(i);
                if (null != favoriteView) {
                    final View imgDelete = favoriteView.findViewById(R.id.img_edit);
                    final int curPosition = (Integer) imgDelete.getTag();
                    if (curPosition == position) {
                        favoriteView.resetLeftView(false);
                    }
                }
            }
        } else if (msg.what == 10003) {
            final Bundle bd = msg.getData();
            final int position = bd.getInt("position");
            tab.showContactOptions((ContactInfo) tab.contactList.get(position));
        } else if (msg.what == 10004) {
            // While editing is true the buttons are left alone. Otherwise selectionMode hides the
            // add button and shows the finish label on the edit button; without selectionMode, add
            // is shown and the edit label is used.
            if (!tab.editing) {
                tab.addButton.setVisibility(FavoritesTab.selectionMode ? View.GONE : View.VISIBLE);
                tab.editButton
                        .setText(FavoritesTab.selectionMode ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
            }
        } else if (msg.what == 10005) {
            final Bundle bd = msg.getData();
            final int position = bd.getInt("position");
            // The row is marked Deleting first, and then an ItemDeleteAnimator is started over
            // favoritesList for that row's ItemState with 300L.
            tab.favoritesAdapter.getItemState(position).setState( ItemState.State.Deleting );
            final ItemDeleteAnimator animator = new ItemDeleteAnimator(tab.favoritesList,
                    tab.favoritesAdapter.getItemState(position),
                    300L);
            animator.start();
        }
    }
}
