package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import hk.com.dratero.android.LauncherApplication;

/** J18: the font colour picker returns the tapped colour and the screen shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class FontAndIconSettingsTest {

    @Test
    public void theColourPickerReturnsThePickedColourWhichTheScreenShows() {
        FontAndIconSettings screen = Robolectric.buildActivity(FontAndIconSettings.class).setup().get();
        SettingsScreens.tap(screen, "font_color");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FontColorSettings.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(4, pick.requestCode);

        FontColorSettings colours = Robolectric.buildActivity(FontColorSettings.class, pick.intent).setup().get();
        SettingsScreens.tap(colours, "font_color_2");
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        Intent result = shadowOf(colours).getResultIntent();
        assertEquals(0xFFFF2D55, result.getIntExtra("font_color", 0));

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals(0xFFFF2D55, screen.fontColor);
        android.widget.ListView list = SettingsScreens.listWithKey(screen, "font_color");
        cn.belrotor.ioslikeui.ListItem row = (cn.belrotor.ioslikeui.ListItem) list.getAdapter()
                .getItem(SettingsScreens.position(list, "font_color"));
        assertEquals(screen.getString(hk.com.dratero.android.R.string.font_color_pink), row.getTag());
    }
}
