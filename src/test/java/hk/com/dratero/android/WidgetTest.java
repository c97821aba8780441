/*
 * Exercises the launcher's widget page under Robolectric, with the page turned on in the settings
 * before each test. Widgets are added the way the add menu does it: addWidget registers a provider
 * with the shadow AppWidgetManager, sets the id the launcher's appWidgetHost will allocate, calls
 * pickWidget, binds that id and returns RESULT_OK, then waits for the favorites row with that id.
 * Tests act either with touches sent through the window by CoreTestSupport or with events sent
 * straight to the page's layout, and they check the views' layout params and the stored row that
 * widgetRow reads. findWidget finds the hosted view, and relayout gives the page a fixed 480x800
 * size.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.dratero.android.ui.ios.SettingsScreens;
import hk.com.dratero.fmquicksearch.SearchWidgetProvider;
import hk.com.dratero.fmquicksearch.ui.WidgetSearchView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * With real touches through the window: a widget picked from the add menu is hosted on the
 * widget page, which a swipe shows; a long press edits it, it is moved and resized, and it is back
 * at its place after the launcher is made anew.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends CoreTestBase {

    /** The user has turned the widget page on in the main settings. */
    @Before
    public void turnTheWidgetPageOn() {
        // Runs before every test, so each Launcher is built with the widget page on; the second
        // test flips the same setting again to turn it off.
        SettingsScreens.flip(SettingsScreens.mainSettings(), "widget_page_enable");
    }

    @Test
    public void pickedWidgetIsShownEditedByALongPressMovedResizedAndKept() {
        Start.installSampleApps();
        // Touch mode is set before the activity is built, so the window starts in the same mode as
        // under a real finger.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        // Waits until the model has loaded, so the add path and the page work over the loaded
        // items.
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        int id = addWidget(launcher);
        // Frames give the new widget view time to be laid out before the swipe.
        CoreTestSupport.frames(launcher, 100);

        // The widget page is left of the first page: a swipe to the right shows it.
        Workspace workspace = launcher.workspace;
        // Swipe from x 60 to x 260 at mid height; the widget page reports itself as page -1.
        CoreTestSupport.swipe(launcher, 60, 260, workspace.getHeight() / 2);
        assertEquals(-1, workspace.getCurrentPage());
        WidgetScrollContainer page = (WidgetScrollContainer) workspace.getWidgetContainer();
        AppWidgetHostView widget = findWidget(page);
        assertEquals(id, widget.getAppWidgetId());
        // isShown needs every ancestor visible, and a positive width shows the view was laid out.
        assertTrue(widget.isShown() && widget.getWidth() > 0);

        // A long press edits the page; the widget is dragged one cell right and one down.
        float[] at = CoreTestSupport.center(widget);
        // Down, 700 ms of frames, then up at the same point: a long press, which puts the page in
        // edit mode.
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0], at[1]);
        CoreTestSupport.frames(launcher, 700);
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
        CoreTestSupport.frames(launcher, 100);
        // One cell step is the cell size plus its gap, so a drag from the centre by (stepX, stepY)
        // aims one cell right and one down; the expected cell (1, 1) implies the widget started at
        // (0, 0).
        int stepX = page.getCellWidth() + page.getWidthGap();
        int stepY = page.getCellHeight() + page.getHeightGap();
        drag(launcher, at[0], at[1], at[0] + stepX, at[1] + stepY);
        WidgetContainer.WidgetLayoutParams lp = (WidgetContainer.WidgetLayoutParams) widget.getLayoutParams();
        assertEquals(1, lp.cellX);
        assertEquals(1, lp.cellY);

        // Pulled by its right edge one cell further, it is one cell wider.
        int spanX = lp.spanX;
        int[] loc = new int[2];
        widget.getLocationInWindow(loc);
        // Three pixels inside the right edge is where the drag is taken as a resize; moving by
        // stepX should add one column to spanX.
        float edge = loc[0] + widget.getWidth() - 3;
        float middle = loc[1] + widget.getHeight() / 2f;
        drag(launcher, edge, middle, edge + stepX, middle);
        assertEquals(spanX + 1, lp.spanX);
        // The view's span changes at once but the stored row follows later, so the test waits for
        // spanX + 1 in the row and then checks that its cell stayed (1, 1).
        CoreTestSupport.settle(() -> widgetRow(launcher, id)[2] == spanX + 1);
        assertEquals(1, widgetRow(launcher, id)[0]);
        assertEquals(1, widgetRow(launcher, id)[1]);

        // The launcher made anew over the loaded model hosts it again at its place and size.
        controller.pause().stop().destroy();
        // A second Launcher over the loaded model; the widget must come back from its stored row
        // with the same id, cell and span.
        final Launcher second = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> findWidget((ViewGroup) second.workspace.getWidgetContainer()) != null);
        AppWidgetHostView again = findWidget((ViewGroup) second.workspace.getWidgetContainer());
        assertNotNull("the widget is back", again);
        WidgetContainer.WidgetLayoutParams lp2 = (WidgetContainer.WidgetLayoutParams) again.getLayoutParams();
        assertEquals(id, again.getAppWidgetId());
        assertEquals(1, lp2.cellX);
        assertEquals(1, lp2.cellY);
        assertEquals(spanX + 1, lp2.spanX);
    }

    @Test
    public void theWidgetPageTurnedOffWhileShownGivesWayToTheFirstPage() {
        // Opens the widget page first, so the setting is turned off while the page is showing.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        Workspace workspace = launcher.workspace;
        CoreTestSupport.swipe(launcher, 60, 260, workspace.getHeight() / 2);
        assertEquals(-1, workspace.getCurrentPage());

        // With the search page off, the widget page is turned off in the settings; back on the
        // home screen the first page shows.
        controller.pause();
        // The search page setting is flipped off first, then the widget page setting is flipped
        // again, which turns it off.
        SettingsScreens.flip(SettingsScreens.open(SettingsScreens.mainSettings(), "search_page",
                hk.com.dratero.android.ui.ios.SearchPageSettings.class), "settings_search_page");
        SettingsScreens.flip(SettingsScreens.mainSettings(), "widget_page_enable");
        // Resuming makes the launcher take up the changed settings; after a second of frames the
        // workspace must be on page 0.
        controller.resume();
        CoreTestSupport.frames(launcher, 1000);
        assertEquals(0, workspace.getCurrentPage());
    }

    /** A finger pressed, drawn in steps and lifted, with frames in between. */
    private static void drag(Launcher launcher, float x0, float y0, float x1, float y1) {
        // Four equal moves follow the down: for a one-cell drag each adds stepX / 4. The frames
        // between steps let the drag handling run, and 300 ms after the lift let the drop settle.
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, x0, y0);
        CoreTestSupport.frames(launcher, 50);
        for (int i = 1; i <= 4; i++) {
            CoreTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
            CoreTestSupport.frames(launcher, 50);
        }
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_UP, x1, y1);
        CoreTestSupport.frames(launcher, 300);
    }

    @Test
    public void aWidgetWithASettingsScreenIsAddedWhenThatScreenSaysOk() {
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        // This provider has a configure activity, so after the pick the launcher must start it
        // with ACTION_APPWIDGET_CONFIGURE and must store no row until it answers RESULT_OK.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.ListWidget");
        provider.configure = new ComponentName("com.example.notes", "com.example.notes.ListWidgetSettings");
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        shadowOf(manager).addInstalledProvider(provider);
        launcher.pickWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Binding the id to the provider does the system picker's part before the pick result is
        // returned.
        shadowOf(manager).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        Intent configure = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(provider.configure, configure.getComponent());
        CoreTestSupport.settle(() -> true);
        // No row yet: the widget is only stored once its configuration screen has answered.
        assertNull(widgetRow(launcher, id));
        shadowOf(launcher).receiveResult(configure, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        CoreTestSupport.settle(() -> widgetRow(launcher, id) != null);
        assertNotNull(widgetRow(launcher, id));
    }

    /**
     * The last id given to the host; each addWidget call increments it before use, so two calls in
     * one test give two different ids.
     */
    private static int lastId;

    /** Picks a widget through the add menu's path and waits for its row; returns its id. */
    static int addWidget(Launcher launcher) {
        // A plain provider with no configure activity, so the pick alone adds the widget.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NoteWidget");
        provider.minWidth = 10;
        provider.minHeight = 10;
        return addWidget(launcher, provider);
    }

    static int addWidget(Launcher launcher, AppWidgetProviderInfo provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        shadowOf(manager).addInstalledProvider(provider);

        // The host under Robolectric hands out a set id: each widget gets the next one.
        android.appwidget.AppWidgetHost host = org.robolectric.util.ReflectionHelpers.getField(launcher, "appWidgetHost");
        // The host is the launcher's private appWidgetHost field, reached by reflection to set the
        // id it will allocate.
        shadowOf(host).setAppWidgetIdToAllocate(++lastId);
        // The add menu's widget entry asks the system picker for a widget.
        launcher.pickWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // The id in the pick intent is the one the launcher allocated; it is bound to the provider
        // and returned with RESULT_OK, as the system picker would.
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(manager).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The add is done once the favorites table holds a row for this id.
        CoreTestSupport.settle(() -> widgetRow(launcher, id) != null);
        return id;
    }

    /**
     * The app lists its search widget as the system finds widgets (a receiver with its provider
     * XML); picked, it shows the live search box on the widget page, whose typed text suggests an app.
     */
    @Test
    public void searchWidgetIsListedAndHostsTheSearchBox() throws Exception {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        // Lists the app's receivers for ACTION_APPWIDGET_UPDATE with their meta-data, as widget
        // providers are found, and keeps SearchWidgetProvider's entry.
        ResolveInfo receiver = launcher.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(launcher.getPackageName()), PackageManager.GET_META_DATA).stream()
                .filter(r -> r.activityInfo.name.equals(SearchWidgetProvider.class.getName())).findFirst().get();
        // The meta-data under META_DATA_APPWIDGET_PROVIDER holds the id of the provider's XML
        // resource.
        XmlResourceParser xml = launcher.getResources().getXml(receiver.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips to the first start tag, the provider element, whose attributes are read next.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        // Indices 0 and 1 follow the attribute array: minWidth and minHeight as pixel sizes, 0
        // when absent.
        TypedArray size = launcher.getResources().obtainAttributes(xml, new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(launcher, receiver.activityInfo.name);
        provider.minWidth = size.getDimensionPixelSize(0, 0);
        provider.minHeight = size.getDimensionPixelSize(1, 0);

        addWidget(launcher, provider);
        ViewGroup page = (ViewGroup) launcher.workspace.getWidgetContainer();
        // Gives the page a real size so the hosted view is laid out before its child is used.
        relayout(page);
        // The search box is the host view's first child.
        WidgetSearchView box = (WidgetSearchView) findWidget(page).getChildAt(0);
        ((TextView) box.findViewById(R.id.qsb_edit_text)).setText("no");
        // Typing fires the box's suggestion work; 300 ms of looper time lets it run, after which
        // the list must show exactly one suggestion.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ListView suggestions = box.findViewById(R.id.suggestion_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(1, suggestions.getAdapter().getCount());
    }

    /** A widget dragged onto a cell another widget holds stays where it was. */
    @Test
    public void widgetDraggedOntoAnotherKeepsItsCell() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        // Two widgets on the page; the second is expected to sit on a cell other than (0, 0),
        // which the assertion below checks.
        int first = addWidget(launcher);
        int second = addWidget(launcher);
        ViewGroup page = (ViewGroup) launcher.workspace.getWidgetContainer();
        relayout(page);
        WidgetScrollContainer container = (WidgetScrollContainer) page;
        View a = null;
        View b = null;
        // widgetLayout's children may wrap the host views, so findWidget searches each child's
        // subtree and the ids tell the two apart.
        for (int i = 0; i < container.widgetLayout.getChildCount(); i++) {
            AppWidgetHostView w = findWidget(container.widgetLayout.getChildAt(i));
            if (w != null && w.getAppWidgetId() == first) {
                a = w;
            } else if (w != null && w.getAppWidgetId() == second) {
                b = w;
            }
        }
        WidgetContainer.WidgetLayoutParams lpB = (WidgetContainer.WidgetLayoutParams) b.getLayoutParams();
        int cellX = lpB.cellX;
        int cellY = lpB.cellY;
        assertTrue(cellX != 0 || cellY != 0);

        // onDragStart and onDragEnd bracket touches sent straight to widgetLayout, from b's centre
        // over a midpoint to a's centre.
        container.onDragStart();
        touch(container.widgetLayout, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f,
                a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
        container.onDragEnd();
        // b must keep its cell, and a must still be in column 0.
        assertEquals(cellX, lpB.cellX);
        assertEquals(cellY, lpB.cellY);
        assertEquals(0, ((WidgetContainer.WidgetLayoutParams) a.getLayoutParams()).cellX);
    }

    /** A view put on the page where no place is free for its span is not laid over another widget. */
    @Test
    public void viewWithNoFreePlaceIsNotPutOverAWidget() {
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        addWidget(launcher);
        WidgetScrollContainer page = (WidgetScrollContainer) launcher.workspace.getWidgetContainer();
        // The view spans all COLUMN_COUNT columns and every row from (0, 0), so no place beside
        // the existing widget fits it; a null parent after the frames shows it was not added.
        AppWidgetHostView whole = new AppWidgetHostView(launcher);
        whole.setLayoutParams(new WidgetContainer.WidgetLayoutParams(0, 0, IconLayout.COLUMN_COUNT, page.getRowCount()));
        page.addItemView(whole);
        CoreTestSupport.frames(launcher, 100);
        assertNull(whole.getParent());
    }

    /**
     * Four events share one downTime t and come 50 ms apart: down, a move to the midpoint, a move
     * to the end, up.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Measuring with EXACTLY specs and then laying out at 480x800 gives the page and its children
     * bounds without waiting for frames.
     */
    private static void relayout(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first, children in index order, the view itself included: returns the first
     * AppWidgetHostView found, or null.
     */
    static AppWidgetHostView findWidget(View view) {
        if (view instanceof AppWidgetHostView) {
            return (AppWidgetHostView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppWidgetHostView found = findWidget(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** cellX, cellY, spanX of the widget's row, or null. */
    static int[] widgetRow(Launcher launcher, int appWidgetId) {
        // Reads the widget's row through the no-notify favorites URI by appWidgetId; only the
        // first matching row is used.
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "appWidgetId=?", new String[] {String.valueOf(appWidgetId)}, null);
        try {
            // No cursor or no row both give null; the finally block closes the cursor on every
            // path.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return new int[] {c.getInt(c.getColumnIndexOrThrow("cellX")), c.getInt(c.getColumnIndexOrThrow("cellY")),
                    c.getInt(c.getColumnIndexOrThrow("spanX"))};
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
