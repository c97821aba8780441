package hk.com.dratero.android.ui.ios;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.belrotor.lib.BitmapUtils;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.CachePathManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IconUris
{
    /**
     * Closes the stream even when decoding throws; a null stream is not closed and a failed close
     * is ignored.
     */
    private static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options opt) {
        try {
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String buildUri(String id, int type) {
        if (id == null) {
            return null;
        }
        String uri = id;
        switch (type) {
            case 0: // theme icon
                uri = "theme://" + id;
                break;
            case 1: // component
                uri = "apps://" + id;
                break;
            case 2: // user image from a content uri
                uri = "sg://" + id;
                break;
        }
	    return uri;
    }

    /**
     * Tests theme, apps, then sg, and returns 0, 1 or 2 for the first scheme found anywhere in the
     * string, or -1 for null or no scheme.
     */
    public static int getUriType(String uri) {
        if (uri == null) {
            return -1;
        }
        if (uri.contains("theme://")) {
            return 0;
        } else if (uri.contains("apps://")) {
            return 1;
        } else if (uri.contains("sg://")) {
            return 2;
        }
        return -1;
    }

    public static String stripScheme(String uri) {
        if (uri.contains("theme://")) {
            return uri.substring("theme://".length());
        } else if (uri.contains("apps://")) {
            return uri.substring("apps://".length());
        } else if (uri.contains("sg://")) {
            return uri.substring("sg://".length());
        }
        return null;
    }

    public static Bitmap loadIconBitmap(Context context, String id, int type) {
        Bitmap ret = null;
        if (id == null) {
            return ret;
        }
        ThemeManager tm = ThemeManager.getInstance(context);
        // getInstance is called with the context before LauncherConfig's static iconWidth and
        // iconHeight are read in the type 2 branch.
        LauncherConfig.getInstance(context);
        if (type == 0) {
            ret = tm.getNamedIcon(id);
        } else if (1 == type) {
            // An id that does not parse as a component gives null, and so does an activity the
            // package manager cannot find.
            ComponentName cn = ComponentName.unflattenFromString(id);
            if (cn != null) {
                try {
                    ret = AppUtils.drawableToBitmap(context.getPackageManager().getActivityIcon(cn));
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        } else if (2 == type){
            try {
                Uri uri = Uri.parse(id);
                ContentResolver cr = context.getContentResolver();
                // The first pass only fills opt with the image bounds, computeSampleSize turns
                // them and the icon size into inSampleSize, and the second pass decodes
                // downsampled pixels from a reopened stream, since the first one has been read;
                // any exception or OutOfMemoryError leaves ret null.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                decodeAndClose(cr.openInputStream(uri), opt);
                opt.inSampleSize = BitmapUtils.computeSampleSize(opt, LauncherConfig.iconWidth,
                        LauncherConfig.iconHeight);
                opt.inJustDecodeBounds = false;
                ret = decodeAndClose(cr.openInputStream(uri), opt);
            }catch (Exception e){

            }catch(OutOfMemoryError e) {

            }
        }

        return ret;
    }

    public static Bitmap loadCachedIconBitmap(Context context, String id, int type) {
        Bitmap ret = null;
        if (id == null) {
            return ret;
        }
        ThemeManager tm = ThemeManager.getInstance(context);
        LauncherConfig.getInstance(context);
        if (type == 0) {
            ret = tm.getNamedIcon(id);
        } else if (1 == type) {
            ComponentName cn = ComponentName.unflattenFromString(id);
            if (cn != null) {
                // When the launcher is not running, the icon comes from the launcher application
                // if it is the context, else from ThemeManager; while it runs, the package manager
                // is read as in loadIconBitmap.
                if(!LauncherApplication.isLauncherRunning()){
                    if(context instanceof LauncherApplication){
                        LauncherApplication app = (LauncherApplication)context;
                        ret = app.getIconForComponent(cn, null);
                    }else{
                        ret = tm.getIconForComponent(cn);
                    }
                }else{
                    try {
                        ret = AppUtils.drawableToBitmap(context.getPackageManager().getActivityIcon(cn));
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            }
        } else if(2 == type){
            try{
                Uri uri = Uri.parse(id);
                ContentResolver cr = context.getContentResolver();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                decodeAndClose(cr.openInputStream(uri), opt);
                opt.inSampleSize = BitmapUtils.computeSampleSize(opt, LauncherConfig.iconWidth,
                        LauncherConfig.iconHeight);
                opt.inJustDecodeBounds = false;
                ret = decodeAndClose(cr.openInputStream(uri), opt);

                // The same test decides whether the decoded image goes through decorateBitmap, by
                // the application when it is the context and by ThemeManager otherwise; here only
                // Exception is caught.
                if(!LauncherApplication.isLauncherRunning() && ret != null){
                    if(context instanceof LauncherApplication){
                        LauncherApplication app = (LauncherApplication)context;
                        ret = app.decorateBitmap(ret, 0, 0, null);
                    }else{
                        ret = tm.decorateBitmap(ret, 0, 0);
                    }
                }
            }catch(Exception e){

            }
        }

        return ret;
    }

    /**
     * The id after the scheme and the scheme's type go to loadIconBitmap; loadCachedIcon does the
     * same through loadCachedIconBitmap.
     */
    public static Bitmap loadIcon(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        String id = stripScheme(uri);
        int type = getUriType(uri);
        return loadIconBitmap(context, id, type);
    }

    public static Bitmap loadCachedIcon(Context context, String uri){
        if (uri == null) {
            return null;
        }
        String id = stripScheme(uri);
        int type = getUriType(uri);
        return loadCachedIconBitmap(context, id, type);
    }

    /**
     * Returns a file URI for the thumbnail, or the given uri itself when the directory cannot be
     * ensured, the image cannot be decoded, or the PNG cannot be saved.
     */
    public static Uri cacheThumbnailUri(Context context, Uri uri){
        String thumbPath = CachePathManager.getInstance(context).getThumbnailPath();
        String inputUri = uri.toString();
        Uri cachedUri = uri;
        int size = 0;
        Bitmap bitmap = null;
        if (AppUtils.ensureDirectory(thumbPath)) {
            ContentResolver cr = context.getContentResolver();
            try {
                InputStream in = cr.openInputStream(uri);
                if (in != null) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    try {
                        // size is the stream's available() count before any reading and becomes
                        // part of the file name.
                        size = in.available();
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, opt);
                    } finally {
                        in.close();
                    }
                    // The second pass decodes from a fresh stream, downsampled toward 300 by 300.
                    opt.inSampleSize = BitmapUtils.computeSampleSize(opt, 300, 300);
                    opt.inJustDecodeBounds = false;
                    bitmap = decodeAndClose(cr.openInputStream(uri), opt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Hash 12345 and size 2048 give thumbPath + "/12345-2048.png"; an existing file of
                // that name is reused without saving the new bitmap.
                String path = thumbPath + "/" +  inputUri.hashCode() + "-" + size + ".png";
                File file = new File(path);
                if (file.exists()) {
                    cachedUri = Uri.fromFile(file);
                } else if (BitmapUtils.saveBitmap(bitmap, path)) {
                    cachedUri = Uri.fromFile(file);
                }
            }
        }

        return cachedUri;
    }
}
