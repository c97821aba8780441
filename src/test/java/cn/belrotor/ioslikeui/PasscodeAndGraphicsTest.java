package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasscodeAndGraphicsTest {

    /** Taps the key in column col (0-2) and keypad row (1-4) of a 300 x 500 pad. */
    private static void tap(IPhoneLockPasswordView pad, int col, int row) {
        float x = col * 100 + 50;
        float y = row * 100 + 50;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void passcodePadReportsTheFourDigitsTypedAndDeleteTakesTheLastBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPhoneLockPasswordView pad = new IPhoneLockPasswordView(activity);
        activity.setContentView(pad, new ViewGroup.LayoutParams(300, 500));
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 500);
        final List<String> entered = new ArrayList<String>();
        pad.setOnPasswordLister(new OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String password) {
                entered.add(password);
            }
        });

        tap(pad, 0, 1); // 1
        tap(pad, 1, 1); // 2
        tap(pad, 2, 4); // delete
        tap(pad, 2, 1); // 3
        tap(pad, 1, 4); // 0
        assertTrue(entered.isEmpty());
        tap(pad, 2, 3); // 9: the fourth digit
        tap(pad, 0, 2); // a fifth digit is ignored
        assertEquals(1, entered.size());
        assertEquals("1309", entered.get(0));

        pad.deletePassword();
        tap(pad, 1, 3);
        tap(pad, 1, 3);
        tap(pad, 1, 3);
        tap(pad, 1, 3);
        assertEquals("8888", entered.get(1));
    }

    @Test
    public void scrollViewBouncesBackAfterADragPastItsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        IosLikeScrollView scroll = new IosLikeScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 2000));
        scroll.addView(content);
        activity.setContentView(scroll, new FrameLayout.LayoutParams(100, 400));
        ShadowLooper.idleMainLooper();

        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 180, 0));
        assertTrue(content.getScrollY() < 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 180, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, content.getScrollY());
    }

    @Test
    public void bitmapHelpersBlurEdgesTellDarkFromLightAndRefuseBadCrops() {
        Bitmap half = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                half.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = BitmapUtils.blurBitmap(half, 3);
        int edge = Color.red(blurred.getPixel(20, 5));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(39, 5));

        assertTrue(BitmapUtils.isDark(new ColorDrawable(Color.rgb(20, 20, 40))));
        assertFalse(BitmapUtils.isDark(new ColorDrawable(Color.rgb(240, 240, 230))));

        assertNull(BitmapUtils.cropBitmap(half, 50, 0, 10, 10));
        assertEquals(5, BitmapUtils.cropBitmap(half, 35, 0, 20, 10).getWidth());
    }
}
