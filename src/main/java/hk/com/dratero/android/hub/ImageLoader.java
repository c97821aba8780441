/*
 * Loads remote images into ImageViews from three tiers: an in-memory BitmapCache, then one file
 * per URL in ImageFileCache, then HTTP. displayImage answers from memory or queues a PhotosLoader
 * on a five-thread pool, which downloads and caches the image and posts a BitmapDisplayer to the
 * UI thread. imageViews records each view's latest URL, so loads that finish for a recycled view
 * are dropped.
 */
package hk.com.dratero.android.hub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import hk.com.dratero.android.R;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.NetworkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	BitmapCache memoryCache = new BitmapCache();
	ImageFileCache fileCache;
	/**
	 * Weak keys let views be collected, and the synchronized wrapper lets worker threads read the
	 * map.
	 */
	Map imageViews = Collections.synchronizedMap(new WeakHashMap());
	ExecutorService executor;
	final int placeholderResId = R.drawable.plugin_2d_bg;

	private Context context;
	
	public ImageLoader(Context context) {
		fileCache = new ImageFileCache(AppUtils.getAppContext(context));
		executor = Executors.newFixedThreadPool(5);
		this.context = AppUtils.getAppContext(context);

	}

	public void displayImage(String url, ImageView imageView) {
		// Recorded before the lookup, so any earlier load still queued for this view becomes
		// stale.
		imageViews.put(imageView, url);
		Bitmap memoryImg = memoryCache.getBitmap(url);
		if (memoryImg != null)
			imageView.setImageBitmap(memoryImg);
		else {
			queueImage(url, imageView);
			imageView.setImageResource(R.drawable.plugin_2d_bg);
		}
	}

	private void queueImage(String url, ImageView imageView) {
		PhotoToLoad p = new PhotoToLoad(this, url, imageView);
		executor.submit(new PhotosLoader(this, p));
	}

	/**
	 * Returns the cached file's bitmap if it decodes, else downloads into that file. Returns null
	 * when offline, on any exception, or when the file size does not match.
	 */
	Bitmap downloadBitmap(String url) {
		File f = fileCache.fileFor(url);
		Bitmap b = decodeFile(f);
		
		if (b == null) {
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				if(!NetworkUtils.isNetworkConnected(context)){
					return null;
				}
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				long expected = conn.getContentLength();
				os = new FileOutputStream(f);
				copyStream(is, os);
				os.close();
				// Content length is -1 when unknown, which skips the check. If 2048 bytes are
				// expected but 1500 are written, the file is deleted.
				if (expected >= 0 && f.length() != expected) {
					f.delete();
					return null;
				}
				b = decodeFile(f);
			} catch (Exception ex) {

				ex.printStackTrace();
				return null;
			} finally {
				closeQuietly(os);
				closeQuietly(is);
				if (conn != null)
					conn.disconnect();
			}
		}
		return b;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * A missing file throws FileNotFoundException, which is caught here, so null signals a cache
	 * miss.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(stream1, null, o);
			} finally {
				closeQuietly(stream1);
			}

			int IMAGE_MAX_SIZE = 70;
			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Halves until one more halving would drop a side under 70, so 600x400 stops at
			// 150x100 with scale 4. Unknown bounds (-1) keep scale 1.
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(stream2, null, o2);
			} finally {
				closeQuietly(stream2);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		return b;
	}

	boolean isImageViewReused(PhotoToLoad p) {
		String tag = (String) imageViews.get(p.imageView);
		// Stale if no URL is recorded or another URL was requested since.
		return tag == null || !tag.equals(p.url);
	}

	public static void copyStream(InputStream is, OutputStream os){
		final int buffer_size = 1024;
		try{
			byte[] bytes = new byte[buffer_size];
			for (;;){
				// Read errors are swallowed, leaving a truncated file that only the length check
				// can catch.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		}catch (Exception ex){
		}
	}

}
