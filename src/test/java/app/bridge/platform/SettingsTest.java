/*
 * Robolectric checks of small bridge helpers: a fixed priority table, LabeledPair formatting, and
 * the task that sets FileSource's storage paths.
 */
package app.bridge.platform;

import static org.junit.Assert.*;

import android.content.Context;
import storage.FileSourceInitTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.storage.FileSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void levelSwitchMapAndLabeledPair() {
        assertArrayEquals(new int[] {1, 2, 3}, PriorityMapper.LEVEL_SWITCH_MAP);
        assertEquals("a, b", new LabeledPair("a", "b", 1).toString());
        // The third argument picks the format. 1 joins the labels with a comma; 0 leaves Object's
        // default of class name, @ and hash.
        assertTrue(new LabeledPair("a", "b", 0).toString().startsWith("app.bridge.platform.LabeledPair@"));
    }

    @Test
    public void fileSourceInitTaskSetsCachePaths() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Waits at most five seconds; afterwards FileSource's static paths point at the app's
        // cache and files directories.
        new FileSourceInitTask().execute(c).get(5, TimeUnit.SECONDS);
        assertEquals(c.getCacheDir().getAbsolutePath(), FileSource.internalCachePath);
        assertEquals(c.getFilesDir().getAbsolutePath(), FileSource.resourcesCachePath);
    }
}
