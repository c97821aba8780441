/*
 * Lists installed players that accept media buttons and lets the user pick the one the widgets
 * control. populateList resolves and sorts the players, moves the system audio player to the top
 * or inserts a system entry there, and builds one menu row per player keyed by its list index. A
 * click parses that key back into an index for selectItem. selectItem stops the old player, saves
 * the choice in the checkSetting preferences and broadcasts CHANGE_SETTING, so MusicAppService
 * re-registers for the new player.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.UiDimens;

import hk.com.dratero.android.music.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MusicSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    private final ItemCallback itemClickListener = new CheckedItemValue(this);
    private IosLikeListContainer listContainer;
    String currentPackage;
    private String currentActivity;
    // Index-aligned with the menu rows: the row keyed "i" selects listItems.get(i).
    List listItems = new ArrayList();
    private String savedPackage = null;
    private boolean paused = false;
    private int selectedIndex = -1;

    // Ignores out-of-range indexes and a null list, as left after onDestroy.
    private void selectItem(int i, boolean isClick) {
        if (i < 0 || listItems == null || i >= listItems.size()) {
            return;
        }
        selectedIndex = i;
        AppItem item = (AppItem) listItems.get(i);
        if (item != null) {

            // Switching players stops the previous one first, so the old player does not keep
            // playing out of the widget's control.
            if (!item.packageName.equals(currentPackage)) {
                MusicButtonReceiver.stopPlayback(getBaseContext(), currentPackage);
            }
            // commit writes synchronously, so the values are stored before the CHANGE_SETTING
            // broadcast below is sent.
            SharedPreferences.Editor ed = getSharedPreferences("checkSetting",
                    android.content.Context.MODE_PRIVATE).edit();
            ed.putString("packageName", item.packageName)
                    .putString("activityName", item.activityName)
                    .putBoolean("isSelectMusic", true);
            ed.commit();

            // The list is refreshed only when the selection held by this screen changes.
            if (currentPackage != item.packageName || currentActivity != item.activityName) {
                currentPackage = item.packageName;
                currentActivity = item.activityName;
                if (listContainer != null) {
                    listContainer.refresh();
                }
            }
            // Broadcast even when the same player is chosen again, so the service always rebuilds
            // its filter.
            sendBroadcast(new Intent(MusicButtonReceiver.CHANGE_SETTING));
            // Only a user click closes the screen; a call with isClick false leaves it open.
            if (isClick) {
                finish();
            }
        }
    }

    @Override
    protected void initContent() {
        // Loads the saved selection before the list is built.
        Context context = getBaseContext();
        currentPackage = MusicPlayerHelper.getMusicPlayerPackage(context);
        currentActivity = MusicPlayerHelper.getMusicPlayerActivity(context);
        setTitle(StringRes.settingsTitle);
        populateList();
    }

    private void populateList() {
        IosLikeListContainer container = new IosLikeListContainer(this);
        List items = new ArrayList();
        Context context = getBaseContext();
        List<ComponentKey> appInfos = PlayerResolver.findMediaReceivers(context);
        List<AppItem> apps = PlayerResolver.loadAppItems(context, appInfos,
                true);

        // Sorting happens before the system player is moved, so that player stays first.
        Collections.sort(apps);
        boolean systemFound = false;
        savedPackage = PlayerResolver.findSystemAudioPlayer(context);

        if (savedPackage != null) {
            // Stops at the first match; remove then add(0) moves it without a duplicate, e.g. a
            // match at index 3 of [A,B,C,S,D] gives [S,A,B,C,D].
            for (int count = apps.size(), i = 0; i < count; ++i) {
                if (savedPackage.equals(apps.get(i).packageName)) {
                    apps.add(0, apps.remove(i));
                    systemFound = true;
                    break;
                }
            }
        }
        // When the system player is not among the resolved apps, an entry using the MUSIC_PLAYER
        // action as both package and activity is put first; MusicButtonReceiver recognises that
        // string.
        if (!systemFound) {
            AppItem item = new AppItem();
            item.icon = MusicPlayerHelper.getDefaultIcon(getBaseContext());
            item.label = getText(StringRes.systemPlayerLabel);
            item.packageName = "android.intent.action.MUSIC_PLAYER";
            item.activityName = "android.intent.action.MUSIC_PLAYER";
            apps.add(0, item);
        }
        listItems = apps;
        int count = listItems.size();
        for (int i = 0; i < count; ++i) {
            AppItem item = (AppItem) listItems.get(i);
            // Each row's key is its index as a string, which onItemClick parses back.
            items.add(new MenuItem2(String.valueOf(i), 4, null, item.label.toString(),
                    itemClickListener));
        }
        container.setItems(items);
        container.getListView().setOnItemClickListener(this);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiDimens.listTopMargin;
        addView(container, lp);
        container.setTitle(StringRes.listTitle);

        String description = getString(StringRes.listDescription);
        container.setDescription(description);
        listContainer = container;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        String value = item.getKey();

        // An "about" key does nothing; a non-numeric key is dropped by the catch below.
        if ("about".equals(value)) {

        } else {
            try {
                selectItem(Integer.parseInt(value), true);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references once destroyed; the null-list check in selectItem covers any late call.
        currentActivity = null;
        currentPackage = null;
        listItems = null;
        listContainer = null;
    }

}
