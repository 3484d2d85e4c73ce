package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the story rows of the launcher's list, and the story page. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    @Rule
    public final Site site = new Site();
    private MainActivityNew activity;
    private RecyclerView list;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        Site.waitFor(() -> Site.titles(list).size() == 3);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void fling(View page, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        View image = page.findViewById(R.id.detailImage);
        image.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tappingAStoryOpensItsPageAndAFlingShowsTheNextOrThePreviousStory() {
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        AdapterViewFlipper flipper = detail.findViewById(R.id.storyflipper);
        View page = flipper.getCurrentView();
        assertEquals("New metro line opens to passengers", text(page, R.id.detailTitle));
        assertTrue(text(page, R.id.detailDated).matches("UPDATED \\d+ (MIN|HOUR|DAYS) AGO"));
        assertEquals("LATEST NEWS", text(page, R.id.detailcategory));
        assertEquals("BILAL AHMED", text(page, R.id.detailcreator));
        WebView content = page.findViewById(R.id.detailDescription);
        assertTrue(shadowOf(content).getLastLoadData().data.contains("twelve thousand riders"));

        fling(page, 400, 50);
        View third = flipper.getCurrentView();
        assertEquals("Winter fog delays morning flights", text(third, R.id.detailTitle));
        // Its content is empty, so the page loads it from the site by its post id.
        assertTrue(shadowOf((WebView) third.findViewById(R.id.detailDescription)).getLastLoadedUrl()
                .endsWith("getcontent.php?id=103"));
        fling(third, 50, 400);
        assertEquals("New metro line opens to passengers", text(flipper.getCurrentView(), R.id.detailTitle));
    }

    @Test
    public void shareAndContactButtonsSendTheirIntents() {
        View row = list.getChildAt(0);
        row.findViewById(R.id.storyShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Flood waters recede in the north", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://news.example/en/latest/flood-waters-recede-in-the-north/", share.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.storyContactUs).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:", contact.getDataString());
    }
}
