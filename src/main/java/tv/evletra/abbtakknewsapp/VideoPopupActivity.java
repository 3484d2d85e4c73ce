package tv.evletra.abbtakknewsapp;

/**
 * Plays the video that MainActivityNew's timer hands on in its videourl extra, in a pop-up
 * window (a dialog theme in the manifest).
 */
public class VideoPopupActivity extends LiveActivity {

    @Override
    protected String getVideoURL() {
        return getIntent().getStringExtra("videourl");
    }
}
