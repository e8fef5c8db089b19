package co.zenvotix.wwI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    static final String[][] LIST = {{"0", "1", "image1"}, {"1", "2", "image2"}, {"2", "99", "image3"}};

    /** FileProvider keeps the paths of the first test's data directory in a static cache. */
    @Before
    public void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static FullImageActivity start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("id", id).putExtra("groupname", "Group").putExtra("list", LIST);
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensViewerOnFirstImage() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(launcher.get().isFinishing());

        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), started.getComponent().getClassName());
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class, started).setup().get();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertEquals("image1", viewer.imageName);
        assertEquals(3, viewer.adapter.getCount());
    }

    @Test
    public void showsStartPageAndFollowsPager() {
        FullImageActivity activity = start(1);
        assertEquals("Group", activity.getTitle().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("image2", activity.imageName);

        activity.viewPager.setCurrentItem(2);
        assertEquals("image3", activity.imageName);
        assertEquals("99", activity.groupId);
    }

    @Test
    public void bannerOnlyWhileNoLevelsUnlocked() {
        RelativeLayout banner = start(0).findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        RuntimeEnvironment.getApplication().getSharedPreferences("ULEVELS", 0).edit().putInt("ULEVELS", 1).commit();
        banner = start(0).findViewById(R.id.adView);
        assertEquals(0, banner.getChildCount());
    }
}
