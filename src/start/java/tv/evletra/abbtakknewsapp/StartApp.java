/*
 * Runs the app's launcher activity under Robolectric and prints its first screen as text. It asks
 * the package manager for the launch intent rather than naming an activity, then builds whichever
 * class that intent names through its whole start-up. Once the story list has titles, it prints
 * the class name and the heading, or a note when the heading is hidden. It then prints the title
 * and date of each row the list has laid out.
 */
package tv.evletra.abbtakknewsapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (README): launches the manifest's launcher in its host, Robolectric,
 * against the news site's stand-in serving stubs/site, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final Site site = new Site();

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class comes from the component of the manifest's launch intent, so pointing the
        // launcher at another activity changes what is printed with no change here.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Site.waitFor(() -> !Site.titles(list).isEmpty());
        TextView heading = activity.findViewById(R.id.txtheading);
        StringBuilder screenText = new StringBuilder("\n== " + screen.getSimpleName() + " ==\nheading: ")
                .append(heading.getVisibility() == View.VISIBLE ? heading.getText() : "(hidden on Home)").append('\n');
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            screenText.append("- ").append(((TextView) row.findViewById(R.id.storyTitle)).getText())
                    .append("  (").append(((TextView) row.findViewById(R.id.storyDate)).getText()).append(")\n");
        }
        System.out.println(screenText);
    }
}
