/*
 * Runs as a started, unbound service: each start resets the counter, registers the service with
 * LauncherApplication and posts stepStart to a handler whose callback is AlarmSubmitHandler. A log
 * file may also be opened, named by the creation timestamp.
 */
package hk.com.dratero.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UDAlarmSubmitService extends Service {
	Context context;
	private LauncherApplication app;
	private boolean started = false;
	private Handler handler = null;
	private final int stepStart = 1, stepRunning = 2, stepStop = 3;
	String timeStamp;
	int counter = 0;

	private final int maxRetries = 3;

	boolean logEnabled = false;
	private FileWriter writer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;

		// The timestamp is fixed once per service creation and names the log file.
		timeStamp = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.US)
				.format(new Date());
		try {
			openLogFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		handler = new Handler(new AlarmSubmitHandler(this));
	}

	void openLogFile() throws IOException {
		// Nothing is written unless logEnabled is set and external storage is mounted; writer
		// stays null otherwise.
		if (!logEnabled)
			return;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File root = new File(Environment.getExternalStorageDirectory(),
					"TestLog");
			if (!root.exists()) {
				root.mkdir();
			}
			writer = new FileWriter(Environment.getExternalStorageDirectory()
					+ File.separator + "TestLog" + File.separator + timeStamp
					+ ".txt");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		counter = 0;

		app = (LauncherApplication) this.getApplication();
		app.setAlarmService(this);
		// The handler must exist before this call, which holds because onCreate runs before
		// onStart.
		handler.sendEmptyMessage(stepStart);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
