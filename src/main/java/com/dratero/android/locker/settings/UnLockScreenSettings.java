/*
 * Lock settings screen with two lists: a general list whose first row shows whether the password
 * lock is on, and a timeout list whose first row is tagged with the current require-passcode
 * delay. When the password lock is enabled, opening it without a true "tested" extra hands off to
 * SetPasswordLockActivity with this class's FROME value and closes this screen. Both rows are
 * filled from preferences in initContent and again on each onResume, which then refreshes both
 * containers.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.os.Bundle;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.List;

public class UnLockScreenSettings extends AbsSettingsActivity {

    private List generalItems;
    private List timeoutItems;
    /**
     * Sent as the "frome" extra on the redirect to the password screen.
     */
    public static String FROME = "UnLockScreenSettings";
    private IosLikeListContainer listContainer;
    private IosLikeListContainer timeoutListContainer;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        if (LockerPrefs.isPasswordLockEnabled(getApplicationContext())) {
            // A missing extra counts as false, so a plain launch with the lock on redirects.
            if (!getIntent().getBooleanExtra("tested", false)) {
                Intent intent = new Intent(this, SetPasswordLockActivity.class);
                intent.putExtra("frome", FROME);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void initContent() {
        setTitle(LockerStrings.SCREEN_LOCK_TITLE);
        enableReturnButton(true);
        ResourceMenuLoader factory = ResourceMenuLoader
                .getInstance(this, LockerListIds.MENU_ID, LockerListIds.ITEM_STYLE);

        listContainer = new IosLikeListContainer(this);
        generalItems = factory.getItems(LockerListIds.GENERAL_ITEMS);
        // Detail is set before the items go into the container, so the first render already shows
        // it.
        refreshLockStatus();
        listContainer.setItems(generalItems);
        addView(listContainer);

        timeoutListContainer = new IosLikeListContainer(this);
        timeoutItems = factory.getItems(LockerListIds.TIMEOUT_ITEMS);
        updateTimeoutDisplay();
        timeoutListContainer.setItems(timeoutItems);
        addView(timeoutListContainer);
    }

    private void refreshLockStatus() {
        // Writes to index 0, so the general list must hold at least one item.
        int resId = LockerPrefs.isPasswordLockEnabled(getApplicationContext()) ?
                LockerStrings.PASSWORD_ENABLED :
                LockerStrings.PASSWORD_DISABLED;
        ((ListItem)generalItems.get(0)).setDetail(getString(resId));
    }

    private void updateTimeoutDisplay() {
        // Timeout is in milliseconds and defaults to 0; e.g. 300000 ms is 5 minutes and picks the
        // five-minute label. Any value other than the six listed leaves the row's tag as it was.
        Long timeout = LockerPrefs.getRequirePasscodeTime(getApplicationContext(), 0L);

        if (timeout == 0) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_IMMEDIATE));
        } else if (timeout == 60000) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_1_MINUTE));
        } else if (timeout == 300000) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_5_MINUTES));
        } else if (timeout == 900000) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_15_MINUTES));
        } else if (timeout == 3600000) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_1_HOUR));
        } else if (timeout == 14400000) {
            ((ListItem)timeoutItems.get(0)).setTag(getResources().getString(
                    LockerStrings.TIMEOUT_4_HOURS));
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and needs initContent to have built both containers already.
        refreshLockStatus();
        updateTimeoutDisplay();
        listContainer.refresh();
        timeoutListContainer.refresh();
        super.onResume();
    }
}
