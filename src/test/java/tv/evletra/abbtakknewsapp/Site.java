package tv.evletra.abbtakknewsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import newssite.NewsSite;

/**
 * Test helper, a rule: serves a copy of stubs/site through the news site's stand-in, which a
 * test may change, and does the host's part for Picasso's provider.
 */
public class Site extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private NewsSite site;

    @Override
    protected void before() throws Throwable {
        folder.create();
        Path source = Paths.get("stubs/site");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = folder.getRoot().toPath().resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        site = new NewsSite(folder.getRoot().toPath());
        site.useAsProxy();
        Robolectric.setupContentProvider(PicassoProvider.class, "tv.evletra.abbtakknewsapp.com.squareup.picasso");
    }

    @Override
    protected void after() {
        site.close();
        folder.delete();
    }

    /** The served file at this path, such as "en/feed/latest.xml". */
    Path file(String path) {
        return folder.getRoot().toPath().resolve(path);
    }

    /** Runs the main looper until the condition holds, while the app's background tasks go on. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Pulls to refresh: calls the listener that the screen gave its SwipeRefreshLayout. */
    static void pull(View refreshlayout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshlayout)).onRefresh();
    }

    /** The story titles that a list shows, laid out in full. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() == null) {
            return titles;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.storyTitle)).getText().toString());
        }
        return titles;
    }
}
