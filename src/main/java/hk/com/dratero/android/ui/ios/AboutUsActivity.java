/*
 * Builds the About Us screen as a single list loaded from a resource array. It also keeps a tap
 * counter that, after a burst of quick taps, shows two build strings from LauncherApplication in a
 * long toast.
 */
package hk.com.dratero.android.ui.ios;

import android.os.SystemClock;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;

import java.util.List;

public class AboutUsActivity extends AbsSettingsActivity {

    private int clickCount;
    private long lastClickTime;

    @Override
    protected void initContent() {
        this.setTitle(getString(R.string.system_settings_about_us));

        ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this,
                R.array.settings_begin, R.array.settings_end);
        IosLikeListContainer container = new IosLikeListContainer(this);
        List<ListItem> items = loader.getItems(R.array.about_us);
        container.setItems(items);
        container.getListView().setOnItemClickListener(new VersionClickListener(this));
        this.addView(container);
    }

    // Shows the build info after five quick taps
    final void checkEasterEggTaps() {
        long now = SystemClock.uptimeMillis();
        // The window is measured from the previous tap, so every gap must be at most 800 ms. For
        // example, taps at 1000, 1500, 2100, 2800 and 3500 ms count 4, 3, 2, 1, 0 and show the
        // toast, while a 900 ms pause restarts the count at 4.
        if (lastClickTime <= now && now <= lastClickTime + 800) {
            if (--clickCount == 0) {
                String about = String.format("Builder: %s\nTime:%s", LauncherApplication.defaultTitleText, LauncherApplication.defaultMessageText);
                Toast.makeText(this.getBaseContext(), about, Toast.LENGTH_LONG).show();
                lastClickTime = 0;
            }
        } else {
            clickCount = 4; // this tap is the first of the five
        }
        lastClickTime = now;
    }
}
