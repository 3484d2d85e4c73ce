/*
 * Drives MainActivityNew under Robolectric against the served site. Each test starts from
 * launch(), which builds the activity and waits for the three home stories, and ends with
 * stopVideoTimer. Small helpers choose drawer items by menu id, fling across a story page's image,
 * read a text view, and build a video screen to report the address it started. Each path off the
 * screen is checked by the intent it starts or the view it builds: drawer and header links, feed
 * parsing and refresh, story pages, sharing, and the live, show and pop-up screens.
 */
package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterViewFlipper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.evletra.abbtakknewsapp.Adapter.RssFeedListAdapter;
import tv.evletra.abbtakknewsapp.Model.RssFeedModel;

/** The launcher screen, its drawer, lists, story pages, video pop-ups and update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {
    @Rule
    public final Site site = new Site();
    private MainActivityNew activity;
    private RecyclerView list;
    private TextView heading;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        heading = activity.findViewById(R.id.txtheading);
        Site.waitFor(() -> Site.titles(list).size() == 3);
    }

    /** Stops this launch's video pop-up timer, which would otherwise open a pop-up in a later test. */
    @After
    public void stopVideoTimer() {
        // The timer may be set only after setup returns, so the wait keeps cancel() from meeting a
        // null field when a test ends quickly.
        Site.waitFor(() -> activity.videoSchedular != null);
        activity.videoSchedular.cancel();
    }

    private void select(int item) {
        NavigationView navmenu = activity.findViewById(R.id.navmenu);
        // performIdentifierAction runs the item's action as a tap on it would, so the screen's
        // navigation handling is reached without opening the drawer.
        navmenu.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void eachDrawerCategoryShowsItsOwnFeedAndHeading() {
        // The items pair with category_array from index 1 on, because index 0 belongs to Home:
        // pak_icon with titles[1], and technology_icon with titles[11].
        int[] items = {R.id.pak_icon, R.id.world_icon, R.id.business_icon, R.id.sports_icon,
                R.id.entertainment_icon, R.id.special_icon, R.id.accident_icon, R.id.crime_icon,
                R.id.court_icon, R.id.health_icon, R.id.technology_icon};
        String[] titles = activity.getResources().getStringArray(R.array.category_array);
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            String title = titles[i + 1];
            // Each category feed holds a single story named after its category. For "WORLD" this
            // gives 'W' + "orld" + " story", which is "World story".
            String story = title.charAt(0) + title.substring(1).toLowerCase() + " story";
            Site.waitFor(() -> Site.titles(list).equals(Collections.singletonList(story)));
            assertEquals(View.VISIBLE, heading.getVisibility());
            assertEquals(title, heading.getText().toString());
        }
        select(R.id.home_icon);
        Site.waitFor(() -> Site.titles(list).size() == 3);
        // Home is the one selection that hides the heading, and it does so with INVISIBLE, so the
        // heading keeps its space in the layout.
        assertEquals(View.INVISIBLE, heading.getVisibility());
    }

    @Test
    public void contactAndTheHeaderLinksSendTheirIntents() {
        select(R.id.contact_icon);
        // The contact item wraps its email in a chooser, so the ACTION_SENDTO intent sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // A bare mailto: address with the recipient in EXTRA_EMAIL lets ACTION_SENDTO resolve only
        // to mail apps.
        assertEquals("mailto:", email.getDataString());
        String[] address = {"info@newschannel.example"};
        assertArrayEquals(address, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The website and email links live in the drawer's header view at index 0, not in its
        // menu, so they are clicked as views.
        View header = ((NavigationView) activity.findViewById(R.id.navmenu)).getHeaderView(0);
        header.findViewById(R.id.txtcontactwebsite).performClick();
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://newschannel.example/en", website.getDataString());
        header.findViewById(R.id.txtcontactemail).performClick();
        // The header's email link also goes through a chooser, so its intent is unwrapped the same
        // way.
        Intent headerEmail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, headerEmail.getAction());
        assertArrayEquals(address, headerEmail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void pullToRefreshFetchesTheCurrentCategoryAgain() throws Exception {
        Path feed = site.file("en/feed/latest.xml");
        // Only the first story's title changes, so the wait below can pass only if the list is
        // reloaded with the new feed.
        Files.write(feed, new String(Files.readAllBytes(feed), StandardCharsets.UTF_8)
                .replace("Flood waters recede", "Rivers rise again").getBytes(StandardCharsets.UTF_8));
        // Site.pull is given the SwipeRefreshLayout, and the screen must then reload the category
        // on show, which here is Home.
        Site.pull(activity.findViewById(R.id.refreshlayout));
        Site.waitFor(() -> Site.titles(list).get(0).equals("Rivers rise again in the north"));
    }

    @Test
    public void scrollingDownHidesTheMenuButtonAndHeadingAndScrollingUpShowsThem() throws Exception {
        // Copying the three-story latest feed over the one-story Pakistan feed gives a category
        // list long enough to scroll.
        Files.copy(site.file("en/feed/latest.xml"), site.file("en/feed/pakistan.xml"), StandardCopyOption.REPLACE_EXISTING);
        select(R.id.pak_icon);
        // Both the titles and the adapter count are checked, so the scroll below acts on the three
        // new rows and not on the list shown before.
        Site.waitFor(() -> Site.titles(list).size() == 3 && list.getAdapter().getItemCount() == 3);
        // A fixed 480 by 200 pixel size makes three rows overflow the list, so scrollBy has room
        // to move it by 100.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        View btnmenu = activity.findViewById(R.id.btnmenu);
        // A downward scroll of 100 pixels must hide both the menu button and the heading, and
        // scrolling back by -100 must show them again.
        list.scrollBy(0, 100);
        assertEquals(View.INVISIBLE, btnmenu.getVisibility());
        assertEquals(View.INVISIBLE, heading.getVisibility());
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, btnmenu.getVisibility());
        assertEquals(View.VISIBLE, heading.getVisibility());
    }

    @Test
    public void updateCheckWithNoPlayStoreFailsAndShowsNoPrompt() {
        // The in-app update check logs under the PlayCore tag, and the wait lasts until a message
        // ending in onError(-9) appears, which shows the check has completed.
        Site.waitFor(() -> ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.endsWith("onError(-9)")));
        // No activity was started for a result, so no update flow began.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Each container still has its single child, so no prompt view was added to the screen's
        // layout or to the content frame.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void parseFeedNeedsContentOnlyWhenRefreshedAndKeepsAtMostTwentyStories() throws Exception {
        StringBuilder feed = new StringBuilder("<rss><channel>");
        // Builds 25 items with title, link, description, date and creator, which is five more than
        // parseFeed keeps.
        for (int i = 0; i < 25; i++) {
            feed.append("<item><title>Story ").append(i).append("</title><link>http://news.example/").append(i)
                    .append("</link><description>d</description><pubDate>Mon, 14 Dec 2026 06:45:00 +0000</pubDate>")
                    .append("<dc:creator>Desk</dc:creator></item>");
        }
        byte[] bytes = feed.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
        // With isRefreshed false the parse keeps the first 20 items. The items carry no content
        // element, and with isRefreshed true the same bytes yield no stories at all.
        activity.isRefreshed = false;
        assertEquals(20, activity.parseFeed(new ByteArrayInputStream(bytes), "WORLD").size());
        activity.isRefreshed = true;
        assertEquals(0, activity.parseFeed(new ByteArrayInputStream(bytes), "WORLD").size());

        // Feed dates are English whatever the device's language, and the age is still counted.
        Locale locale = Locale.getDefault();
        // The feed's day and month names are English, so parsing must not follow a French default
        // locale. A "DAYS AGO" suffix shows that the date was still read and its age counted.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertTrue(activity.parseFeed(new ByteArrayInputStream(bytes), "WORLD").get(0).getHoursAgo().endsWith("DAYS AGO"));
        } finally {
            // The default locale is shared by the whole JVM, so it is restored in finally for the
            // tests that run after this one.
            Locale.setDefault(locale);
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Sends down, move and up events 20 ms apart in total, with y held at 100 so the horizontal
     * speed beats the vertical one, as DetailActivity's onFling requires. For example, 400 to 50
     * covers 350 pixels in 20 ms.
     */
    private static void fling(View page, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        View image = page.findViewById(R.id.detailImage);
        image.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tappingAStoryOpensItsPageAndAFlingShowsTheNextOrThePreviousStory() {
        // Row 1 is the second story. The click starts DetailActivity with the story list and that
        // position, and the recorded intent is replayed into a fresh DetailActivity.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        AdapterViewFlipper flipper = detail.findViewById(R.id.storyflipper);
        View page = flipper.getCurrentView();
        assertEquals("New metro line opens to passengers", text(page, R.id.detailTitle));
        // The age text depends on the clock, so only its form is checked: UPDATED, then a number,
        // then MIN, HOUR or DAYS, then AGO.
        assertTrue(text(page, R.id.detailDated).matches("UPDATED \\d+ (MIN|HOUR|DAYS) AGO"));
        assertEquals("LATEST NEWS", text(page, R.id.detailcategory));
        assertEquals("BILAL AHMED", text(page, R.id.detailcreator));
        WebView content = page.findViewById(R.id.detailDescription);
        // The description is loaded as HTML data rather than from a URL, so the check searches the
        // last loaded data.
        assertTrue(shadowOf(content).getLastLoadData().data.contains("twelve thousand riders"));

        // A fling from x 400 to 50 gives a negative velocityX, so the flipper moves to the next
        // story, the third.
        fling(page, 400, 50);
        View third = flipper.getCurrentView();
        assertEquals("Winter fog delays morning flights", text(third, R.id.detailTitle));
        // Its content is empty, so the page loads it from the site by its post id.
        assertTrue(shadowOf((WebView) third.findViewById(R.id.detailDescription)).getLastLoadedUrl()
                .endsWith("getcontent.php?id=103"));
        // The rightward fling, with a positive velocityX, calls showPrevious and returns to the
        // second story.
        fling(third, 50, 400);
        assertEquals("New metro line opens to passengers", text(flipper.getCurrentView(), R.id.detailTitle));
    }

    @Test
    public void shareAndContactButtonsSendTheirIntents() {
        // Row 0 is the first home story. Each of its buttons opens a chooser, so the intent under
        // test is read from EXTRA_INTENT.
        View row = list.getChildAt(0);
        row.findViewById(R.id.storyShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Flood waters recede in the north", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share subject is the story's title and the share text is its link alone.
        assertEquals("http://news.example/en/latest/flood-waters-recede-in-the-north/", share.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.storyContactUs).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:", contact.getDataString());
    }

    @Test
    public void aRecycledRowBoundToAStoryWithNoPictureShowsNone() {
        // The story is built with empty and null fields and no picture. The row is created with
        // view type 2 and given a red drawable first, as a recycled row would still hold the
        // previous story's image.
        RssFeedModel story = new RssFeedModel("No picture", "http://news.example/1", "", "", "", null, "WORLD", null, null);
        RssFeedListAdapter adapter = new RssFeedListAdapter(Collections.singletonList(story), activity);
        RssFeedListAdapter.FeedModelViewHolder row = adapter.onCreateViewHolder(list, 2);
        row.storyImage.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(row, 0);
        // Binding must clear the old drawable, not merely skip loading a new one, or the red one
        // would remain.
        assertNull(row.storyImage.getDrawable());
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds the given video screen from the intent and takes its VideoView as the content's only
     * child. It checks that playback was started and returns the address the view was given.
     */
    private static String playing(Class<? extends Activity> screen, Intent intent) {
        ShadowVideoView video = shadowOf((VideoView) content(Robolectric.buildActivity(screen, intent).setup().get()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video.getVideoURIString();
    }

    @Test
    public void watchNowPlaysTheLiveStream() {
        // Watch Now starts LiveActivity, which plays the address from its LiveStreamURL string
        // resource.
        activity.findViewById(R.id.watchnowbtn).performClick();
        assertEquals("http://news.example/live/stream.m3u8",
                playing(LiveActivity.class, shadowOf(activity).getNextStartedActivity()));
    }

    /**
     * Checks both the Title and Link extras, then builds ShowActivity from the same intent to
     * confirm it shows that title and loads that link.
     */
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
        // A strip 2000 pixels wide is wide enough for all three show cards to be laid out as
        // children, so child 1 can be clicked.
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
        // performItemClick at position 1 goes through the same listener a tap would, reading index
        // 1 of the title and link arrays.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertOpensNightTalk(shadowOf(shows).getNextStartedActivity());
    }

    @Test
    public void videoPopupsShowTheVideosInTurn() throws Exception {
        Site.waitFor(() -> activity.videoSchedular != null);
        // The timer's task, taken from the timer and run here instead of each minute.
        Field queue = Timer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        // The Timer keeps its tasks in a private queue object, whose own private array holds them.
        // Slot 1 of that array holds the first task, the pop-up task.
        Object tasks = queue.get(activity.videoSchedular);
        Field array = tasks.getClass().getDeclaredField("queue");
        array.setAccessible(true);
        TimerTask task = ((TimerTask[]) array.get(tasks))[1];
        // Cancelling stops the timer's own thread from running the task as well, while run() can
        // still be called by hand.
        activity.videoSchedular.cancel();
        // The three expected addresses cycle through the site's two videos and back to the first,
        // so each run moves to the next video and wraps at the end.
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
