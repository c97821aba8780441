/*
 * Settings screen for the controller wallpaper. It builds its list from a resource menu, hides one
 * named item unless custom wallpaper is enabled, and rebuilds the list when a REFRESH_UI_WALLPAPER
 * broadcast arrives. A picked image arrives in onActivityResult, is resolved to a file path and
 * decoded at reduced size. If a system crop activity exists, the image goes to it and the crop
 * writes into a private temp file; otherwise the image is saved straight to that temp file. In
 * both cases the temp file is then copied over controller_wallpaper.png and WallpaperController is
 * told to reload.
 */
package hk.com.dratero.android.controller7.settings;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.controller7.ControllerManager;
import hk.com.dratero.android.controller7.NotificationSlideListener;
import hk.com.dratero.android.controller7.ResourceIdsA;
import hk.com.dratero.android.controller7.WallpaperController;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallPapersSettings extends AbsSettingsActivity {

    public static String FROME = "UnLockScreenSettings";

    /**
     * Created in initContent; the refresh receiver reads it too, so initContent must have run
     * before a broadcast arrives.
     */
    ResourceMenuLoader settingsBuilder;
    /**
     * Full, unfiltered item list; refreshItemList builds the displayed list from a copy and leaves
     * this list unchanged.
     */
    List items = null;
    IosLikeListContainer listContainer;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * this activity exists.
     */
    private WallPapersSettings$RefreshUiReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_UI_WALLPAPER");
        refreshReceiver = new WallPapersSettings$RefreshUiReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Content URI of the temp file, passed to the crop activity as its EXTRA_OUTPUT.
     */
    private Uri outputUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int errorMessageId = NotificationSlideListener.errorMessageResId;
        if (resultCode == RESULT_OK) {//OK
            // Request code 1235 is the crop started by cropOrSaveWallpaper; any other OK result is
            // treated as an image pick, such as the 1234 request from ChooseWallPapers.
            if (requestCode == 1235) {
                //crop completed
                try {
                    // The crop activity has written into the temp file through the granted URI.
                    // Copying that file over the real one replaces the wallpaper only after a
                    // successful crop.
                    copyWallpaperFile("controller_wallpaper_temp.png", "controller_wallpaper.png");
                    refreshController();
                    Toast.makeText(WallPapersSettings.this, NotificationSlideListener.successMessageResId, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(WallPapersSettings.this, errorMessageId, Toast.LENGTH_SHORT).show();
                }
            } else {
                String path;
                Bitmap cropWallpaper = null;
                Uri uri = data.getData();
                // From API 19 the picker may return document URIs, so getPathByUri resolves the
                // path. Older versions read the MediaStore DATA column straight from the returned
                // URI.
                if (Build.VERSION.SDK_INT >= 19) {
                    path = getPathByUri( this, uri);
                    cropWallpaper = decodeScaledBitmap(path);
                } else {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor == null) {
                        Toast.makeText(WallPapersSettings.this, errorMessageId, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(WallPapersSettings.this, errorMessageId, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cropWallpaper = decodeScaledBitmap(path);
                    try {
                        if (null != cursor) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }

                // Crop size: the width is the short screen side, and the height follows the
                // floating mode the same way as in OnlineGalleryClickListener.
                int width = ControllerPrefs.getShortSide(getApplicationContext());
                int mode = ControllerManager.getInstance(getApplicationContext()).getFloatingMode();
                int height;
                if (mode == 0) {
                    height = ControllerPrefs.getLongSide(getApplicationContext());
                } else {
                    height = mode;
                }
                cropOrSaveWallpaper(path, cropWallpaper, width, height);
            }
        } else if (resultCode == RESULT_CANCELED) { //cancel

        } else {
            // For other result codes, only a crop shows an error toast; a failed pick shows
            // nothing.
            if (requestCode == 1235) {
                Toast.makeText(WallPapersSettings.this, NotificationSlideListener.errorMessageResId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void refreshController() {
        WallpaperController.getInstance(getApplicationContext()).refreshWallpaper();
    }

    /**
     * Copies the app-private file nameSrc over nameDest in 5 KB chunks, truncating the
     * destination. The raw streams are closed in finally blocks even if the copy throws.
     * openFileInput throws FileNotFoundException when the source does not exist.
     */
    private void copyWallpaperFile(String nameSrc, String nameDest) throws IOException {
        FileInputStream streamIn = openFileInput(nameSrc);
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(streamIn);

            FileOutputStream streamout = openFileOutput(nameDest, MODE_PRIVATE);
            try {
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(streamout);
                byte [] buffer = new byte [5 * 1024];
                int len;
                while ((len = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                bufferedOutputStream.flush();
                bufferedInputStream.close();
                bufferedOutputStream.close();
            } finally {
                streamout.close();
            }
        } finally {
            streamIn.close();
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the image size; the
     * second decodes with a sample size taken from the height divided by 320 and truncated. A
     * 4000-pixel-tall image gives 12, which the decoder rounds down to the power of two 8. Images
     * under 640 pixels tall get a sample size of 1 and decode at full size.
     */
    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap cropWallpaper = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int desiredWidth = 320;
        float widthScale = options.outHeight / (float) desiredWidth;
        int sampleSize = (int) widthScale;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        cropWallpaper = BitmapFactory.decodeFile(path, options);
        return cropWallpaper;
    }

    /**
     * Chooses between cropping and saving directly by whether any activity handles the
     * com.android.camera.action.CROP intent. Returns true when the wallpaper was saved, or when
     * the crop activity was started; in the crop case the copy happens later in onActivityResult.
     */
    protected boolean cropOrSaveWallpaper(String path, Bitmap cropWallpaper, int width, int height) {
        boolean ret = false;
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list == null ? 0 : list.size();

        // With no crop activity, the down-sampled bitmap is written as PNG at quality 100 to the
        // temp file and copied over the wallpaper at once. A false return from compress becomes an
        // IOException, and a null bitmap throws too, so both end in the catch-all error toast.
        if (size == 0) {
            FileOutputStream outputStream = null;
            try {
                outputStream = openFileOutput("controller_wallpaper_temp.png", Context.MODE_PRIVATE);
                boolean compressed = cropWallpaper.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                if (!compressed) {
                    throw new IOException("compress failed");
                }
                copyWallpaperFile("controller_wallpaper_temp.png", "controller_wallpaper.png");
                refreshController();
                Toast.makeText(WallPapersSettings.this, NotificationSlideListener.successMessageResId, Toast.LENGTH_SHORT).show();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(WallPapersSettings.this, NotificationSlideListener.errorMessageResId, Toast.LENGTH_SHORT).show();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            try {
                // Opening and closing the temp file truncates it, leaving an empty file at the
                // path handed to the crop activity.
                final FileOutputStream tmpFileOutPutStream = openFileOutput("controller_wallpaper_temp.png", Context.MODE_PRIVATE);
                File wallpaperTempFile = getFileStreamPath("controller_wallpaper_temp.png");
                if (tmpFileOutPutStream != null) {
                    File wallpaperFile = new File(path);
                    tmpFileOutPutStream.close();
                    intent.setDataAndType(Uri.fromFile(wallpaperFile), "image/*");

                    // outputX and outputY set the result size, and aspectX and aspectY the same
                    // ratio, so the crop frame matches the target. For example, 1080 by 1920 gives
                    // a 9:16 frame.
                    intent.putExtra("outputX", width);
                    intent.putExtra("outputY", height);
                    intent.putExtra("aspectX", width);
                    intent.putExtra("aspectY", height);
                    intent.putExtra("crop", true);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra("noFaceDetection", true);
                    // The authority must match a FileProvider declared in the app manifest. Every
                    // activity that answers the crop intent gets write access, since the user may
                    // choose any of them.
                    outputUri = FileProvider.getUriForFile(this, "hk.com.dratero.android.fileprovider", wallpaperTempFile);
                    for (Object info : list) {
                        grantUriPermission(((ResolveInfo) info).activityInfo.packageName, outputUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
                    try {
                        // Returns true once the crop is launched; a launch failure is only logged,
                        // so the method returns false without a toast.
                        startActivityForResult(intent, 1235);
                        ret = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected void initContent() {
        setTitle(NotificationSlideListener.pageTitleResId);
        enableReturnButton(true);
        // The loader and the list container are created here and reused by the refresh receiver,
        // which needs both to be set.
        settingsBuilder = ResourceMenuLoader.getInstance(this, ResourceIdsA.settingsRangeStart, ResourceIdsA.settingsRangeEnd);
        listContainer = new IosLikeListContainer(this);
        items = settingsBuilder.getItems(ResourceIdsA.listId);

        // Uses the same branch as the refresh receiver: with custom wallpaper off, the item titled
        // with the hidden-item string is left out.
        if (!ControllerPrefs.isCustomWallpaperEnabled(getApplicationContext())) {
            refreshItemList();
        } else {
            listContainer.setItems(items);
        }

        addView(listContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Filters a copy, so the caller's list is untouched. Every item whose title equals the
     * hidden-item string is removed, including duplicates, and that string is read from resources
     * on each pass.
     */
    private List filterHiddenItems(List list) {
        List displayList = new ArrayList();
        displayList.addAll(list);
        Iterator iterator = displayList.iterator();
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem) iterator.next();
            if (getResources().getString(NotificationSlideListener.hiddenItemNameResId).equals(listItem.getTitle())) {
                iterator.remove();
            }
        }
        return displayList;
    }

    final void refreshItemList() {
        List displayList = filterHiddenItems(items);
        listContainer.setItems(displayList);
    }

    /**
     * Resolves a picked image URI to a file path. Document URIs from the external-storage,
     * downloads and media providers become a direct path or a content query. Other content URIs
     * are queried for their _data column, except that one photo provider's URIs return their last
     * path segment, and file URIs return their path. An external document on a volume other than
     * primary falls through to the scheme checks. Any exception, such as a document id without a
     * colon, gives null.
     */
    private String getPathByUri(Context context, Uri uri) {
        /**
         * context
         *            上下文对象
         * @param uri
         *            图片的Uri
         * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
         * */

        Log.d("uuu", "getPathByUri uri:" + uri);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            if (currentapiVersion >= 19) {

                String wholeID = getDocumentId(uri);
                String id = null;
                // 使用':'分割
                if (isExternalStorageDocument(uri)) {
                    // Example: the document id primary:DCIM/a.jpg splits into type primary and id
                    // DCIM/a.jpg, which gives the external storage directory followed by
                    // /DCIM/a.jpg.
                    String[] ids = wholeID.split(":");
                    String type = ids[0];
                    id = ids[1];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + id;
                    }
                } else if (isDownloadsDocument(uri)) {

                    // The id is parsed as a long and appended to the public downloads URI; a
                    // non-numeric id throws, and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                    return getDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String[] ids = wholeID.split(":");
                    String type = ids[0];
                    id = ids[1];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The _id selection picks the row in whichever of the image, video or audio
                    // tables was chosen; for example, image:42 queries the images table for _id
                    // 42.
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = new String[]{id};
                    return getDataColumn(context, contentUri, selection, selectionArgs);

                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri))
                    return uri.getLastPathSegment();
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme()))
                return uri.getPath();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Reads the document id from path segments: document/<id> gives segment 1, and
     * tree/<tree>/document/<id> gives segment 3. Any other shape, a null URI or an empty URI
     * returns null.
     */
    private String getDocumentId(Uri documentUri) {
        String docId = null;

        if (documentUri == null || TextUtils.isEmpty(documentUri.toString())) {
            return null;
        }

        final List<String> paths = documentUri.getPathSegments();
        if (paths.size() >= 2 && "document".equals(paths.get(0))) {
            // document uri
            docId = paths.get(1);
        } else if (paths.size() >= 4 && "tree".equals(paths.get(0)) && "document".equals(paths.get(2))) {
            // document inside a tree uri
            docId = paths.get(3);
        }

        return docId;
    }

    /**
     * Returns the _data column of the first matching row, or null when the query returns no cursor
     * or no rows. The cursor is closed in every case, and getColumnIndexOrThrow throws if the
     * provider has no such column.
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null == cursor) {
               return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
