package hk.com.dratero.android.dialer;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity{
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity.onCreate must be called, or the platform throws SuperNotCalledException.
        super.onCreate(savedInstanceState);
    }
}
