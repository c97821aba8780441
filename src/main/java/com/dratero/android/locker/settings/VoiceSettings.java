/*
 * Voice settings screen that shows only the first voice item while sleep is enabled in preferences
 * and the full list otherwise, choosing again in initContent and on each onResume. A broadcast
 * receiver for a refresh action is registered in onCreate and unregistered in onDestroy, which
 * also stops and releases the shared static MediaPlayer.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.ArrayList;
import java.util.List;

public class VoiceSettings extends AbsSettingsActivity {

    private IosLikeListContainer listContainer;
    private ResourceMenuLoader itemFactory;
    private List items;
    /**
     * Holds just the first voice item, added in initContent; final so one list instance is reused.
     */
    private final List selectedItems = new ArrayList();
    private VoiceSettingsReceiver refreshReceiver;
    
    /**
     * Static, so a single player is shared by every instance; onDestroy releases it.
     */
    public static MediaPlayer mp;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyMP(mp);
        unregisterRefreshReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initContent() {
        setTitle(LockerStrings.VOICE_TITLE);
        enableReturnButton(true);
        itemFactory = ResourceMenuLoader.getInstance(this, LockerListIds.MENU_ID,
                LockerListIds.ITEM_STYLE);

        listContainer = new IosLikeListContainer(this);
        items = itemFactory.getItems(LockerListIds.VOICE_ITEMS);
        // Requires the voice list to hold at least one item.
        selectedItems.add(items.get(0));
        updateListContent();
        addView(listContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateListContent();
    }

    private void registerRefreshReceiver() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.dratero.android.screenlocker.REFRESH_SHOW_OR_HIT_SEEKBAR_ACTION");
        refreshReceiver = new VoiceSettingsReceiver(this);
        registerReceiver(refreshReceiver, refreshFilter);
    }

    private void unregisterRefreshReceiver() {
        // Nulling the field after unregistering makes repeat calls do nothing.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    final void updateListContent() {
        if (LockerPrefs.isSleepEnabled(getApplicationContext())) {
            listContainer.setItems(selectedItems);
        } else {
            listContainer.setItems(items);
        }
    }

    /**
     * Stops, then releases; an exception from either call, such as stop on a player in the wrong
     * state, is logged and swallowed.
     */
    public static void destroyMP(MediaPlayer mp) {
        if (mp != null) {
            try {
                mp.stop();
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
