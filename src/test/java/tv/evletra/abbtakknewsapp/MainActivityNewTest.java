package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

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

    private void select(int item) {
        NavigationView navmenu = activity.findViewById(R.id.navmenu);
        navmenu.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void eachDrawerCategoryShowsItsOwnFeedAndHeading() {
        int[] items = {R.id.pak_icon, R.id.world_icon, R.id.business_icon, R.id.sports_icon,
                R.id.entertainment_icon, R.id.special_icon, R.id.accident_icon, R.id.crime_icon,
                R.id.court_icon, R.id.health_icon, R.id.technology_icon};
        String[] titles = activity.getResources().getStringArray(R.array.category_array);
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            String title = titles[i + 1];
            String story = title.charAt(0) + title.substring(1).toLowerCase() + " story";
            Site.waitFor(() -> Site.titles(list).equals(Collections.singletonList(story)));
            assertEquals(View.VISIBLE, heading.getVisibility());
            assertEquals(title, heading.getText().toString());
        }
        select(R.id.home_icon);
        Site.waitFor(() -> Site.titles(list).size() == 3);
        assertEquals(View.INVISIBLE, heading.getVisibility());
    }

    @Test
    public void contactAndTheHeaderLinksSendTheirIntents() {
        select(R.id.contact_icon);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());

        View header = ((NavigationView) activity.findViewById(R.id.navmenu)).getHeaderView(0);
        header.findViewById(R.id.txtcontactwebsite).performClick();
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://newschannel.example/en", website.getDataString());
        header.findViewById(R.id.txtcontactemail).performClick();
        Intent headerEmail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, headerEmail.getAction());
    }

    @Test
    public void pullToRefreshFetchesTheCurrentCategoryAgain() throws Exception {
        Path feed = site.file("en/feed/latest.xml");
        Files.write(feed, new String(Files.readAllBytes(feed), StandardCharsets.UTF_8)
                .replace("Flood waters recede", "Rivers rise again").getBytes(StandardCharsets.UTF_8));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refreshlayout))).onRefresh();
        Site.waitFor(() -> Site.titles(list).get(0).equals("Rivers rise again in the north"));
    }

    @Test
    public void scrollingDownHidesTheMenuButtonAndHeadingAndScrollingUpShowsThem() throws Exception {
        Files.copy(site.file("en/feed/latest.xml"), site.file("en/feed/pakistan.xml"), StandardCopyOption.REPLACE_EXISTING);
        select(R.id.pak_icon);
        Site.waitFor(() -> Site.titles(list).size() == 3 && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        View btnmenu = activity.findViewById(R.id.btnmenu);
        list.scrollBy(0, 100);
        assertEquals(View.INVISIBLE, btnmenu.getVisibility());
        assertEquals(View.INVISIBLE, heading.getVisibility());
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, btnmenu.getVisibility());
        assertEquals(View.VISIBLE, heading.getVisibility());
    }

    @Test
    public void updateCheckWithNoPlayStoreFailsAndShowsNoPrompt() {
        Site.waitFor(() -> ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.endsWith("onError(-9)")));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
