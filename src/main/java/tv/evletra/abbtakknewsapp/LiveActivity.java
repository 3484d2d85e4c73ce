/*
 * Plays a video address as the whole screen: onCreate makes a VideoView the only content, attaches
 * playback controls and starts whatever getVideoURL returns. A subclass changes the source by
 * overriding that one method, while the player setup stays here.
 */
package tv.evletra.abbtakknewsapp;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Watch Now: plays the live stream in a VideoView.
 */
public class LiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getVideoURL()));
        videoView.start();
    }

    protected String getVideoURL() {
        return getString(R.string.LiveStreamURL);
    }
}
