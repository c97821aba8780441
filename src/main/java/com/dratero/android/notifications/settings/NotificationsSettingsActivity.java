/*
 * Shows the apps split into an enabled section and a disabled section, loading them in a
 * background task and opening each app's settings on tap. onCreate measures pixel sizes, and init
 * binds views and starts the loading animation. requestData then builds the DragListAdapter and
 * starts LoadSettingsTask, while fillListData turns appList into the parallel lists the adapter
 * draws. appCollection.appMap, keyed by package name, is shared by the click handler, the adapter
 * callback and onActivityResult, so all three work on the same App objects. Edit mode is passed to
 * the adapter through setisEdit. Returning from an app's settings passes only that app to the
 * adapter's updateList.
 */
package com.dratero.android.notifications.settings;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.LayoutMetrics;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知设置页面
 *
 */
public class NotificationsSettingsActivity extends AbsSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AppCallback {
    DragListView appListView;
    TextView loadingText, loadingHint;
    LinearLayout infoLayout;
    private TextView enabledLabel;
    private TextView disabledLabel;
    private Button editButton;
    private Button doneButton;
    /**
     * True while not in edit mode; editButtonChange flips it together with the button text.
     */
    private boolean notEditing = true;
    private DragListAdapter listAdapter;
    /**
     * Raw list read by fillListData; each entry is cast to App without a check, so it must hold
     * only App objects.
     */
    List appList = new ArrayList();
    /**
     * Section sizes that fillListData only increments; nothing here resets them between fills.
     */
    int enabledCount, disabledCount;
    String enabledTitle, disabledTitle;
    private Intent settingsIntent;
    private View footerView;
    private View headerView;
    /**
     * selectedPackage, selectedKey and appEnabled are captured in onItemClick so onActivityResult
     * can tell whether the opened app's enabled state changed.
     */
    private String selectedPackage;
    private String selectedKey;
    private boolean appEnabled;
    private LoadSettingsTask loadTask;
    AppConfigManager appRepository;
    ListCollection appCollection;
    /**
     * Pixel sizes for the section labels, computed in onCreate before init applies them.
     */
    private int topMargin = 0, leftMargin = 0, bottomMargin = 0, textSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.notificationsSettings);
        footerView = LayoutInflater.from(this).inflate(LayoutIds.appListFooter, null);
        headerView = LayoutInflater.from(this).inflate(LayoutIds.appListHeader, null);
        appCollection = new ListCollection();

        setTitle(StringIds.notificationsSettingsTitle);
        enableReturnButton(true);
        enableRightButton(true, getResources().getString(StringIds.edit), new
                RightButtonClickListener(this));
        // Converted before init runs, because init reads these values for the label margins and
        // text size.
        topMargin = DisplayUtils.toPixels(this, 70);
        leftMargin = DisplayUtils.toPixels(this, 30);
        bottomMargin = DisplayUtils.toPixels(this, 15);
        textSize = DisplayUtils.toPixels(this, 28);
        // init must run before requestData, because requestData sets the adapter on the
        // appListView that init looks up and gives its header and footer.
        init();
        requestData();
    }

    /**
     * 初始化
     */
    public void init() {
        editButton = (Button) findViewById(ViewIds.editButton);
        appListView = (DragListView) findViewById(ViewIds.appList);
        doneButton = (Button) findViewById(ViewIds.doneButton);
        loadingText = (TextView) findViewById(ViewIds.loadingText);
        loadingHint = (TextView) findViewById(ViewIds.loadingHint);
        infoLayout = (LinearLayout) findViewById(ViewIds.infoLayout);
        enabledLabel = (TextView) findViewById(ViewIds.enabledLabel);
        disabledLabel = (TextView) findViewById(ViewIds.disabledLabel);
        // Both labels share one text size. Only the enabled label adds LayoutMetrics.topInset to
        // its top margin, since it sits first.
        enabledLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        disabledLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((LinearLayout.LayoutParams) enabledLabel.getLayoutParams()).setMargins(leftMargin, topMargin + LayoutMetrics.topInset, 0, bottomMargin);
        ((LinearLayout.LayoutParams) disabledLabel.getLayoutParams()).setMargins(leftMargin, topMargin, 0, bottomMargin);
        // The casts assume both loading views have AnimationDrawable backgrounds from the layout.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingText.getBackground();
        frameAnimation.start();
        AnimationDrawable hintAnimation = (AnimationDrawable) loadingHint.getBackground();
        hintAnimation.start();
        appListView.setOnItemClickListener(this);
        editButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The header is added as not selectable, and both header and footer go in before
        // requestData sets the adapter.
        appListView.addHeaderView(headerView, null, false);
        appListView.addFooterView(footerView);
        // The list stays hidden and the loading info stays shown until setListViewVisible(true) is
        // called.
        appListView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.editButton) {
            editButtonChange();
        } else if (v.getId() == ViewIds.doneButton) {
            finish();
        }

    }

    /**
     * edit改变
     */
    public void editButtonChange() {
        // The first call enters edit mode and the next one leaves it. listAdapter must already
        // exist, which requestData in onCreate ensures.
        if (notEditing) {
            editButton.setText(getString(StringIds.finishEdit));
            notEditing = false;
            listAdapter.setisEdit(true);
        } else {
            editButton.setText(getString(StringIds.edit));
            notEditing = true;
            listAdapter.setisEdit(false);
        }
        // Redraws rows so the edit-mode change shows at once.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // The counts are read when the adapter is built, so the adapter receives whatever values
        // they hold at this moment.
        listAdapter = new DragListAdapter(this, appCollection, enabledCount, disabledCount);
        listAdapter.setCallBackListener(this);
        appListView.setAdapter(listAdapter);
    }

    public void setListViewVisible(boolean isVisible) {
        if (isVisible) {
            appListView.setVisibility(View.VISIBLE);
        } else {
            appListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallBack(boolean drag, boolean enable,
                           String enabledText, String disabledText) {

        // The last argument is used as the package key. The drag flag alone decides the new
        // enabled state, which is written back to the map and saved. A key not in the map changes
        // nothing.
        App info = (App) appCollection.appMap.get(disabledText);

        if(info!=null){
            if(drag){
                info.setEnabled(true);
            }else{
                info.setEnabled(false);
            }
            appCollection.appMap.put(disabledText, info);
            info.save();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Header and footer rows have no item key, so taps on them are ignored.
        if (footerView == v || headerView == v) {
            return;
        }
        // The row's itemKey text holds the package name used as the appMap key.
        selectedKey = ((TextView) v.findViewById(ViewIds.itemKey)).getText().toString();
        App info = (App) appCollection.appMap.get(selectedKey);
        if (info != null) {
            selectedPackage = info.getLabel().toString();
            appEnabled = info.isEnabled();
            // A single Intent is created lazily and reused, and putExtra replaces the previous app
            // on each tap.
            if (settingsIntent == null) {
                settingsIntent = new Intent(this, AppSettingsActivity.class);
            }
            settingsIntent.putExtra("app", info.packageName);
            // onActivityResult does not check this request code; it relies on selectedKey instead.
            startActivityForResult(settingsIntent, 0);

        }

    }

    /**
     * 获取数据
     */
    public void requestData() {
        enabledTitle = getString(StringIds.enabledAppsTitle);
        disabledTitle = getString(StringIds.disabledAppsTitle);
        setupAdapter();
        // The task is given the same adapter that was just attached to the list.
        loadTask = new LoadSettingsTask(this, listAdapter);
        loadTask.execute(null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes the activity and then still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // No app has been opened from this screen yet, so there is no row to refresh.
            if (selectedKey == null) return;
            App info = appRepository.getApp(selectedKey);
            // The row is updated when the app is gone (null) or its enabled state differs from the
            // one captured on the click, for example enabled before and disabled now; an unchanged
            // app leaves the list alone.
            if (info == null || appEnabled != info.isEnabled()) {
                appCollection.appMap.put(selectedKey, info);
                listAdapter.updateList(selectedPackage, selectedKey, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A running load task is cancelled with interruption before its references are released.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            loadTask.release();
            loadTask = null;
        }
        if (appCollection != null) {
            appCollection.clear();
        }
        if (listAdapter != null) {
            listAdapter.clearDrawable();
            listAdapter = null;
        }
        if (appRepository != null) {
            appRepository.clear();
        }
        appListView = null;
        super.onDestroy();
    }

    /**
     * Builds index-aligned lists: dragable holds section headers and app labels, while icon and
     * dragKey hold null at each header and the app's icon and package at each label. Example: apps
     * A enabled, B disabled, C enabled give dragable [enabledTitle, A, C, disabledTitle, B],
     * dragKey [null, pA, pC, null, pB], enabledCount +2 and disabledCount +1.
     */
    final void fillListData(List objects, List icon, HashMap appMap, List dragable,
                            List dragKey) {

        // objects receives only the two section titles, not the apps.
        objects.add(enabledTitle);
        objects.add(disabledTitle);

        int count = appList.size();

        // These nulls pair with the enabled header added to dragable, keeping the three lists
        // aligned.
        icon.add(null);
        dragKey.add(null);
        dragable.add(enabledTitle);

        // 初始应用数据
        for (int i = 0; i < count; i++) {
            App info = (App) appList.get(i);
            // The first pass adds enabled apps only, but every app, enabled or not, is put into
            // appMap by package name.
            if (info.isEnabled()) {

                dragable.add(info.getLabel().toString());
                icon.add(info.getIcon());
                dragKey.add(info.packageName.toString());
                enabledCount++;
            }
            appMap.put(info.packageName.toString(), info);
        }


        dragable.add(disabledTitle);
        icon.add(null);
        dragKey.add(null);
        // The second pass appends disabled apps after the disabled header, in appList order.
        for (int i = 0; i < count; i++) {
            App info = (App) appList.get(i);
            if (!info.isEnabled()) {

                dragable.add(info.getLabel().toString());
                icon.add(info.getIcon());
                dragKey.add(info.packageName.toString());
                disabledCount++;
            }

        }

    }
}
