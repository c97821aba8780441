package hk.com.dratero.android.dialer;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric cannot launch an embedded activity through ActivityThread, so the tab activities
 * DialerMain's TabHost asks for are built here: each tag's activity once (created, started and
 * resumed, its window left for the TabHost to show), then reused as the real manager does.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManagerShadow {
    private final Map<String, Activity> activities = new HashMap<String, Activity>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity activity = activities.get(id);
        if (activity == null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            activities.put(id, activity);
        }
        current = activity;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }
}
