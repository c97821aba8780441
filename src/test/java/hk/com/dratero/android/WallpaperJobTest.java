package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import hk.com.dratero.android.hub.HubActivity;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * J13: choosing a wallpaper starts the host's picker; with its switch off, the online gallery asks
 * for the app-lock password first and opens only after the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobTest extends CoreTestBase {

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chooseStartsThePickerAndTheGalleryAsksForThePassword() {
        Start.installSampleApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.chooseWallpaper();
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent inner = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, inner.getAction());

        Launcher.themeHelper.getLockManager().savePassword("8642");
        Launcher.settingsPrefs.edit().putBoolean("wallpaper_password_switch", false).commit();
        launcher.openOnlineWallpapers();
        Intent hubIntent = shadowOf(launcher).getNextStartedActivity();
        HubActivity hub = Robolectric.buildActivity(HubActivity.class, hubIntent).setup().get();
        ListView list = firstList(hub.getWindow().getDecorView());
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);

        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(ApplockVerifyBox.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(103, asked.requestCode);

        ApplockVerifyBox box = Robolectric.buildActivity(ApplockVerifyBox.class, asked.intent).setup().get();
        box.passwordInput.setText("8642");
        box.findViewById(R.id.checkPasswordButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        ShadowActivity.IntentForResult gallery = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(OnlineGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
    }
}
