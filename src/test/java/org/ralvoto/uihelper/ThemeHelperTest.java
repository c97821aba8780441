/*
 * Checks ThemeHelper instances obtained per key: a blur finishes asynchronously, hands a bitmap of
 * the requested size to a callback on the main looper and is kept as that key's background;
 * clearing during a blur drops its result; hiding a part and setting the same wallpaper blurs
 * again. The keyless instance picks black or white foreground from how dark its colour or bitmap
 * is.
 */
package org.ralvoto.uihelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Per-part theme state: blurred wallpapers for each part, and colours that follow the background. */
@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper so a finished blur is
     * delivered; it does not fail on timeout, so the assertions after it catch a blur that never
     * arrives.
     */
    private static void waitForMain(ThemeHelper helper) throws InterruptedException {
        for (int i = 0; i < 100 && !helper.hasBlurredBitmap(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void blurDeliversAScreenSizedBitmapToTheCallbackAndKeepsIt() throws Exception {
        ThemeHelper locker = ThemeHelper.getInstance(RuntimeEnvironment.getApplication(), "key_locker");
        final Bitmap[] got = new Bitmap[1];
        // The source is 200×100 but the callback gets 60×120, so the result is sized to the width
        // and height passed, not to the source.
        locker.blur(solid(200, 100, Color.BLUE), 60, 120, result -> got[0] = result);
        waitForMain(locker);

        assertEquals(60, got[0].getWidth());
        assertEquals(120, got[0].getHeight());
        assertSame(got[0], locker.getBlurredBackground());
        assertSame(got[0], locker.getKeyBackgroundBitmap());
        // Another part keeps its own state.
        assertFalse(ThemeHelper.getInstance(RuntimeEnvironment.getApplication(), "key_control").hasBlurCache());

        locker.clearBlurredBitmap();
        assertNull(locker.getBlurBitmap());
    }

    @Test
    public void aBlurClearedWhileRunningIsDropped() throws Exception {
        ThemeHelper noti = ThemeHelper.getInstance(RuntimeEnvironment.getApplication(), "key_noti");
        final boolean[] called = new boolean[1];
        noti.blurBitmap(solid(50, 50, Color.RED), 50, 50, bitmap -> called[0] = true);
        // Cleared right after the blur starts; the 300 ms sleep and idle below give a running blur
        // time to post its callback, which must not arrive.
        noti.clearBlurCache();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
        assertFalse(noti.hasBlurCache());
    }

    @Test
    public void theSameWallpaperIsBlurredAgainAfterThePartWasHidden() throws Exception {
        ThemeHelper dialer = ThemeHelper.getInstance(RuntimeEnvironment.getApplication(), "key_dialer");
        Bitmap wallpaper = solid(40, 80, Color.GREEN);
        dialer.setWallpaper(wallpaper);
        waitForMain(dialer);
        // After the part is hidden, setting the very same bitmap must blur it again rather than be
        // skipped as unchanged.
        dialer.setActive(false);
        dialer.setWallpaper(wallpaper);
        waitForMain(dialer);
        assertTrue(dialer.hasBlurredBitmap());
    }

    @Test
    public void foregroundFollowsTheBackgroundsDarkness() {
        ThemeHelper statusBar = ThemeHelper.getInstance(RuntimeEnvironment.getApplication());
        statusBar.setColor(Color.WHITE);
        assertEquals(Color.BLACK, statusBar.getForegroundColor());
        assertEquals(Color.WHITE, statusBar.getContrastColor());
        // A dark bitmap turns the theme colour white, the opposite of the white-colour case above.
        statusBar.setBitmap(solid(20, 20, Color.rgb(20, 20, 40)));
        assertEquals(Color.WHITE, statusBar.getThemeColor());
        assertNotEquals(statusBar.getForegroundColor(), statusBar.getInactiveColor());
        statusBar.applyDefaultTheme();
        assertEquals(Color.BLACK, statusBar.getBackgroundColor());
        assertTrue(statusBar.getBackground() instanceof android.graphics.drawable.ColorDrawable);
    }
}
