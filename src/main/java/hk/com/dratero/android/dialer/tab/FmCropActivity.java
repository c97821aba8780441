/*
 * Lets the user drag an image under a fixed square crop frame, then saves the framed part with
 * rounded corners as a PNG in app-private storage. onCreate loads the image named by the
 * "bitmap_path" extra, centres the frame on screen and works out the image's starting offset.
 * onTouchEvent scrolls the view and keeps that offset in step. Save runs cropSource, then
 * makeRoundedBitmap, then saveBitmap, and reports RESULT_OK only when the file was written.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.widget.CropImageView;

import java.io.FileOutputStream;

public class FmCropActivity extends Activity implements View.OnClickListener {
    /**
     * Name of the output file, written with openFileOutput into the app's private files directory.
     */
    private static final String CROP_TEMP_FILE_NAME = "mCropTempPic.jpg";
    
    private Button cancelButton;
    private Button saveButton;
    private CropImageView cropImageView;
    private Bitmap sourceBitmap, resultBitmap;
    private int touchDownX, touchDownY;
    /**
     * Crop frame in screen pixels; cropSize is its side length.
     */
    private int cropTop, cropLeft, cropRight, cropBottom, cropSize;
    /**
     * Screen position of the image's top-left corner. Dragging updates it, and cropSource uses it
     * to map the frame into bitmap coordinates.
     */
    private int imageOffsetX = 0, imageOffsetY = 0;
    private boolean dragDisabled = false;
    float scaleOffset, startScale;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialer_fm_crop_layout);
        
        cropImageView = (CropImageView) findViewById(R.id.edit_img);
        cropImageView.scrollTo(0, 0);

        cancelButton = (Button) findViewById(R.id.fm_crop_btn_cancel);
        saveButton = (Button) findViewById(R.id.fm_crop_btn_save);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        Intent intent = getIntent();
        String pathName = intent.getStringExtra("bitmap_path");
        if (pathName != null) {
            sourceBitmap = AppUtils.decodeScaledBitmap(this, pathName);
        }
        if (sourceBitmap == null) {
            finish();
        } else {
            cropImageView.setImageBitmap(sourceBitmap);
            resultBitmap = sourceBitmap;
        }
        
        // Example: with a 20dp margin of 60px, a short screen side of 1080 and a long side of
        // 1920, cropSize is 960, cropTop 480, cropRight 1020 and cropBottom 1440.
        cropLeft = AppUtils.dipToPx(this, 20.0F);
        cropSize = DisplayUtils.getMinScreenSize(this) - cropLeft * 2;
        cropTop = (DisplayUtils.getMaxScreenSize(this) - cropSize) / 2;
        cropRight = cropLeft + cropSize;
        cropBottom = cropTop + cropSize;
        
        if (sourceBitmap != null) {
            // An image smaller than the screen starts centred; a larger one is clamped to start at
            // 0.
            imageOffsetX = (DisplayUtils.getMinScreenSize(this) - sourceBitmap.getWidth()) / 2;
            if (imageOffsetX < 0)
                imageOffsetX = 0;
            imageOffsetY = (DisplayUtils.getMaxScreenSize(this) - sourceBitmap.getHeight()) / 2;
            if (imageOffsetY < 0)
                imageOffsetY = 0;
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fm_crop_btn_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.fm_crop_btn_save) {
            Bitmap croppedBitmap = cropSource();
            if (croppedBitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            resultBitmap = makeRoundedBitmap(croppedBitmap);
            if (saveBitmap(resultBitmap, CROP_TEMP_FILE_NAME)) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
    
    private Bitmap cropSource() {
        int startingX, startingY, cropWidth, cropHeight;
        
        // Example: offset 0 and width 1080 give startingX 60 and cropWidth 960, since 1080-60
        // exceeds 960. With offset 100 and width 800, the frame starts left of the image, so
        // startingX is 0 and cropWidth is 800, since 900 does not exceed 1020.
        if (cropLeft > imageOffsetX)
            startingX = cropLeft - imageOffsetX;
        else
            startingX = 0;
        
        if (cropTop > imageOffsetY)
            startingY = cropTop - imageOffsetY;
        else
            startingY = 0;
        
        if (cropLeft > imageOffsetX) {
            if (sourceBitmap.getWidth() - (cropLeft - imageOffsetX)> cropSize) {
                cropWidth = cropSize;
            } else {
                cropWidth = sourceBitmap.getWidth() - (cropLeft - imageOffsetX);
            }
        } else {
            if (sourceBitmap.getWidth() + imageOffsetX > cropRight) {
                cropWidth = cropRight - imageOffsetX;
            } else {
                cropWidth = sourceBitmap.getWidth();
            }
        }
        
        if (cropTop > imageOffsetY) {
            if (sourceBitmap.getHeight() - (cropTop - imageOffsetY)> cropSize) {
                cropHeight = cropSize;
            } else {
                cropHeight = sourceBitmap.getHeight() - (cropTop - imageOffsetY);
            }
        } else {
            if (sourceBitmap.getHeight() + imageOffsetY > cropBottom) {
                cropHeight = cropBottom - imageOffsetY;
            } else {
                cropHeight = sourceBitmap.getHeight();
            }
        }
        
        // The frame does not overlap the image, so there is nothing to crop and the caller
        // cancels.
        if (cropWidth <= 0 || cropHeight <= 0)
            return null;
        // The view's image matrix is applied to the cut region, so any scale set on the view
        // carries over to the crop.
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, startingX, startingY,
                cropWidth, cropHeight, cropImageView.getImageMatrix(), false);
        return newBitmap;
    }

    private boolean saveBitmap(Bitmap bm, String picFileName) {
        boolean result = true;
        FileOutputStream outStream;
        
        try {
            outStream = this.openFileOutput(picFileName, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value has no effect; a failed compress or any
            // exception yields false.
            result = bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates keep the deltas independent of the view's own scroll.
            touchDownX = (int)event.getRawX();
            touchDownY = (int)event.getRawY();
            scaleOffset = 0f;
            startScale = cropImageView.getScale();
            break;
        case MotionEvent.ACTION_UP:
            dragDisabled = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragDisabled) {
                int curX = (int)event.getRawX();
                int curY = (int)event.getRawY();
                // Moving a finger 10px right gives a delta of -10; scrollBy(-10) shifts the
                // content right, and the offset grows by 10 to match.
                cropImageView.scrollBy(touchDownX - curX, touchDownY - curY);
                imageOffsetX -= touchDownX - curX;
                imageOffsetY -= touchDownY - curY;
                // The anchor is reset after each move, so each delta covers only the latest step.
                touchDownX = curX;
                touchDownY = curY;
            }
            break;
        default:
            break;
        }
        return true;
    }
    
    public Bitmap makeRoundedBitmap(Bitmap bitmap) {        
        // Each canvas side is at least cropSize.
        int rectWidth = bitmap.getWidth() > cropSize ? bitmap.getWidth() : cropSize;
        int rectHeight = bitmap.getHeight() > cropSize ? bitmap.getHeight() : cropSize;                

        float rx = rectWidth / 2;
        // When the image top lies below the frame top, the source rect starts above row 0. For
        // example, offset 500 and cropTop 480 give srcY -20, so the image lands 20px down in the
        // output.
        float srcY = imageOffsetY - cropTop > 0 ? -(imageOffsetY - cropTop) : 0;
        float dstY = rectHeight + srcY;
        float srcX = imageOffsetX - cropLeft > 0 ? -(imageOffsetX - cropLeft) : 0;
        float dstX = rectWidth + srcX;
        // the destination area is a square of the bitmap's width
        float left = 0, right = rectWidth, top = 0, bottom = rectWidth;
        Bitmap croppedImage = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedImage);
        Paint paint = new Paint();
        Rect srcBitmapArea = new Rect((int)srcX, (int)srcY, (int)dstX, (int)dstY);
        Rect dstBitmapArea = new Rect((int)left, (int)top, (int)right, (int)bottom);
        RectF dstRect = new RectF(dstBitmapArea);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        int color = 0xff424242;
        paint.setColor(color);

        // An opaque rounded rect with radius half the width is drawn first; SRC_IN then keeps
        // bitmap pixels only inside that shape, leaving transparent corners.
        canvas.drawRoundRect(dstRect, rx, rx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcBitmapArea, dstBitmapArea, paint);

        return croppedImage;
    }
}
