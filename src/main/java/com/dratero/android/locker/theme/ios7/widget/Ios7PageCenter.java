/*
 * Centre lock page that binds a notification list and two labels after inflation and forwards
 * notification work to that list. Each added notification re-reads the label background colour
 * from the theme, and onCenterRefresh fires the selected notification's pending intent before
 * dismissing it. handleLock either resets the theme to its first page or reports the unlock,
 * depending on whether the controller is showing.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.theme.LockerPageCallback;

public class Ios7PageCenter extends FrameLayout implements LockerPageCallback {
    private FmLockNotificationView notificationView = null;
    private LockScreenView lockerController = null;
    private TextView labelOne;
    private TextView labelTwo;
		

    public Ios7PageCenter(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Ios7PageCenter(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getNotificationCount() > 0) {
        }
    }

    public void bindViews() {
        notificationView = (FmLockNotificationView) findViewById(LockerIds.notificationView);
	labelOne = (TextView) findViewById(LockerIds.labelOne);
	labelTwo = (TextView) findViewById(LockerIds.labelTwo);
    }

    @Override
    public void setLockerController(LockScreenView lockerController) {
        this.lockerController = lockerController;
        notificationView.setController(lockerController);
    }

    @Override
    public void addNotification(String packageName, Notification notification) {
        notificationView.addNotification(packageName, notification);
	
	    org.ralvoto.uihelper.ThemeHelper themeHelper = org.ralvoto.uihelper.ThemeHelper.getInstance(getContext(), "key_locker");
        // Both labels take the same colour, refreshed on every notification rather than once.
        labelOne.setBackgroundColor(themeHelper.getLabelBackgroundColor());
        labelTwo.setBackgroundColor(themeHelper.getLabelBackgroundColor());
    }

    @Override
    public void onStatusText(String oldPackageName, String newPackageName) {
       
    }

    @Override
    public void onBatteryChanged() {
        
    }

    public void clearNotifications() {
        notificationView.clearNotifications();
    }

    @Override
    public void onVolumeChanged(int loc, int virtualLocation) {
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onStop() {
        
    }

    @Override
    public void onPause() {
		
    }

    /**
     * When showing, the controller must actually be a LockerController, since it is cast to reach
     * the theme.
     */
    public void handleLock() {
        if (lockerController.isShowing()) {
          System.out.println(" onLock   true");
		  ((LockerController) lockerController).getTheme().resetPage(0);
        } else {
           System.out.println(" onLock   false");
            lockerController.onUnlocked();
        }
    }

    @Override
    public void onShowLockStatus() {
        
    }

    @Override
    public void onTimeTick() {
    }

    @Override
    public void hideWidgetArea() {
    }

    @Override
    public void onCenterRefresh() {
        // Nothing is sent when the list has no pending intent.
        PendingIntent pendingIntent = notificationView.getPendingIntent();
        if (pendingIntent != null) {
            // A failed send is only printed, and the notification is dismissed either way.
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notificationView.dismissNotification();
    }

    @Override
    public void onDestroy() {
       
    }

    /**
     * Reads straight from the notification list, so bindViews must already have run.
     */
    public int getNotificationCount() {
        return notificationView.getNotificationCount();
    }

    public void setOnNotificationSlidListener(ActionListener notificationSlideListener) {
        notificationView.setOnNotificationSlidListener(notificationSlideListener);
    }
}
