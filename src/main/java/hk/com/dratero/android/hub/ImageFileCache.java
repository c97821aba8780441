/*
 * Picks a directory for downloaded images and creates it if it is missing. With external storage
 * mounted this is a launcher-images folder under cache path type 5; otherwise it is the app cache
 * dir.
 */
package hk.com.dratero.android.hub;

import android.content.Context;
import android.os.Environment;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.util.CachePathManager;

import java.io.File;

public class ImageFileCache {

	private File cacheDir;

	public ImageFileCache(Context context){
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			String path = LauncherApplication.getCachePathManager().getPathForType(5);
			CachePathManager.getInstance(context).pathExists(5);
			cacheDir = new File(path, "launcher-images");
		}
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File fileFor(String url) {
		// URLs with the same hashCode share one file, and negative hashes give names like "-42".
		String name = String.valueOf(url.hashCode());
		return new File(cacheDir, name);
	}
	
}
