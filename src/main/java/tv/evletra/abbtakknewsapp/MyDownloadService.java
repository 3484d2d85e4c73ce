package tv.evletra.abbtakknewsapp;

import android.app.IntentService;
import android.content.Intent;

import java.net.URL;

/**
 * Started by MainActivity: downloads the extra "urlpath" into the cache file named by the extra
 * "filename", off the main thread.
 */
public class MyDownloadService extends IntentService {

    public MyDownloadService() {
        super("MyDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            URL url = new URL(intent.getStringExtra("urlpath"));
            MainActivity.SaveInputStream(url.openConnection().getInputStream(), intent.getStringExtra("filename"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
