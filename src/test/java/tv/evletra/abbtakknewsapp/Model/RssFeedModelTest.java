/*
 * Unit tests for RssFeedModel that pin down, through its getters and fields, how it formats the
 * age of a publication date, trims and rewrites story HTML, and picks and rewrites image and link
 * URLs. Most models come from story(), which varies only the date and content.
 */
package tv.evletra.abbtakknewsapp.Model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RssFeedModelTest {

    private static RssFeedModel story(String pubDate, String content) {
        return new RssFeedModel("Title", "https://news.example/en/story/", "<img src=\"http://news.example/a.jpg\" class=\"thumb\" />",
                pubDate, content, "Desk", "WORLD", null, null);
    }

    /**
     * Formats the time that many minutes back with a 12-hour pattern and the default locale, then
     * returns the model's age text for it.
     */
    private static String ago(long minutes) {
        Date then = new Date(System.currentTimeMillis() - minutes * 60000);
        return story(new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a").format(then), "").getHoursAgo();
    }

    @Test
    public void hoursAgoCountsMinutesThenHoursThenDays() {
        assertEquals("5 MIN AGO", ago(5));
        // 185 minutes reads as 3 hours; below, 1470 minutes reads as 1 day.
        assertEquals("3 HOUR AGO", ago(3 * 60 + 5));
        assertEquals("1 DAYS AGO", ago(24 * 60 + 30));
        // An unparsable date reads as zero minutes rather than failing.
        assertEquals("0 MIN AGO", story("not a date", "").getHoursAgo());
    }

    @Test
    public void contentKeepsTheTextBeforeRelatedTurnsAFigureIntoAnIframeAndDecodesEntities() {
        assertEquals("<p>Body</p>", story("", "<img src='x' /><p>Body</p><strong>Related</strong>").getContent());
        // The figure wrapper and query string go, and https becomes http.
        assertEquals("<iframe src='http://video.example/embed/1'></iframe>",
                story("", "<figure><iframe src=\"https://video.example/embed/1?feature=oembed\"></iframe></figure>").getContent());
        assertEquals("<p>It`s \"here\" &</p>", story("", "<p>It&#8217;s &#8220;here&#8221; &#38;</p>").getContent());
    }

    @Test
    public void imagesComeFromTheDescriptionUnlessGivenAndLinksUseHttp() {
        RssFeedModel story = story("", "");
        // With no image arguments, both images come from the description's img src switched to
        // https, while the link switches to http.
        assertEquals("https://news.example/a.jpg", story.getThumbnail());
        assertEquals("https://news.example/a.jpg", story.getFullImage());
        assertEquals("http://news.example/en/story/", story.link);
        RssFeedModel given = new RssFeedModel("T", "l", "", "", "", null, "WORLD", "http://news.example/t.jpg", "http://news.example/f.jpg");
        assertEquals("https://news.example/t.jpg", given.getThumbnail());
        assertEquals("https://news.example/f.jpg", given.getFullImage());
        // A null creator reads as empty.
        assertEquals("", given.creator);
    }
}
