package cn.belrotor.theme;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What the theme lists show of a theme: its id, title (the config's maskRef), author and other
 * references, thumbnail and previews. The bitmaps belong to this object until recycle().
 */
public class ThemeInfo {
    public String packageName;
    public String title;
    public String backgroundRef;
    public String frameRef;
    public String shadowRef;
    public Bitmap thumbnail;
    public ArrayList previews = new ArrayList();
    public int themeType;
    public int makerId;

    public void recycle() {
        if (thumbnail != null && !thumbnail.isRecycled())
            thumbnail.recycle();
        thumbnail = null;
        for (Object o : previews) {
            Bitmap b = (Bitmap) o;
            if (b != null && !b.isRecycled())
                b.recycle();
        }
        previews.clear();
    }
}
