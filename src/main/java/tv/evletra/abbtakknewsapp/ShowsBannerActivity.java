/*
 * Builds a scrolling list of TV shows from three resource arrays that share one index: titles,
 * page links and images. Row i shows title i with image i, and a tap on row i opens ShowActivity
 * with title i and link i. Rows are plain maps keyed "Title" and "Image" that a SimpleAdapter
 * binds to the showrow layout.
 */
package tv.evletra.abbtakknewsapp;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of TV shows from tvshows_array and tvshowsimages_array. Tapping a show opens
 * ShowActivity with its Title and Link, as the home screen's strip does.
 */
public class ShowsBannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] mShowsTitles = getResources().getStringArray(R.array.tvshows_array);
        String[] mShowsURLs = getResources().getStringArray(R.array.tvshowslink_array);
        TypedArray mShowsTitleImages = getResources().obtainTypedArray(R.array.tvshowsimages_array);
        List<Map<String, Object>> shows = new ArrayList<>();
        // The loop runs over the titles, so the image and link arrays are read at the same indices
        // and need at least as many entries.
        for (int i = 0; i < mShowsTitles.length; i++) {
            Map<String, Object> show = new HashMap<>();
            show.put("Title", mShowsTitles[i]);
            show.put("Image", mShowsTitleImages.getResourceId(i, -1));
            shows.add(show);
        }
        // The images were already copied into the maps as resource ids, because a TypedArray can't
        // be read once it is recycled.
        mShowsTitleImages.recycle();
        ListView listView = new ListView(this);
        listView.setAdapter(new SimpleAdapter(this, shows, R.layout.showrow,
                new String[]{"Image", "Title"}, new int[]{R.id.showImage, R.id.showTitle}));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ShowActivity.class);
            intent.putExtra("Title", mShowsTitles[position]);
            intent.putExtra("Link", mShowsURLs[position]);
            startActivity(intent);
        });
        setContentView(listView);
    }
}
