/*
 * Widget settings screen listing widget options, filtered or full by the widget-open preference,
 * and rebuilt by a receiver registered in onCreate for REFRESH_UI_WIDGET and removed in onDestroy.
 * Every activity result goes to calculationWidgetSize, which stores the returned app widget ID
 * only if its provider's minimum size scales to 4x1 or 5x1 cells, and shows an error toast
 * otherwise. appWidgetManager is set at the end of initContent, so results must arrive after the
 * content is built.
 */
package com.dratero.android.locker.settings;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetSettings extends AbsSettingsActivity {

    private AppWidgetManager appWidgetManager;
    /**
     * Package-private so WidgetSettings$RefreshWidgetUiReceiver can reload and redisplay the list.
     */
    IosLikeListContainer listContainer;
    List widgetItems;
    ResourceMenuLoader itemFactory;
    private WidgetSettings$RefreshWidgetUiReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_UI_WIDGET");
        refreshReceiver = new WidgetSettings$RefreshWidgetUiReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Every result, whatever its request code, is treated as a widget pick; super is not
        // called.
        calculationWidgetSize(intent, requestCode, resultCode);
    }

    @Override
    protected void initContent() {
        setTitle(LockerStrings.WIDGET_TITLE);
        enableReturnButton(true);
        itemFactory = ResourceMenuLoader.getInstance(this,
                LockerListIds.MENU_ID, LockerListIds.ITEM_STYLE);
        listContainer = new IosLikeListContainer(this);
        listContainer
                .setDescription(getResources().getString(
                        LockerStrings.WIDGET_DESCRIPTION));
        widgetItems = itemFactory.getItems(LockerListIds.WIDGET_ITEMS);
        if (!LockerPrefs.isWidgetOpen(getApplicationContext())) {
            refreshWidgetList();
        } else {
            listContainer.setItems(widgetItems);
        }
        addView(listContainer);

        appWidgetManager = AppWidgetManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    public void calculationWidgetSize(Intent data, int requestCode,
            int resultCode) {
        // Cancelled or data-less results return without a toast.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }

        // A missing ID extra reads as 0 and is looked up like any other; -1 skips the lookup and
        // counts as an unknown widget.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                0);

        AppWidgetProviderInfo appWidgetInfo = appWidgetId == -1 ? null
                : appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo == null) {
            Toast.makeText(this, getString(LockerStrings.WIDGET_SIZE_ERROR),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Index 0 is the horizontal span and index 1 the vertical, scaled from the provider's
            // minimum width and height.
            int[] cellSpans = LockerPrefs.getScaledDimensions(this,
                    appWidgetInfo.minWidth, appWidgetInfo.minHeight);
            int cellSpanh = cellSpans[0];
            int cellSpanv = cellSpans[1];

            // Only one-row widgets four or five cells wide are stored; e.g. a 4x2 widget gets the
            // size error toast.
            if ((cellSpanh == 4 && cellSpanv == 1)
                    || (cellSpanh == 5 && cellSpanv == 1)) {
                LockerPrefs.setWidgetId(getApplicationContext(),
                        appWidgetId);
            } else {
                Toast.makeText(this, getString(LockerStrings.WIDGET_SIZE_ERROR),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the list so widgetItems stays complete, then drops every item titled with the skip
     * string.
     */
    private List filterWidgetItems(List items) {
        List newItems = new ArrayList();
        newItems.addAll(items);

        for (Iterator iterator = newItems.iterator(); iterator.hasNext();) {
            final ListItem item = (ListItem) iterator.next();

            if (getResources().getString(com.dratero.android.locker.LockerStrings.WIDGET_SKIP_TITLE).equals(item.getTitle())) {
                iterator.remove();
            }
        }
        return newItems;
    }

    final void refreshWidgetList() {
        List tempItems = filterWidgetItems(widgetItems);
        listContainer.setItems(tempItems);
    }
}
