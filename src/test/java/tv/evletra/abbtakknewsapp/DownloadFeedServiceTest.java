/*
 * Checks the background refresh from end to end. The test edits the served latest feed, runs
 * DownloadFeedService with the static context cleared, and expects the "_new" cache file to hold
 * the edited bytes. It then removes the feed from the site, so the next MainActivityNew launch can
 * list only from that cache. Last, it checks that the launch scheduled job 123 for this service,
 * persisted across reboots and repeating every 900000 ms, which is fifteen minutes.
 */
package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The background refresh that the launch schedules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFeedServiceTest {
    @Rule
    public final Site site = new Site();

    @Test
    public void theJobRefreshesTheCacheThatTheLaunchListsFirst() throws Exception {
        Path feed = site.file("en/feed/latest.xml");
        String refreshed = new String(Files.readAllBytes(feed), StandardCharsets.UTF_8)
                .replace("Flood waters recede", "Refreshed in the background");
        Files.write(feed, refreshed.getBytes(StandardCharsets.UTF_8));
        // As after a reboot: no activity has set the context.
        MainActivityNew.context = null;
        DownloadFeedService service = Robolectric.buildService(DownloadFeedService.class).create().get();
        // onStartJob returns true because the download runs on its own thread. The wait on the
        // shadow's finished flag covers that thread, and the null parameters are only handed back
        // to jobFinished.
        assertTrue(service.onStartJob(null));
        Site.waitFor(() -> shadowOf(service).getIsJobFinished());
        // The expected name is category_array[0] + "_new", the name the service builds, so
        // category entry 0 must be "LATEST NEWS".
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "LATEST NEWS_new");
        assertEquals(refreshed, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));

        Files.delete(feed);
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Site.waitFor(() -> list.getAdapter() != null);
        assertEquals("Refreshed in the background in the north", Site.titles(list).get(0));

        JobInfo job = ((JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(123);
        assertEquals(DownloadFeedService.class.getName(), job.getService().getClassName());
        assertEquals(900000, job.getIntervalMillis());
        assertTrue(job.isPersisted());
    }
}
