package hk.com.dratero.android.theme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cn.belrotor.theme.ThemeInfo;
import cn.belrotor.theme.ThemeManager;
import cn.belrotor.theme.ThemeScanner;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;
import hk.com.dratero.android.Start;
import hk.com.dratero.android.cache.PlaceholderBitmap;
import hk.com.dratero.android.hub.HubActivity;
import hk.com.dratero.android.hub.HubActivityTest;
import hk.com.dratero.android.ui.ios.Restarts;
import hk.com.dratero.android.theme.manager.Dimens;
import hk.com.dratero.android.theme.manager.IconIds;
import hk.com.dratero.android.theme.manager.online.AppListActivity;
import hk.com.dratero.android.theme.manager.online.ChangedIconSizeActivity;
import hk.com.dratero.android.theme.manager.online.ThemeManagerBroadcast;
import hk.com.dratero.android.theme.manager.skins.ThemeSettings;
import hk.com.dratero.android.theme.manager.ui.ThemeManagerActivity;
import hk.com.dratero.android.theme.manager.ui.ThemePreviewGalleryView;
import hk.com.dratero.android.theme.manager.ui.ThemeSelectActivity;

import static hk.com.dratero.android.theme.ThemeFixtures.GLASS;
import static hk.com.dratero.android.theme.ThemeFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's Themes row opens the theme manager, whose Apply restarts the launcher with the
 * icons drawn by the theme. The theme manager screens list the app's base theme and an installed theme package, apply
 * one (the launcher's icons then come out with its mask and background), delete one; the
 * broadcast, the theme select and the icon size screens act as their code says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest extends CoreTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    ThemeManager manager;
    final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Start.installSampleApps();
        ThemeFixtures.setAppIcon(mail);
        ThemeFixtures.installGlassTheme();
        // As LauncherApplication does at start.
        manager = ThemeFixtures.newManager(app);
    }

    SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The grid position of the theme with this title. */
    static int indexOf(AdapterView<?> grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((android.widget.TextView) cell.findViewById(R.id.title)).getText().toString()))
                return i;
        }
        return -1;
    }

    @Test
    public void managerListsAppliesAndDeletesThemes() throws Exception {
        ActivityController<ThemeManagerActivity> c = Robolectric.buildActivity(ThemeManagerActivity.class).setup();
        ThemeManagerActivity activity = c.get();
        final AdapterView<?> grid = activity.findViewById(R.id.theme_preview_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        String base = ThemeScanner.getBaseThemeId(app);
        int baseIndex = indexOf(grid, app.getString(R.string.default_theme_name));
        int glass = indexOf(grid, "Glass");
        assertTrue(baseIndex >= 0 && glass >= 0);

        // The base theme cannot be deleted.
        grid.performItemClick(null, baseIndex, 0);
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals(app.getString(R.string.theme_delete_default), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back to the grid, pick the package theme: delete starts its uninstall.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        grid.performItemClick(null, glass, 0);
        activity.findViewById(R.id.btn_delete).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + GLASS, delete.getDataString());

        // Apply it: the choice is saved for the launcher's restart.
        Bitmap before = manager.getIconForComponent(mail);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(GLASS, settings().getString("current_theme", null));
        assertTrue(settings().getBoolean("current_changed", false));

        // The launcher's start applies the saved theme; icons come out with its mask and green
        // background.
        ThemeSettings.applySkin(app, manager, base);
        assertFalse(manager.isDefaultTheme());
        Bitmap after = manager.getIconForComponent(mail);
        assertIconThemed(before, after);
    }

    /** The loaded icon of the app with this label on the home screen. */
    static Bitmap shown(Launcher launcher, String label) {
        BubbleTextView view = CoreTestSupport.findIcon(launcher.workspace, label);
        return view == null || view.getIconDrawable() instanceof PlaceholderBitmap ? null : view.getCachedBitmap();
    }

    /** The launcher's process starts: fresh statics and theme engine, then the application. */
    void startProcess() throws Exception {
        freshProcessBeforeClass();
        ThemeFixtures.newManager(app);
        app.onCreate();
    }

    @Test
    public void hubOpensTheManagerAndApplyRestartsTheLauncherWithThemedIcons() throws Exception {
        startProcess();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup().visible();
        CoreTestSupport.settle(() -> shown(home.get(), "Mail") != null);
        Bitmap before = shown(home.get(), "Mail");

        HubActivity hub = Robolectric.buildActivity(HubActivity.class,
                new Intent("hk.com.dratero.android.hub.HubActivity.START")).setup().get();
        HubActivityTest.click(HubActivityTest.lists(hub.getWindow().getDecorView(), new ArrayList<ListView>()).get(1), 0); // themes
        ShadowActivity.IntentForResult open = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(ThemeManagerActivity.class.getName(), open.intent.getComponent().getClassName());
        ThemeManagerActivity activity = Robolectric.buildActivity(ThemeManagerActivity.class, open.intent).setup().get();
        final AdapterView<?> grid = activity.findViewById(R.id.theme_preview_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, indexOf(grid, "Glass"), 0);
        activity.findViewById(R.id.btn_apply).performClick();
        Restarts.runUntilExit(() -> shadowOf(hub).receiveResult(open.intent, shadowOf(activity).getResultCode(), null));
        assertEquals(Launcher.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // The restarted process: its start applies the theme and the icons are drawn by it.
        home.pause().stop().destroy();
        startProcess();
        final Launcher second = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> shown(second, "Mail") != null);
        // the glass mask cuts the corner the base theme leaves opaque
        assertEquals(0xFF, before.getPixel(0, 0) >>> 24);
        assertEquals(0, shown(second, "Mail").getPixel(0, 0) >>> 24);
    }

    @Test
    public void listReloadsOnlyWhenTheDeletedThemeIsGone() throws Exception {
        ActivityController<ThemeManagerActivity> c = Robolectric.buildActivity(ThemeManagerActivity.class).setup();
        final AdapterView<?> grid = c.get().findViewById(R.id.theme_preview_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, indexOf(grid, "Glass"), 0);
        c.get().findViewById(R.id.btn_delete).performClick();

        // The user cancels the uninstall: the list stays as it was.
        c.pause().resume();
        waitFor(() -> grid.getAdapter().getCount() == 2);

        c.get().findViewById(R.id.btn_delete).performClick();
        ThemeFixtures.uninstallGlassTheme();
        c.pause().resume();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(-1, indexOf(grid, "Glass"));
    }

    /** Laid out below the top of its parent, the preview gallery keeps its pages inside itself. */
    @Test
    public void previewGalleryBelowTheParentTopKeepsItsPagesInside() {
        ThemePreviewGalleryView gallery = new ThemePreviewGalleryView(app);
        View page = new View(app);
        gallery.addView(page, new ViewGroup.LayoutParams(0, 0));
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 100, 480, 900);
        // the default top padding is 10 and the dot strip 40 high
        assertEquals(10, page.getTop());
        assertEquals(760, page.getBottom());
    }

    /** A theme's detail measures its preview page at the size the page is laid out at. */
    @Test
    public void themeDetailMeasuresThePreviewAtItsLaidOutWidth() throws Exception {
        ThemeManagerActivity activity = Robolectric.buildActivity(ThemeManagerActivity.class).setup().visible().get();
        final AdapterView<?> grid = activity.findViewById(R.id.theme_preview_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, indexOf(grid, "Glass"), 0);
        CoreTestSupport.frames(activity, 100);
        View page = ((ViewGroup) activity.findViewById(R.id.theme_preview_gallery)).getChildAt(0);
        assertTrue(page.getWidth() > 0);
        // onLayout rounds its side margins down, so the laid-out page may be up to 2 px wider
        assertEquals(page.getWidth(), page.getMeasuredWidth(), 2);
    }

    /** A theme's detail shows the dot of its preview page under the preview. */
    @Test
    public void themeDetailShowsThePageDot() throws Exception {
        ThemeManagerActivity activity = Robolectric.buildActivity(ThemeManagerActivity.class).setup().visible().get();
        final AdapterView<?> grid = activity.findViewById(R.id.theme_preview_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, indexOf(grid, "Glass"), 0);
        CoreTestSupport.frames(activity, 100);
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        View gallery = activity.findViewById(R.id.theme_preview_gallery);
        int[] at = new int[2];
        gallery.getLocationInWindow(at);
        int radius = app.getResources().getDimensionPixelSize(Dimens.dot_radius);
        int strip = app.getResources().getDimensionPixelSize(Dimens.page_height);
        // one page: its dot sits a radius left of the middle, in the middle of the strip
        assertEquals(app.getResources().getColor(IconIds.pageDotColorActive),
                shot.getPixel(at[0] + gallery.getWidth() / 2 - radius, at[1] + gallery.getHeight() - strip / 2));
    }

    /** The base theme leaves the corner opaque; the glass mask cuts it and its green shows. */
    static void assertIconThemed(Bitmap before, Bitmap after) {
        assertNotNull(after);
        assertEquals(0xFF, before.getPixel(0, 0) >>> 24);
        assertEquals(0, after.getPixel(0, 0) >>> 24);
        boolean green = false;
        for (int y = 0; y < after.getHeight() && !green; y++)
            for (int x = 0; x < after.getWidth() && !green; x++)
                green = after.getPixel(x, y) == ThemeFixtures.GREEN;
        assertTrue("theme background shows", green);
    }

    @Test
    public void zipThemeRendersIcons() throws Exception {
        Bitmap before = manager.getIconForComponent(mail);
        File zip = ThemeFixtures.writeZipTheme(tmp.getRoot(), "Zipped");
        manager.setTheme(zip.getPath(), 1);
        assertFalse(manager.isDefaultTheme());
        assertIconThemed(before, manager.getIconForComponent(mail));
    }

    @Test
    public void appListListsThemesAndAppliesOne() throws Exception {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.app_list);
        // header and footer come on top of the two themes
        waitFor(() -> list.getAdapter().getCount() == 4);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o != null && GLASS.equals(((hk.com.dratero.android.theme.manager.online.AppInfo) o).getPackageName()))
                row = i;
        }
        assertTrue(row > 0);
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.app_action).performClick();
        assertEquals(GLASS, settings().getString("current_theme", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Tapping a row opens the theme's own activity.
        list.performItemClick(rowView, row, row);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(GLASS, GLASS + ".El_themeActivity"), open.getComponent());
    }

    @Test
    public void broadcastAppliesThemeAndRelaunches() {
        Intent intent = new Intent("hk.com.dratero.android.theme.APPLY");
        intent.putExtra("theme_package", GLASS);
        intent.putExtra("theme_maker", 0);
        new ThemeManagerBroadcast().onReceive(app, intent);
        assertEquals(GLASS, settings().getString("current_theme", null));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        // Without a maker the broadcast is ignored.
        settings().edit().clear().commit();
        Intent noMaker = new Intent("hk.com.dratero.android.theme.APPLY");
        noMaker.putExtra("theme_package", GLASS);
        new ThemeManagerBroadcast().onReceive(app, noMaker);
        assertNull(settings().getString("current_theme", null));
    }

    @Test
    public void themeSelectSavesTheSelectedTheme() throws Exception {
        ActivityController<ThemeSelectActivity> c = Robolectric.buildActivity(ThemeSelectActivity.class).setup();
        ThemeSelectActivity activity = c.get();
        final Gallery apps = activity.findViewById(R.id.gallery);
        final Gallery previews = activity.findViewById(R.id.gallery_preview);
        waitFor(() -> apps.getAdapter().getCount() == 2);
        int glass = -1;
        for (int i = 0; i < 2; i++)
            if (GLASS.equals(((cn.belrotor.theme.AppEntry) apps.getAdapter().getItem(i)).getPackageName()))
                glass = i;
        apps.setSelection(glass);
        apps.getOnItemSelectedListener().onItemSelected(apps, null, glass, glass);
        // its preview is loaded into the preview gallery
        waitFor(() -> previews.getAdapter().getCount() == 1 && previews.getAdapter().getItem(0) != null);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(GLASS, settings().getString("current_theme", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        c.destroy();
    }

    @Test
    public void iconSizeScreenAppliesCurrentThemeAgain() {
        settings().edit().putString("current_theme", GLASS).commit();
        ChangedIconSizeActivity activity = Robolectric.buildActivity(ChangedIconSizeActivity.class).setup().get();
        assertTrue(ChangedIconSizeActivity.iconSizeChanged);
        assertEquals(GLASS, settings().getString("current_theme", null));
        assertTrue(settings().getBoolean("current_changed", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // With nothing saved it is the base theme.
        settings().edit().clear().commit();
        Robolectric.buildActivity(ChangedIconSizeActivity.class).setup();
        assertEquals(ThemeScanner.getBaseThemeId(app), settings().getString("current_theme", null));
    }
}
