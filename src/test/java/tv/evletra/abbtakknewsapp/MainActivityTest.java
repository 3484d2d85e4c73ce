/*
 * Tests MainActivity and the settings class against the served site. Cached feeds are named by
 * category title plus today's date in dd-MMM-yyyy form, which cache() rebuilds. tab() waits for
 * the fragment at a tab position, then reads its list titles. The tests seed or read these files,
 * drive tabs, services, timers, menus and the breaking-news banner, and check the config file that
 * settings keeps in the cache directory.
 */
package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The older main screen, started directly, and the public class settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Site site = new Site();
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Formatted once for each test instance with the default locale. cache() appends it to a
     * category title, so the WORLD file is "WORLD" followed by today's dd-MMM-yyyy.
     */
    private final String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

    private Path cache(String category) {
        return new File(application.getCacheDir(), category + today).toPath();
    }

    private static String text(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> tab(MainActivity activity, int position) {
        // The wait lets get(position) succeed once the pager has added that many fragments.
        Site.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > position);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(position);
        return Site.titles(((MainActivity.PlaceholderFragment) fragment).recyclerView);
    }

    @Test
    public void tabsListTheirFeedsFromTodaysCacheOrTheSiteAndRefreshDownloadsAgain() throws Exception {
        String latest = text("stubs/site/en/feed/latest.xml");
        // Seeding today's LATEST NEWS cache with a changed title proves the first tab reads the
        // cache, because "Cached waters" can come only from that file.
        Files.write(cache("LATEST NEWS"), latest.replace("Flood waters", "Cached waters").getBytes(StandardCharsets.UTF_8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // There are twelve tabs, one for each category_array entry, and index 11 is TECHNOLOGY.
        assertEquals(12, tabs.getTabCount());
        assertEquals("TECHNOLOGY", tabs.getTabAt(11).getText().toString());

        Site.waitFor(() -> tab(activity, 0).size() == 3 && tab(activity, 1).size() == 1);
        assertEquals("Cached waters recede in the north", tab(activity, 0).get(0));
        // No Pakistan cache was seeded, yet tab 1 shows the site's single Pakistan story.
        assertEquals(Collections.singletonList("Pakistan story"), tab(activity, 1));

        // Pulling tab 0's view refreshes from the site, which brings back "Flood waters" and
        // overwrites the cache with the exact served text.
        Site.pull(activity.getSupportFragmentManager().getFragments().get(0).getView());
        Site.waitFor(() -> tab(activity, 0).get(0).equals("Flood waters recede in the north"));
        assertEquals(latest, new String(Files.readAllBytes(cache("LATEST NEWS")), StandardCharsets.UTF_8));
    }

    @Test
    public void aTabOpenedBeforeItsServiceHasSavedItsFeedDownloadsItAndAFailedDownloadShowsNoStories() throws Exception {
        // With the Pakistan feed gone, tab 1's download fails, and that tab must then list no
        // stories.
        Files.delete(site.file("en/feed/pakistan.xml"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        // Moving to tab 2 makes the pager create it. The tab lists World story, and today's WORLD
        // cache must then hold exactly the served feed.
        Site.waitFor(() -> tab(activity, 2).equals(Collections.singletonList("World story")));
        assertEquals(text("stubs/site/en/feed/world.xml"), new String(Files.readAllBytes(cache("WORLD")), StandardCharsets.UTF_8));
        assertEquals(0, tab(activity, 1).size());
    }

    @Test
    public void destroyingTheScreenCancelsItsTimers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The two static timers and the instance's closebreakingtimer are captured before destroy,
        // so the same objects are checked after it.
        Timer[] timers = {MainActivity.timer, MainActivity.rsstimer, controller.get().closebreakingtimer};
        controller.destroy();
        for (Timer timer : timers) {
            // Timer.schedule throws IllegalStateException once a timer is cancelled, so the throw
            // proves each timer was cancelled.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 1000));
        }
    }

    @Test
    public void theDownloadServicesThatTheLaunchStartsFillTodaysCacheFiles() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The launch starts one MyDownloadService intent for each category from index 2 to 11, ten
        // in all, and they are read back in that order.
        String[] titles = application.getResources().getStringArray(R.array.category_array);
        // feeds[i - 2] names the site file for titles[i]: i = 2 gives WORLD and world.xml, and i =
        // 11 gives TECHNOLOGY and technology.xml.
        String[] feeds = {"world", "business", "sports", "entertainment", "special", "accident", "crime",
                "court", "health", "technology"};
        for (int i = 2; i < 12; i++) {
            Intent intent = shadowOf(application).getNextStartedService();
            assertEquals(titles[i] + today, intent.getStringExtra("filename"));
            // Robolectric records started services without running them, so each intent is handed
            // to a MyDownloadService built here. Its onHandleIntent saves the feed under the
            // intent's filename.
            Robolectric.buildIntentService(MyDownloadService.class, intent).create().get().onHandleIntent(intent);
            assertEquals(text("stubs/site/en/feed/" + feeds[i - 2] + ".xml"),
                    new String(Files.readAllBytes(cache(titles[i])), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void breakingNewsShowsInTheBannerAndNotifiesOnlyWhileAlertsAreOn() throws Exception {
        // nanoTime makes the last line unique to this run, so a banner that shows it must have
        // read this file.
        Path breaking = site.file("en/breaking.txt");
        String first = "Quake felt " + System.nanoTime();
        // The file has two lines, and the banner must show the last one and not the first.
        Files.write(breaking, ("Older line\n" + first + "\n").getBytes(StandardCharsets.UTF_8));
        // commit() writes at once, so alerts are already off when the activity reads them at
        // launch.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("alerts", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.breakingalert);
        TextView text = activity.findViewById(R.id.txtbreakingtext);
        Site.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(first, text.getText().toString().trim());
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // With alerts off, the banner still shows but no notification is posted.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        activity.findViewById(R.id.btnclosebreaking).performClick();
        // The close button hides the banner with INVISIBLE.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // The timer fetches again; with alerts on, a new line also posts a notification.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("alerts", true).commit();
        Files.write(breaking, "Rain expected tonight\n".getBytes(StandardCharsets.UTF_8));
        // GetBreakingText is static and is called here instead of waiting for the timer, so it
        // must reach the open activity's banner through state the class shares.
        MainActivity.GetBreakingText();
        Site.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Rain expected tonight", text.getText().toString().trim());
        // With alerts on, the new line is also posted as a notification whose text is the line
        // itself.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rain expected tonight", shadowOf(notification).getContentText());
    }

    @Test
    public void menuOpensSettingsAndBreakingAlertsAndTheButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem runs the options menu item as a tap on it would.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        CompoundButton alerts = setting.findViewById(R.id.switchalerts);
        // No alerts value has been stored in this test, so the switch shows the default, which is
        // on. One click then stores false.
        assertTrue(alerts.isChecked());
        alerts.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("alerts", true));

        shadowOf(activity).clickMenuItem(R.id.action_breakingalerts);
        BreakingAlertActivity archive = Robolectric.buildActivity(BreakingAlertActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // BreakingAlertActivity puts Title and Link on its own intent before ShowActivity's
        // onCreate reads them, so the WebView loads the breaking archive page.
        WebView page = (WebView) ((android.view.ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://news.example/en/breaking-archive.html", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.watchnowbtn).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tvshowsbtn).performClick();
        assertEquals(ShowsBannerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The floating button only shows a snackbar, which is found through the Material library's
        // snackbar_text id.
        activity.findViewById(R.id.fab).performClick();
        Site.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Replace with your own action",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void settingsWritesItsDefaultsOnTheFirstRunAndReadsThemBackAfter() throws Exception {
        // On the first run settings writes its defaults to config.txt in the cache directory, one
        // value to a line: false, 12, true.
        settings defaults = new settings(application);
        assertTrue(defaults.breakingalerts);
        File config = new File(application.getCacheDir(), "config.txt");
        assertEquals("false\n12\ntrue", text(config.getPath()));
        Files.write(config.toPath(), "true\n16\nfalse".getBytes(StandardCharsets.UTF_8));
        settings read = new settings(application);
        assertTrue(read.playaudio);
        assertEquals(16, read.articletextsizing);
        assertFalse(read.breakingalerts);
    }
}
