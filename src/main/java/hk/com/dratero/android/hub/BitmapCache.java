/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently used ones once
 * their total pixel bytes pass a limit. putBitmap updates the running size with sizeOf and then
 * calls trimToSize, which removes entries from the oldest end of the access-ordered map until the
 * total fits. getBitmap only reads and leaves the size unchanged.
 */
package hk.com.dratero.android.hub;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
	private Map cache;  
    private long size;  
    private long maxSize;  
  
    public BitmapCache() {  
        // Access order means each get moves an entry to the end, so iteration starts at the entry
        // left untouched longest.
        cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));//Last argument true for LRU ordering  
        size = 0;  
        maxSize = 1000000;  
        // This replaces the fixed start value with a quarter of the heap the runtime may use; a 64
        // MB heap gives 16 MB.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);  
    }  
  
    public void setMaxSize(long max) {  
        maxSize = max;  
    }  
  
    public Bitmap getBitmap(String key) {  
        Bitmap bitmap = null;  
        try {  
            if (!cache.containsKey(key)) {  
                bitmap = null;  
            } else {  
                bitmap = (Bitmap) cache.get(key);  
            }  
        } catch (NullPointerException e) {  
        }  
        return bitmap;  
    }  
  
    public void putBitmap(String key, Bitmap bitmap) {  
        synchronized (cache) {
        try {  
            if (cache.containsKey(key)) {  
                // When a key is replaced, the old bitmap's bytes are subtracted first, so each key
                // is counted once in size.
                size -= sizeOf((Bitmap) cache.get(key));  
            }  
            cache.put(key, bitmap);  
            size += sizeOf(bitmap);  
            trimToSize();  
        } catch (Throwable th) {  
            th.printStackTrace();  
        }  
        }
    }  
  
    private void trimToSize() {  
        if (size > maxSize) {  
            Iterator iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated  
            while (iter.hasNext()) {  
                Map.Entry entry = (Map.Entry) iter.next();  
                size -= sizeOf((Bitmap) entry.getValue());  
                iter.remove();  
                if (size <= maxSize)  
                    break;  
            }  
        }  
    }  
  
    long sizeOf(Bitmap value) {  

        // Pixel bytes are row bytes times height: 100 rows of 400 bytes give 40000. A null bitmap
        // counts as 0.
        return value == null ? 0 : (value.getRowBytes() * value.getHeight());  
    }  
}
