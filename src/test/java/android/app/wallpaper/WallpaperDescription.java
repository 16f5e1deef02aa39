package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names; without
 * it WallpaperManager.getInstance fails on SDK 35. Nothing uses it.
 */
public final class WallpaperDescription
{
}
