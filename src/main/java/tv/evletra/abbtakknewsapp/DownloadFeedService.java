package tv.evletra.abbtakknewsapp;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.net.URL;

/**
 * Background refresh, scheduled by MainActivityNew as job 123: downloads the first category's
 * feed into the cache file that the launch reads first, mCategoryTitles[0] + "_new".
 */
public class DownloadFeedService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // After a reboot no activity has set the context that SaveInputStream reads.
        if (MainActivityNew.context == null) {
            MainActivityNew.context = getApplicationContext();
        }
        String feedURL = getResources().getStringArray(R.array.categoryfeedlink_array)[0];
        String cacheFile = getResources().getStringArray(R.array.category_array)[0] + "_new";
        new Thread(() -> {
            try {
                MainActivityNew.SaveInputStream(new URL(feedURL).openConnection().getInputStream(), cacheFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
