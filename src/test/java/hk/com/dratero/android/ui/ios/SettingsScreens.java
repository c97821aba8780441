package hk.com.dratero.android.ui.ios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.hub.HubActivity;
import hk.com.dratero.android.hub.HubActivityTest;

import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Finds and taps the rows of a settings screen by their key, as a user taps them. */
public final class SettingsScreens {

    /** The main settings, opened as a user opens them: by the hub's Settings row. */
    public static IosLikeSettingActivity mainSettings() {
        HubActivity hub = Robolectric.buildActivity(HubActivity.class).setup().get();
        HubActivityTest.click(HubActivityTest.lists(hub.getWindow().getDecorView(), new ArrayList<ListView>()).get(2), 0);
        return Robolectric.buildActivity(IosLikeSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /** The lock type screen as a user opens it while no lock is set: Settings, Hidden apps, its lock row. */
    public static SettingLockActivity lockChoice() {
        HideAppSettingActivity hide = open(mainSettings(), "hide_app", HideAppSettingActivity.class);
        tap(hide, "password");
        SettingLockActivity lock = Robolectric.buildActivity(SettingLockActivity.class, shadowOf(hide).getNextStartedActivityForResult().intent).setup().get();
        while (shadowOf(lock).getNextStartedActivityForResult() != null); // the screens opened on the way
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone
        return lock;
    }

    /** Taps the row of the key and opens the screen that it starts. */
    public static <T extends Activity> T open(Activity from, String key, Class<T> screen) {
        tap(from, key);
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static ListView listWithKey(Activity activity, String key) {
        return listWithKey(activity.getWindow().getDecorView(), key);
    }

    private static ListView listWithKey(View view, String key) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return position(list, key) >= 0 ? list : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWithKey(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int position(ListView list, String key) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (key.equals(((ListItem) list.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    static View row(Activity activity, String key) {
        ListView list = listWithKey(activity, key);
        shadowOf(list).populateItems();
        return list.getChildAt(position(list, key));
    }

    public static void tap(Activity activity, String key) {
        ListView list = listWithKey(activity, key);
        int position = position(list, key);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps the switch of the row, as a finger does, and lets its change be delivered. */
    public static void flip(Activity activity, String key) {
        find(row(activity, key), cn.belrotor.ioslikeui.IosLikeToggleButton.class, null).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || (view instanceof TextView
                && text.contentEquals(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Button button(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), Button.class, text);
    }
}
