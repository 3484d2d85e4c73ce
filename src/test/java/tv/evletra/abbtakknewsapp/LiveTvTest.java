package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** Jobs 5, 6 and 8: live TV, the TV shows and the video pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    @Rule
    public final Site site = new Site();
    private MainActivityNew activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String playing(Class<? extends Activity> screen, Intent intent) {
        ShadowVideoView video = shadowOf((VideoView) content(Robolectric.buildActivity(screen, intent).setup().get()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video.getVideoURIString();
    }

    @Test
    public void watchNowPlaysTheLiveStream() {
        activity.findViewById(R.id.watchnowbtn).performClick();
        assertEquals("http://news.example/live/stream.m3u8",
                playing(LiveActivity.class, shadowOf(activity).getNextStartedActivity()));
    }

    private void assertOpensNightTalk(Intent intent) {
        assertEquals("Night Talk", intent.getStringExtra("Title"));
        assertEquals("http://news.example/en/shows/night-talk.html", intent.getStringExtra("Link"));
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        assertEquals("Night Talk", show.getTitle().toString());
        assertEquals("http://news.example/en/shows/night-talk.html", shadowOf((WebView) content(show)).getLastLoadedUrl());
    }

    @Test
    public void theHomeStripAndTheShowsScreenListTheShowsAndOpenOne() {
        RecyclerView strip = activity.findViewById(R.id.recyclerViewTVShows);
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 200);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).performClick();
        assertOpensNightTalk(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tvshowsbtn).performClick();
        Activity shows = Robolectric.buildActivity(ShowsBannerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) content(shows);
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertOpensNightTalk(shadowOf(shows).getNextStartedActivity());
    }

    @Test
    public void videoPopupsShowTheVideosInTurn() throws Exception {
        Site.waitFor(() -> activity.videoSchedular != null);
        // The timer's task, taken from the timer and run here instead of each minute.
        Field queue = Timer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Object tasks = queue.get(activity.videoSchedular);
        Field array = tasks.getClass().getDeclaredField("queue");
        array.setAccessible(true);
        TimerTask task = ((TimerTask[]) array.get(tasks))[1];
        activity.videoSchedular.cancel();
        String[] videos = {"http://news.example/en/videos/city-report.mp4",
                "http://news.example/en/videos/weather-update.mp4", "http://news.example/en/videos/city-report.mp4"};
        for (String video : videos) {
            task.run();
            Intent popup = shadowOf(activity).getNextStartedActivity();
            assertEquals(video, popup.getStringExtra("videourl"));
            assertEquals(video, playing(VideoPopupActivity.class, popup));
        }
    }
}
