/*
 * Loads emoji images by drawable name from another installed application's resources. Their
 * bitmaps are kept under soft references, so the system can reclaim them under memory pressure and
 * a later request simply reloads them. init must run before getInstance returns anything but null,
 * and it also initialises EmojiParser, which depends on this cache. getDrawable checks the cache
 * first and only on a miss falls back to a resource lookup.
 */
package mobi.ralvoto.emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class EmojiDrawableCache {

    private static EmojiDrawableCache instance = null;
    private Context context = null;

    private EmojiDrawableCache(Context context) {
        // Keeping the application context means the static instance holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        // init emoji parser
        EmojiParser.init(this.context);
    }

    public static EmojiDrawableCache getInstance() {
    	return instance;
    }
    
    public static void init(Context context) {
    	// Later calls are ignored, so the context passed first is the one used.
    	if (instance == null) {
	    	instance = new EmojiDrawableCache(context);
    	}
    }

    private final Map cache = new HashMap();

    /**
     * Returns null when the resource package is not installed, and getDrawable then returns null
     * too.
     */
    private Resources getEmojiResources() {
        Resources targetResources = null;
        try {
            PackageManager pm = context.getPackageManager();
            targetResources = pm
                    .getResourcesForApplication("org.ralvoto.messages.emoji.apple");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return targetResources;
    }

	public Drawable getDrawable(String name) {
        Drawable d = getCachedDrawable(name);
        if (d == null) {
            // 从表情资源包动态读取图片
            try {
                Resources res = getEmojiResources();
                if (res == null) {
                    return null;
                }
                int emojiId = res.getIdentifier(name, "drawable",
                        "org.ralvoto.messages.emoji.apple");

                // getIdentifier returns 0 for an unknown name, so an emoji missing from the
                // package yields null.
                if (emojiId > 0) {
                    if (d == null) {
                        d = res.getDrawable(emojiId);
                        // A drawable that is not a BitmapDrawable makes the cast in cacheDrawable
                        // throw. The catch below swallows that exception, so such a drawable is
                        // still returned but never cached.
                        cacheDrawable(name, d);
                    }
                }
            } catch (Exception ex) {
            }
        }

        return d;
	}

    /**
     * A hit wraps the cached bitmap in a new BitmapDrawable each time, so each caller can set its
     * own bounds without affecting the others.
     */
    private Drawable getCachedDrawable(String name) {
        SoftReference ref = (SoftReference) cache.get(name);
        if (ref != null) {
            Bitmap b = (Bitmap) ref.get();
            if (b != null) {
                return new BitmapDrawable(b);
            }
        }
        return null;
    }

	private void cacheDrawable(String name, Drawable d) {
		Log.i("emo", "put emo to cached : " + name);

		cache.put(name, new SoftReference(((BitmapDrawable) d).getBitmap()));
	}

}
