/*
 * Lets the user browse apps and their theme previews in two galleries and apply the selected app's
 * theme. setupViews starts a loader thread and a gallery poll thread. postRefresh, postNotify and
 * onAppLoaded post runnables through the Handler created with the activity, so those runnables run
 * on the main thread. Apply saves the selected package and maker id through ThemePrefs. When the
 * launching intent carried a "host" PendingIntent, Apply also schedules that intent and kills this
 * process.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;

import cn.belrotor.theme.ThemeCache;
import cn.belrotor.theme.AppEntry;
import hk.com.dratero.android.theme.manager.ViewIds;
import hk.com.dratero.android.theme.manager.layout;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelectActivity extends Activity implements View.OnClickListener {

    static final String TAG = ThemeSelectActivity.class.getName();

    /**
     * Created during construction on the main thread, so everything posted to it runs there.
     */
    Handler handler = new Handler();

    List apps;

    AppGalleryAdapter appAdapter;

    Gallery appGallery;

    PreviewGalleryAdapter previewAdapter;

    Gallery previewGallery;

    AppEntry selectedApp;

    /**
     * Set true in setupViews and false in releaseResources.
     */
    boolean active;

    int loadedCount;

    String currentTheme;

    PackageManager packageManager;

    Thread loaderThread;

    int loadIndex = 0;

    int savedThemePosition = 0;

    /**
     * PendingIntent taken from the "host" extra. It is null when none was supplied, and in that
     * case Apply only saves and finishes.
     */
    PendingIntent restartIntent;

    /**
     * Guards Apply so that a second press does nothing; it is never reset.
     */
    boolean applyClicked = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout.theme_select);

        // If getCurrentTheme returns null, the current theme is loaded with this context instead.
        currentTheme = ThemePrefs.getCurrentTheme();
        if (currentTheme == null) {
            currentTheme = ThemePrefs.loadCurrentTheme(this);
        }

        setupViews();

        Intent intent = getIntent();
        restartIntent = (PendingIntent) intent.getParcelableExtra("host");
    }


    @Override
    protected void onDestroy() { 
        super.onDestroy();
        releaseResources();
    }

    /**
     * Builds the adapters and listeners before starting the two threads, so both galleries have
     * adapters by the time the threads run.
     */
    private void setupViews() {
        active = true;
        loadedCount = 0;
        packageManager = getPackageManager();

        apps = new ArrayList();
        appAdapter = new AppGalleryAdapter(this, apps);
        final ThemeSelectActivity activity = this;
        ThemeSelectCallback callback = new ThemeSelectCallback(activity);
        loaderThread = new ThemeLoaderThread(this, "collect-theme", callback);

        Gallery ag = (Gallery) findViewById(ViewIds.app_gallery);
        ag.setAdapter(appAdapter);
        ag.setOnItemSelectedListener(new GallerySelectionListener(activity));
        appGallery = ag;

        previewAdapter = new PreviewGalleryAdapter(activity);
        Gallery pg = (Gallery) findViewById(ViewIds.select_preview_gallery);
        pg.setAdapter(previewAdapter);
        previewGallery = pg;

        findViewById(ViewIds.apply_button).setOnClickListener(this);

        loaderThread.start();
        new GalleryPollThread(activity, "preview-loader").start();
    }

    final void postRefresh() {
        handler.post(new SelectionRefreshRunnable(ThemeSelectActivity.this));
    }

    /**
     * Counts the entry and posts a ThemeApplyRunnable for it to run 500 ms later.
     */
    final void onAppLoaded(AppEntry loaded) {
        loadedCount++;
        handler.postDelayed(new ThemeApplyRunnable(this, loaded), 500);
    }


    final void postNotify() {
        handler.post(new AdapterRefreshRunnable(this));
    }

    /**
     * Called from onDestroy: marks the activity inactive, clears ThemeCache and drops the
     * adapters, the app list and the loader thread reference.
     */
    private void releaseResources() {
        active = false;
        ThemeCache.clear();
        selectedApp = null;
        loadedCount = 0;
        apps = null;
        appAdapter = null;
        loaderThread = null;
        previewAdapter = null;
    }

    /* 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.apply_button && !applyClicked) {
            applyClicked = true;
            if (selectedApp != null) {
                ThemePrefs.saveTheme(this, selectedApp.getPackageName(), selectedApp.getMakerId());
            }
            if (restartIntent != null) {
                // The progress thread runs while the click handler pauses for one second before
                // the restart.
                new ApplyProgressThread(this, "toast").start();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error : ", e);
                }
                // restartProcess does not return because the process is killed, so setResult and
                // finish below run only when there is no restart intent.
                restartProcess();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /* 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sets an RTC alarm to fire restartIntent 100 ms from now, then kills this process. The system
     * holds the alarm, so it still fires after the process is gone.
     */
    void restartProcess() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long when = System.currentTimeMillis() + 100;

        alarmManager.set(AlarmManager.RTC, when, restartIntent);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
