/*
 * Lets the user pick one of the wallpapers found by a background loader and install it as the
 * system wallpaper. onCreate wires a gallery of thumbnails to WallpaperThumbnailAdapter and starts
 * WallpaperLoaderThread. The loader reports back through onRefresh, which posts
 * WallpaperRefreshRunnable to the activity's handler. Each gallery selection starts a
 * WallpaperDecodeTask for the large preview and cancels the one before it. The set button streams
 * the selected entry of the wallpapers list to WallpaperManager.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.belrotor.theme.AppEntry;
import cn.belrotor.theme.LoadCallback;
import cn.belrotor.theme.WallpaperInfo;
import cn.belrotor.theme.WallpaperLoader;
import hk.com.dratero.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wallpapers the installed themes carry as thumbnails, the selected one large, and sets
 * it as the system wallpaper.
 */
public class WallpaperChooser extends Activity implements LoadCallback, AdapterView.OnItemSelectedListener,
        View.OnClickListener {
    static final String TAG = "WallpaperChooser";

    /**
     * Holds WallpaperInfo entries; onClick casts the element at the selected position back to that
     * type.
     */
    final List wallpapers = new ArrayList();
    WallpaperThumbnailAdapter adapter;
    ImageView preview;
    Bitmap currentBitmap;
    WallpaperDecodeTask decodeTask;
    /**
     * Created with the activity, so whatever thread calls onRefresh, the refresh runs on the
     * thread that built the activity.
     */
    private final Handler handler = new Handler();
    /**
     * -1 means nothing is selected yet, and onClick does nothing until the gallery reports a
     * position.
     */
    private int selected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_wallpaper_chooser);
        preview = (ImageView) findViewById(R.id.wallpaper_preview);
        Gallery gallery = (Gallery) findViewById(R.id.wallpaper_gallery);
        adapter = new WallpaperThumbnailAdapter(this, this);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        findViewById(R.id.set_wallpaper).setOnClickListener(this);
        new WallpaperLoaderThread(this, "wallpaper-loader").start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (decodeTask != null)
            decodeTask.cancelDecode();
        adapter = null;
    }

    @Override
    public void onRefresh() {
        handler.post(new WallpaperRefreshRunnable(this));
    }

    @Override
    public void onAppLoaded(AppEntry app) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // Only the latest selection's decode is wanted, so the earlier task is cancelled before a
        // new one takes its place in decodeTask.
        if (decodeTask != null)
            decodeTask.cancelDecode();
        decodeTask = new WallpaperDecodeTask(this);
        decodeTask.execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // Also guards against a position the list no longer has.
        if (selected < 0 || selected >= wallpapers.size())
            return;
        InputStream in = WallpaperLoader.openStream(getPackageManager(), (WallpaperInfo) wallpapers.get(selected));
        if (in == null)
            return;
        try {
            // Only once the stream is accepted does the activity report RESULT_OK and close. On
            // IOException the trace is printed and the chooser stays open, and the finally block
            // closes the stream in both cases.
            WallpaperManager.getInstance(this).setStream(in);
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
