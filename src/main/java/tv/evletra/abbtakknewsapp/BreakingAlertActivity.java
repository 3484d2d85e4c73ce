package tv.evletra.abbtakknewsapp;

import android.os.Bundle;

/**
 * Breaking alerts from MainActivity's menu: the archive page of the breaking news.
 */
public class BreakingAlertActivity extends ShowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Title", "Breaking alerts");
        getIntent().putExtra("Link", getString(R.string.AppBreakingNewsArchieve));
        super.onCreate(savedInstanceState);
    }
}
