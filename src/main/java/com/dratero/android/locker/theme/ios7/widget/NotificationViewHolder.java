/*
 * Caches the child views of one notification row and fills them from a WidgetInfo. bindViews must
 * run once on a freshly inflated row before bindNotification. It looks up each view, wires the
 * owner's slider and scroller listeners, and applies the theme divider color and the owner's
 * typefaces. bindNotification only sets text, icon and pending intents, so it can be repeated each
 * time the row is recycled.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.view.View;
import android.widget.TextView;

import com.dratero.android.locker.LockerIds;

import mobi.ralvoto.emoji.EmojiParser;

import org.ralvoto.uihelper.ThemeHelper;

public class NotificationViewHolder {
    final FmLockNotificationView owner;
    /**
     * The slider is taken from the unlock view rather than looked up by id.
     */
    FmNewUnlockView unlockView;
    FmNewSliderView sliderView;
    TextView timeView;
    TextView titleView;
    TextView bodyView;
    View iconView;
    View rootView;
    ScrollerSildView scrollerView;
    TextView badgeView;
    /**
     * The top and bottom bars are looked up from the whole row, while the other views come from
     * its notification_content child.
     */
    TextView topBarView;
    TextView bottomBarView;

    protected NotificationViewHolder(FmLockNotificationView owner) {
        this.owner = owner;
    }

    public void bindViews(final View rootView) {       
        // The parameter shadows the field: the field becomes the content child, and the lookups
        // below it go through that child.
        this.rootView = rootView.findViewById(LockerIds.notification_content);
        this.iconView = this.rootView.findViewById(LockerIds.notification_icon);
        this.titleView = (TextView) this.rootView.findViewById(LockerIds.notification_title);
        this.bodyView = (TextView) this.rootView.findViewById(LockerIds.notification_body);
        this.timeView = (TextView) this.rootView.findViewById(LockerIds.notification_time);
        this.unlockView = (FmNewUnlockView) this.rootView.findViewById(LockerIds.notification_unlock);
        this.scrollerView = (ScrollerSildView) this.rootView.findViewById(LockerIds.notification_scroller);
        
        this.badgeView = (TextView) this.rootView.findViewById(LockerIds.notification_badge);
        this.sliderView = this.unlockView.getSliderView();

        // The listeners are the owner's shared instances, so every row reports to the same
        // objects.
        this.sliderView.setmOnKeyStateChangeListener(owner.keyStateListener);
        this.scrollerView.setController(owner.scrollController);
        this.scrollerView
                .setNotificationSildLisenter(owner.slideListener);
        this.scrollerView.setOnScrollItemListener(owner.scrollItemListener);

        this.topBarView = (TextView) rootView.findViewById(LockerIds.notification_top_bar);
        this.bottomBarView = (TextView) rootView.findViewById(LockerIds.notification_bottom_bar);

        // The theme comes from the "key_locker" ThemeHelper instance; both bars get its divider
        // color.
        final ThemeHelper th = ThemeHelper.getInstance(owner.context, "key_locker");
        
        this.topBarView.setBackgroundColor(th.getDividerColor());
        this.bottomBarView.setBackgroundColor(th.getDividerColor());
        
        this.titleView.setTypeface(owner.textTypeface);
        this.bodyView.setTypeface(owner.textTypeface);
        this.timeView.setTypeface(owner.timeTypeface);
        this.badgeView.setTypeface(owner.textTypeface);

    }

    public void bindNotification(WidgetInfo notification) {

        this.timeView.setText(notification.getSummary());
        this.titleView.setText(notification.getTitle());

        this.sliderView.setNotificationIcon(notification.getIcon());

        // A count above 1 is appended. Example: buffer "Hi" with count 3 shows "Hi (3) ".
        if (notification.getCount() > 1) {
            this.bodyView.setText(notification.getBuffer() + " ("
                    + notification.getCount() + ") ");
        } else {
            this.bodyView.setText(notification.getBuffer());
        }
        // Runs after the text is set, since it rewrites the view's current text.
        EmojiParser.getInstance().replaceEmojisInView(this.bodyView);
        // The same intent goes to both the slider and the scroller.
        this.sliderView.setPendingIntent(notification.getIntent());
        this.scrollerView.setNotificationPendingIntent(notification
                .getIntent());

    }

}
