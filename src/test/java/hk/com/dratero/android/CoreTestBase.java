package hk.com.dratero.android;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The launcher keeps process-wide singletons (items, settings, config). Under Robolectric one
 * process runs many tests, each with a new application, so they are cleared before a test class
 * and after each test: each test starts like a fresh process. The application is the launcher's
 * own (the manifest's android:name), named here too so the tests run while the manifest has none.
 */
@Config(application = LauncherApplication.class)
public abstract class CoreTestBase {

    private static final String[][] SINGLETONS = {
            {"hk.com.dratero.android.cache.ItemManager", "instance"},
            {"hk.com.dratero.android.LauncherConfig", "instance"},
            {"hk.com.dratero.android.ui.ios.cb.SettingsHelper", "instance"},
            {"hk.com.dratero.android.util.ComponentArrayHelper", "instance"},
            {"hk.com.dratero.android.WidgetDragHelper", "instance"},
            {"hk.com.dratero.android.ItemObserverRegistry", "instance"},
            {"hk.com.dratero.android.util.CachePathManager", "instance"},
            {"hk.com.dratero.android.SearchHelper", "instance"},
            {"hk.com.dratero.android.util.HotWordsProvider", "instance"},
            {"hk.com.dratero.android.DragController", "instance"},
            {"cn.belrotor.ioslikeui.graphics.HomeSettings", "instance"},
    };

    @BeforeClass
    public static void freshProcessBeforeClass() {
        resetStatics();
    }

    @After
    public void freshProcessAfterTest() throws InterruptedException {
        // the click that an icon tap records on its own thread is written before its app goes
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AtomItemLoadThread) {
                thread.join();
            }
        }
        // what the test left for the database thread is written before its app goes
        CoreTestSupport.settle(() -> true);
        resetStatics();
        // Launcher's own statics need the main looper to load, so they are only reset here.
        Launcher.editMode = false;
        Launcher.currentState = Launcher.stateNone;
        Launcher.themeHelper = null;
        Workspace.stateFlags = 0;
    }

    static void resetStatics() {
        for (String[] s : SINGLETONS) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // a class that is not in the build keeps no state
            }
        }
        LauncherModel.isLoaded = false;
        LauncherModel.sLoadedOnce = false;
    }
}
