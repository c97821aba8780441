/*
 * Loads the app list off the UI thread and fills the settings screen with it, in AsyncTask order.
 * onPreExecute allocates five empty containers. doInBackground reloads the shared config and has
 * the activity sort apps into those containers. onPostExecute passes them to the activity's
 * collection, refreshes the adapter and swaps the loading views for the list. Cancellation and
 * release also empty the containers.
 */
package com.dratero.android.notifications.settings;

import android.os.AsyncTask;
import android.view.View;

import com.dratero.android.notifications.NotificationController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the app configuration off the UI thread and hands the sorted lists to the settings screen.
 */
class LoadSettingsTask extends AsyncTask<Void, Void, Void> {
    final NotificationsSettingsActivity activity;
    private DragListAdapter adapter;
    private List appsList;
    private HashMap appMap;
    private List favoriteList;
    private List systemList;
    private List otherList;

    public LoadSettingsTask(NotificationsSettingsActivity activity, DragListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Allocated here on the UI thread, which AsyncTask runs before doInBackground, so the
        // worker always gets non-null containers.
        appsList = new ArrayList();
        systemList = new ArrayList();
        favoriteList = new ArrayList();
        appMap = new HashMap();
        otherList = new ArrayList();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The repository is stored on the activity before reload, and the app list is read only
        // after reload so it reflects fresh data.
        activity.appRepository = NotificationController.getInstance(activity).getConfig();
        activity.appRepository.reload();
        activity.appList = activity.appRepository.getApps();

        // The activity fills these containers in place; the argument order here differs from the
        // order addList takes below.
        activity.fillListData(appsList,
                favoriteList,
                appMap,
                systemList,
                otherList);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // UI-thread step: the filled containers reach the collection before the adapter is told to
        // redraw.
        activity.appCollection.addList(systemList,
                favoriteList,
                otherList,
                appsList,
                appMap);
        adapter.initDate(activity.enabledCount, activity.disabledCount);
        adapter.notifyDataSetChanged();
        activity.infoLayout.setVisibility(View.GONE);
        activity.appListView.setVisibility(View.VISIBLE);
        activity.loadingText.clearAnimation();
        activity.loadingHint.clearAnimation();
        clearData();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        clearData();
    }

    private void clearData() {
        // Each field is null-checked and then nulled, so a second call, such as release after
        // onPostExecute, does nothing.
        if (appsList != null) {
            appsList.clear();
            appsList = null;
        }
        if (systemList != null) {
            systemList.clear();
            systemList = null;
        }
        if (favoriteList != null) {
            favoriteList.clear();
            favoriteList = null;
        }
        if (appMap != null) {
            appMap.clear();
            appMap = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (otherList != null) {
            otherList.clear();
            otherList = null;
        }
    }

    public void release() {
        clearData();
    }


}
