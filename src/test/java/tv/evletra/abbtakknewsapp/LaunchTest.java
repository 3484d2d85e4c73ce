/*
 * Follows three launches of MainActivityNew in one JVM against a site whose latest feed comes and
 * goes. launch() builds the activity and returns its list once an adapter is set. The first launch
 * finds neither a cache nor a feed. The second fetches the feed and writes it to the "LATEST
 * NEWS_new" cache. The third, with the feed removed again, must show the same three stories from
 * that cache alone.
 */
package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/** The very first launch, in a JVM of its own (surefire forks one for each class). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Site site = new Site();

    private RecyclerView launch() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Site.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void firstLaunchWithNoCacheThenTheFeedIsFetchedAndCachedForTheNextLaunch() throws Exception {
        Path feed = site.file("en/feed/latest.xml");
        byte[] latest = Files.readAllBytes(feed);
        Files.delete(feed);
        // The cache file is still empty and the site has no feed: an empty list, no crash.
        assertEquals(0, Site.titles(launch()).size());

        Files.write(feed, latest);
        RecyclerView second = launch();
        List<String> stories = Arrays.asList("Flood waters recede in the north",
                "New metro line opens to passengers", "Winter fog delays morning flights");
        Site.waitFor(() -> Site.titles(second).equals(stories));
        // Waiting until the cache file's length equals the feed's byte count keeps the third
        // launch from reading a partly written file.
        Site.waitFor(() -> new File(RuntimeEnvironment.getApplication().getCacheDir(), "LATEST NEWS_new").length() == latest.length);

        Files.delete(feed);
        RecyclerView third = launch();
        assertEquals(stories, Site.titles(third));
    }
}
