// Test host gap: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the
// SDK 35 runtime lacks. An empty class of the name lets the shadow load.
package android.app.wallpaper;

public class WallpaperDescription {
}
