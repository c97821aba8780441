/*
 * Widget item that adds an app widget id, a span (1x1 by default) and its own cellY to ItemInfo,
 * and sets container to -100 in both constructors. It reads those four columns in loadFromCursor
 * and writes them after the base columns in putLayoutValues, so a row written here reads back the
 * same way.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

public class LauncherAppWidgetInfo extends ItemInfo {

	int appWidgetId;
	AppWidgetHostView hostView = null;
	private int spanX = 1;
	private int spanY = 1;
	/**
	 * Shadows the base cellY: setLocation, setCellY, getCellY and the database columns use this
	 * one, while the parceled base field keeps what ItemInfo.setLocation stored.
	 */
	private int cellY = -1;

	public LauncherAppWidgetInfo(ContentValues item) {
		super(item);
		container = -100L;
	}

	public LauncherAppWidgetInfo(Intent intent) {
		super(intent);
		container = -100L;
	}

	public void setAppWidgetId(int id) {
		appWidgetId = id;
	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	@Override
	public void loadFromCursor(LauncherApplication application, Cursor cursor,
	                           ContentValues cacheValues) {
		super.loadFromCursor(application, cursor, cacheValues);
		// cacheValues holds each column's index in cursor.
		appWidgetId = cursor.getInt(cacheValues.getAsInteger("appWidgetId"));
		spanX = cursor.getInt(cacheValues.getAsInteger("spanX"));
		spanY = cursor.getInt(cacheValues.getAsInteger("spanY"));
		cellY = cursor.getInt(cacheValues.getAsInteger("cellY"));
	}

	@Override
	public void setLocation(long container, int screen, int cellX, int widgetCellY, int cellY, long installTime) {
		super.setLocation(container, screen, cellX, widgetCellY, cellY, installTime);
		this.cellY = widgetCellY;
	}

	@Override
	void putLayoutValues(ContentValues values, long container, int screen, int cellX) {
		super.putLayoutValues(values, container, screen, cellX);
		values.put("cellY", this.cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		values.put("appWidgetId", appWidgetId);
	}

	public int getSpanX() {
		return spanX;
	}

	public void setSpanX(int i) {
		spanX = i;
	}

	public int getSpanY() {
		return spanY;
	}

	public void setSpanY(int j) {
		spanY = j;
	}

	@Override
	public void setCellY(int i) {
		cellY = i;
	}

	@Override
	public int getCellY() {
		return cellY;
	}

	@Override
	public String toString() {
		return (new StringBuilder()).append("AppWidget(id=").append(Integer.toString(appWidgetId))
		       .append(",container=").append(container).append(")").toString();
	}
}
