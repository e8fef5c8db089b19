/*
 * Runs FullImageActivity under Robolectric with a three-row image list and checks several
 * behaviours: the launcher hand-off, the image and group that follow the pager, the ad banner
 * rule, the shared cached copy, the group info dialog, the wallpaper and save dialogs, the storage
 * permission flow and the exit animation. The helpers build the activity from an intent carrying
 * id, groupname and list extras, click a menu item and then a dialog button, and read a drawable's
 * raw bytes for comparison.
 */
package co.zenvotix.wwI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    /**
     * Rows follow {id, groupId, drawable name}; for the row at index 2 the tests expect group id
     * "99" and an empty info text.
     */
    static final String[][] LIST = {{"0", "1", "image1"}, {"1", "2", "image2"}, {"2", "99", "image3"}};

    /** FileProvider keeps the paths of the first test's data directory in a static cache. */
    @Before
    public void clearFileProviderCache() throws Exception {
        // The field is private, so it is reached by reflection; get(null) works because it is
        // static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * setup() takes the activity through create, start and resume, so the pager, adapter and share
     * intent exist on return, and the returned controller lets a test destroy the activity later.
     */
    static ActivityController<FullImageActivity> setup(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("id", id).putExtra("groupname", "Group").putExtra("list", LIST);
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup();
    }

    static FullImageActivity start(int id) {
        return setup(id).get();
    }

    /**
     * The menu item must open an AlertDialog; the main looper is idled so that work the button
     * posts runs before the test checks its effects.
     */
    static void click(FullImageActivity activity, int item, int button) {
        shadowOf(activity).clickMenuItem(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the drawable by name, as the adapter does, and returns its undecoded bytes for
     * comparison with copies the activity writes.
     */
    static byte[] drawable(FullImageActivity activity, String name) throws Exception {
        try (InputStream is = activity.getResources().openRawResource(
                activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()))) {
            return is.readAllBytes();
        }
    }

    @Test
    public void launcherOpensViewerOnFirstImage() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // The launcher is expected to finish itself right after starting the viewer.
        assertTrue(launcher.get().isFinishing());

        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is replayed, so the viewer reads exactly the extras the launcher
        // set.
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class, started).setup().get();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertEquals("image1", viewer.imageName);
        assertEquals(3, viewer.adapter.getCount());
    }

    @Test
    public void showsStartPageAndFollowsPager() {
        // Page 1 is the row {"1","2","image2"}, and the title is expected to come from the
        // groupname extra.
        FullImageActivity activity = start(1);
        assertEquals("Group", activity.getTitle().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("image2", activity.imageName);

        // No looper idle comes before the checks, so imageName and groupId must change during
        // setCurrentItem itself.
        activity.viewPager.setCurrentItem(2);
        assertEquals("image3", activity.imageName);
        assertEquals("99", activity.groupId);
    }

    @Test
    public void bannerOnlyWhileNoLevelsUnlocked() {
        RelativeLayout banner = start(0).findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // commit() writes synchronously, so the next activity sees 1 under ULEVELS and is expected
        // to leave the banner container empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("ULEVELS", Context.MODE_PRIVATE).edit().putInt("ULEVELS", 1).commit();
        banner = start(0).findViewById(R.id.adView);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void shareSendsCachedCopyOfCurrentImage() throws Exception {
        ActivityController<FullImageActivity> controller = setup(0);
        FullImageActivity activity = controller.get();
        // The share copy is expected under this fixed name in the cache directory, exposed through
        // the fileprovider authority under the cache path.
        File cached = new File(activity.getCacheDir(), "wwI9165.jpg");
        assertEquals(Intent.ACTION_SEND, activity.shareIntent.getAction());
        assertEquals("image/*", activity.shareIntent.getType());
        Uri uri = activity.shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://co.zenvotix.wwI.fileprovider/cache/wwI9165.jpg", uri.toString());
        assertArrayEquals(drawable(activity, "image1"), Files.readAllBytes(cached.toPath()));

        // Changing page must overwrite the same file with image3's bytes, and the looper is idled
        // so any posted rewrite has run.
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(drawable(activity, "image3"), Files.readAllBytes(cached.toPath()));

        // Destroying the activity is expected to delete the cached copy.
        controller.destroy();
        assertFalse(cached.exists());
    }

    @Test
    public void infoLoadsTheCurrentGroupsText() {
        FullImageActivity activity = start(1);
        // The info dialog is titled with the groupname extra, and its WebView loads the group
        // text, which is expected to be R.string.group1 for group id "2".
        shadowOf(activity).clickMenuItem(R.id.reference);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Group", shadowOf(dialog).getTitle().toString());
        WebView view = (WebView) shadowOf(dialog).getView();
        assertEquals(activity.getString(R.string.group1), shadowOf(view).getLastLoadData().data);

        activity.viewPager.setCurrentItem(2);
        shadowOf(activity).clickMenuItem(R.id.reference);
        view = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The group id "99" row is expected to load an empty string.
        assertEquals("", shadowOf(view).getLastLoadData().data);
    }

    @Test
    public void wallpaperSetOnYesOnly() throws Exception {
        FullImageActivity activity = start(2);
        WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
        // The negative button must leave the system wallpaper unset.
        click(activity, R.id.wallpaper, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(activity, R.id.wallpaper, DialogInterface.BUTTON_POSITIVE);
        byte[] image3 = drawable(activity, "image3");
        // sameAs compares decoded pixels, since the wallpaper manager holds a Bitmap rather than
        // file bytes.
        assertTrue(BitmapFactory.decodeByteArray(image3, 0, image3.length)
                .sameAs(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(activity.getString(R.string.Wallpapers4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveInsertsWhenPermitted() {
        FullImageActivity activity = start(0);
        // With the grant in place, save is expected to insert into the external images table at
        // once, without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.save, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(activity.getString(R.string.SaveImage4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksPermissionThenFollowsTheResult() {
        FullImageActivity activity = start(0);
        click(activity, R.id.save, DialogInterface.BUTTON_POSITIVE);
        // Without the grant, save is expected to request the permission with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result and an empty result array must both leave the content resolver and the
        // toasts untouched.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, permissions, new int[0]);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(ShadowToast.getLatestToast());

        // Only a granted result is expected to perform the single insert and show the save toast.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(activity.getString(R.string.SaveImage4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upAndBackFinishWithSlide() {
        FullImageActivity up = start(0);
        shadowOf(up).clickMenuItem(android.R.id.home);
        FullImageActivity back = start(0);
        back.onBackPressed();
        // Both the home item and back press must finish the activity with the same slide
        // transition pair.
        for (FullImageActivity activity : new FullImageActivity[]{up, back}) {
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }
}
