package hk.com.dratero.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, the host: runs one activity of the manifest (-Dstart=class,
 * the HOME activity by default), lets it settle, writes target/start.png and prints the view tree.
 * Five launchable sample apps stand in for the phone's installed apps, the last with two activities;
 * the dialer's stand-in providers hold the contacts and the call log; external storage is mounted.
 * Only an activity that a user or another app may start is run: an exported one, or the HOME one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String[] APPS = {"com.example.mail", "com.example.maps", "com.example.notes",
            "com.example.camera", "com.example.music"};

    /** Registers the sample apps with the host's package manager. */
    public static void installSampleApps() {
        for (String pkg : APPS) {
            addLauncherActivity(pkg, pkg + ".Main", pkg.substring(12, 13).toUpperCase() + pkg.substring(13));
        }
        addLauncherActivity(APPS[4], APPS[4] + ".Radio", "Radio");
    }

    static void addLauncherActivity(String pkg, String cls, String label) {
        ComponentName name = new ComponentName(pkg, cls);
        ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(name);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.exported = true;
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(name,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
    }

    @Test
    public void start() throws Exception {
        installSampleApps();
        hk.com.dratero.android.dialer.DialerHost.install();
        String name = System.getProperty("start", "hk.com.dratero.android.Launcher");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), name), 0);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(info.packageName);
        org.junit.Assert.assertTrue(name + " is neither exported nor the HOME activity: only the app itself may start it",
                info.exported || name.equals(pm.resolveActivity(home, 0).activityInfo.name));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().visible().get();
        CoreTestSupport.settle(() -> !(activity instanceof Launcher)
                || !CoreTestSupport.labels(((Launcher) activity).workspace).isEmpty());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root, "");
    }

    static void print(View view, String indent) {
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
