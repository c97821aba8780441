package cn.belrotor.ioslikeui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for the blurred, shaded backgrounds. Each returns null instead of throwing when
 * the input is unusable or memory runs out.
 */
public class BitmapUtils {
	/** Overlay of a shaded light part (e.g. a header): white at 40%. */
	private static final int LIGHT_SHADE = Color.argb(102, 255, 255, 255);
	/** Overlay of a shaded dark part: black at 25%. */
	private static final int DARK_SHADE = Color.argb(64, 0, 0, 0);

	/**
	 * The part of source at (x, y), width by height, cut to the source's bounds.
	 */
	public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		x = Math.max(x, 0);
		y = Math.max(y, 0);
		width = Math.min(width, source.getWidth() - x);
		height = Math.min(height, source.getHeight() - y);
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			return Bitmap.createBitmap(source, x, y, width, height);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * A copy of source under a translucent white (light) or black (dark) veil.
	 */
	public static Bitmap applyShade(Bitmap source, boolean light) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		try {
			Bitmap shaded = source.copy(Bitmap.Config.ARGB_8888, true);
			new Canvas(shaded).drawColor(light ? LIGHT_SHADE : DARK_SHADE);
			return shaded;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
		if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
			return null;
		}
		try {
			return Bitmap.createScaledBitmap(source, width, height, filter);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap createEmptyBitmap(int width, int height, Bitmap.Config config) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap createTransformedBitmap(Bitmap source, int x, int y, int width, int height,
			Matrix matrix, boolean filter) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		try {
			return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * A blurred copy of source: three box-blur passes of the given radius each way, which come
	 * close to a gaussian blur.
	 */
	public static Bitmap blurBitmap(Bitmap source, int radius) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels;
		int[] buffer;
		Bitmap result;
		try {
			pixels = new int[w * h];
			buffer = new int[w * h];
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			return null;
		}
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			for (int pass = 0; pass < 3; pass++) {
				boxBlur(pixels, buffer, w, h, radius);
				boxBlur(buffer, pixels, h, w, radius);
			}
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Blurs each row of in (w by h) and writes it transposed to out (h by w), so that a second
	 * call blurs the columns and turns the image back.
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
		int window = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, w)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				int pin = in[row + clamp(x + radius + 1, w)];
				int pout = in[row + clamp(x - radius, w)];
				a += (pin >>> 24) - (pout >>> 24);
				r += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
				g += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
				b += (pin & 0xff) - (pout & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	/**
	 * Whether the drawable looks dark: the mean brightness of a small rendering of it is below
	 * the middle. A missing drawable counts as dark.
	 */
	public static boolean isDark(Drawable drawable) {
		if (drawable == null) {
			return true;
		}
		final int size = 16;
		Bitmap sample = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sample);
		android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
		drawable.setBounds(0, 0, size, size);
		drawable.draw(canvas);
		drawable.setBounds(old);
		int[] pixels = new int[size * size];
		sample.getPixels(pixels, 0, size, 0, 0, size, size);
		sample.recycle();
		long total = 0;
		for (int p : pixels) {
			// Luma of the pixel, weighted by its opacity.
			int luma = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
			total += luma * Color.alpha(p) / 255;
		}
		return total / pixels.length < 128;
	}
}
