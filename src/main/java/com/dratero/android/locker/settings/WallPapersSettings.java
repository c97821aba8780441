/*
 * Wallpaper settings screen that turns a picked image into the private file
 * lockscreen-wallpaper.png and announces each save with a refresh broadcast. A picked image
 * arrives in onActivityResult, is resolved to a path (and decoded before API 19), then goes to
 * cropWallpaper, which writes a centre-cropped screen-sized copy directly, hands the file to an
 * external crop activity writing into a temp file, or saves the bitmap unchanged. The crop result,
 * request code 1235, is copied from the temp file to the final one. A receiver registered in
 * onCreate rebuilds the list on REFRESH_UI_WALLPAPER.
 */
package com.dratero.android.locker.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import hk.com.dratero.android.util.AppUtils;

import mobi.ralvoto.common.util.VersionUtils;
import mobi.ralvoto.statusbar.ShowSettingsClickListener;
import mobi.ralvoto.statusbar.TelephonyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallPapersSettings extends AbsSettingsActivity {

    /**
     * Package-private so WallPapersSettings$RefreshUiReceiver can reload and redisplay the list.
     */
    ResourceMenuLoader itemFactory;
    List wallpaperItems;
    IosLikeListContainer listContainer;
    /**
     * Content URI of the temp file given to the crop activity as its output.
     */
    private Uri wallpaperUri;
    public static String FROME = "UnLockScreenSettings";
    /**
     * Screen-sized target, created once and reused by later saveScaledWallpaper calls.
     */
    private Bitmap wallpaperBitmap = null;
    private final Rect destRect = new Rect();
    private final Rect srcRect = new Rect();
    /**
     * Static, so all instances share one Canvas; saveScaledWallpaper rebinds it before each draw.
     */
    private static final Canvas canvas = new Canvas();
    private WallPapersSettings$RefreshUiReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_UI_WALLPAPER");
        refreshReceiver = new WallPapersSettings$RefreshUiReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {

        int msgStringId = LockerStrings.WALLPAPER_LOAD_FAILED;

        if (resultCode == RESULT_OK) {
            // 1235 is the crop started in cropWallpaper: the crop activity has filled the temp
            // file, which is copied over the final one and deleted.
            if (requestCode == 1235) {
                try {
                    copyFile("lockscreen-wallpaper-temp.png",
                            "lockscreen-wallpaper.png");
                    deleteFile("lockscreen-wallpaper-temp.png");
                    broadcastWallpaperRefresh();
                    Toast.makeText(this,
                            LockerStrings.WALLPAPER_SAVED, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this,
                            LockerStrings.WALLPAPER_LOAD_FAILED, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Any other OK result is treated as an image pick whose data URI names the file.
            Uri fileUri = intent.getData();
            String filePath = null;

            Cursor cursor;
            Bitmap bitmap = null;

            // On API 19+ only a path is resolved and bitmap stays null; older versions read the
            // MediaStore DATA column and decode here, a null or empty cursor ending in a failure
            // toast.
            if (ShowSettingsClickListener.SDK_INT >= 19) {
                filePath = TelephonyUtils.getPathByUri(this, fileUri);
            } else {
                cursor = getContentResolver().query(fileUri, null, null, null, null);
                if (cursor == null) {
                    Toast.makeText(WallPapersSettings.this, msgStringId,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    Toast.makeText(WallPapersSettings.this, msgStringId,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                try {
                    bitmap = decodeSampledBitmap(filePath);
                } catch (OutOfMemoryError e) {
                    cursor.close();
                    return;
                }
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            // Short and long screen sides give the crop size in portrait order.
            cropWallpaper(filePath, bitmap,
                    LockerPrefs.getShortestScreenSide(this),
                    LockerPrefs.getLongestScreenSide(this));
        } else if (resultCode != RESULT_CANCELED){
            if (requestCode == 1235) {
                Toast.makeText(this,
                        LockerStrings.WALLPAPER_LOAD_FAILED,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sent after each successful save and from the refresh receiver.
     */
    final void broadcastWallpaperRefresh() {
        sendBroadcast(new Intent("com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER"));
    }

    private void copyFile(String source, String target) throws IOException {
        AppUtils.copyFile(getFileStreamPath(source), getFileStreamPath(target));
    }

    /**
     * Reads bounds only, then decodes with a sample size of height/320 rounded down, at least 1:
     * e.g. 1920 px gives 6, 1200 gives 3, 200 gives 0 and so 1.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int samepleSize = (int) (options.outHeight / 320.0f);
        options.inSampleSize = samepleSize > 0 ? samepleSize : 1;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * aspectX and aspectY serve both as output size in pixels and as crop ratio; returns true once
     * a save finished or the crop activity started.
     */
    protected boolean cropWallpaper(String path, Bitmap bitmap,
            int aspectX, int aspectY) {

        boolean ret = false;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // An empty list of crop handlers selects the direct-save branch.
        List list = this.getPackageManager().queryIntentActivities(intent, 0);

        // Devices whose name contains this vendor string skip the external crop and use
        // saveScaledWallpaper.
        if (VersionUtils.getDeviceName(this).contains("samsung")) {
            ret = saveScaledWallpaper(bitmap);
        } else {
            if ((null != list) && (0 != list.size())) {
                try {
                    // Opening then closing the stream creates or empties the temp file the crop
                    // activity will write into.
                    FileOutputStream out = openFileOutput("lockscreen-wallpaper-temp.png",
                            Context.MODE_PRIVATE);

                    File f = getFileStreamPath("lockscreen-wallpaper-temp.png");
                    if (null != out) {
                        File file = new File(path);
                        out.close();
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        intent.putExtra("outputX", aspectX);
                        intent.putExtra("outputY", aspectY);
                        intent.putExtra("aspectX", aspectX);
                        intent.putExtra("aspectY", aspectY);
                        intent.putExtra("crop", true);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", false);
                        intent.putExtra("noFaceDetection", true);

                        wallpaperUri = FileProvider.getUriForFile(this, "hk.com.dratero.android.fileprovider", f);
                        // Each package able to handle the crop gets write access to the temp file
                        // URI, since any of them may receive the intent.
                        for (Object info : list) {
                            grantUriPermission(((ResolveInfo) info).activityInfo.packageName, wallpaperUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra("output", wallpaperUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());

                        try {
                            startActivityForResult(intent, 1235);
                            // True only if the launch did not throw; the save completes later in
                            // onActivityResult.
                            ret = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FileOutputStream out = null;
                try {
                    out = openFileOutput(
                            "lockscreen-wallpaper-temp.png", Context.MODE_PRIVATE);

                    // Without a crop activity, the bitmap goes to the temp file as PNG and is
                    // copied to the final file only if compression succeeded.
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                    out);
                    out.flush();
                    out.close();
                    // Nulling out after closing keeps finally from closing it twice; finally only
                    // closes a stream left open by an exception.
                    out = null;
                    if (compressed) {
                        copyFile("lockscreen-wallpaper-temp.png",
                                "lockscreen-wallpaper.png");
                        deleteFile("lockscreen-wallpaper-temp.png");
                        this.broadcastWallpaperRefresh();
                        Toast.makeText(WallPapersSettings.this,
                                LockerStrings.WALLPAPER_SAVED, Toast.LENGTH_SHORT).show();

                        ret = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        return ret;
    }

    @Override
    protected void initContent() {
        setTitle(LockerStrings.WALLPAPER_TITLE);
        enableReturnButton(true);
        itemFactory = ResourceMenuLoader.getInstance(this,
                LockerListIds.MENU_ID, LockerListIds.ITEM_STYLE);

        listContainer = new IosLikeListContainer(this);
        wallpaperItems = itemFactory.getItems(LockerListIds.WALLPAPER_ITEMS);
        // Unless a custom wallpaper is set, the item titled with the skip string is left out.
        if (!LockerPrefs.isCustomWallpaper(getApplicationContext())) {
            refreshWallpaperList();
        } else {
            listContainer.setItems(wallpaperItems);
        }
        addView(listContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Works on a copy so wallpaperItems keeps every loaded item; each item whose title equals the
     * skip title is removed, duplicates included.
     */
    private List filterWallpaperItems(List items) {
        List newItems = new ArrayList();
        newItems.addAll(items);

        for (Iterator iterator = newItems.iterator(); iterator.hasNext();) {
           ListItem item = (ListItem)iterator.next();

            if (getResources().getString(LockerStrings.WALLPAPER_SKIP_TITLE).equals(item.getTitle())) {
                iterator.remove();
            }
        }
        return newItems;
    }

    final void refreshWallpaperList() {
        List tempItems = filterWallpaperItems(wallpaperItems);
        listContainer.setItems(tempItems);
    }

    /**
     * Centre-crops bitmap to the screen's aspect, scales it into wallpaperBitmap and writes
     * straight to lockscreen-wallpaper.png with no temp file; returns false for a null bitmap or a
     * failed write.
     */
    private boolean saveScaledWallpaper(Bitmap bitmap) {
        boolean ret = false;

        if (null != bitmap) {
            int dwidth = LockerPrefs.getShortestScreenSide(this);
            int dheight = LockerPrefs.getLongestScreenSide(this);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (wallpaperBitmap == null) {
                try {
                    wallpaperBitmap = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // Centre-crop the source to the screen's aspect ratio
            int left;
            int top;
            // Compares ratios by cross-multiplying: for a 1080x1920 screen and a 2000x2000 source,
            // 1080*2000 < 2000*1920, so the source is too wide; cropWidth = 2000*1080/1920 = 1125
            // and left = (2000-1125)>>1 = 437.
            if (dwidth * height < width * dheight) {
                int cropWidth = height * dwidth / dheight;
                // Subtraction binds tighter than >>, so this is half the excess width.
                left = width - cropWidth >> 1;
                top = 0;
                width = cropWidth;
            } else {
                // Source too tall: e.g. 1000x3000 gives cropHeight = 1000*1920/1080 = 1777 and top
                // = (3000-1777)>>1 = 611.
                int cropHeight = width * dheight / dwidth;
                left = 0;
                top = height - cropHeight >> 1;
                height = cropHeight;
            }

            canvas.setBitmap(wallpaperBitmap);
            // destRect is passed as drawBitmap's source region and srcRect as its target, so the
            // crop fills the whole screen-sized bitmap.
            destRect.set(left, top, width + left, height + top);
            srcRect.set(0, 0, dwidth, dheight);
            canvas.drawBitmap(bitmap, destRect, srcRect, null);
            Bitmap scaledBitmap = null;

            try {
                // If copying runs out of memory, the original unscaled bitmap is written instead.
                scaledBitmap = Bitmap.createBitmap(wallpaperBitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            
            try {
                FileOutputStream out = openFileOutput("lockscreen-wallpaper.png",
                        Context.MODE_PRIVATE);
                if(scaledBitmap != null){
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
                out.close();
                broadcastWallpaperRefresh();
                Toast.makeText(this,
                        LockerStrings.WALLPAPER_SAVED, Toast.LENGTH_SHORT).show();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
