package android.app.wallpaper;

/**
 * A stand-in for the SDK 36 class that Robolectric's ShadowWallpaperManager names in its method
 * signatures; the SDK 35 android-all jar lacks it, so loading WallpaperManager fails without it.
 */
public final class WallpaperDescription {
}
