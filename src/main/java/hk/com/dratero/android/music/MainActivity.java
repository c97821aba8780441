/*
 * Shows the main layout and wires its open-settings button to a listener that starts the player
 * selection screen; the layout must contain that button id.
 */
package hk.com.dratero.android.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.mainLayout);
        View.OnClickListener openSettingsListener = new ShowSettingsClickListener(this);
        findViewById(IdRes.openSettingsButton).setOnClickListener(openSettingsListener);
    }
}
