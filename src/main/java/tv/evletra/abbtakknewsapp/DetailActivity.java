package tv.evletra.abbtakknewsapp;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import tv.evletra.abbtakknewsapp.Adapter.CustomAdapter;
import tv.evletra.abbtakknewsapp.Model.RssFeedModel;

/**
 * Story page. Shows the stories that RssFeedListAdapter sends one at a time, starting at the
 * tapped position; a horizontal fling on the image shows the next or the previous story.
 */
public class DetailActivity extends AppCompatActivity {
    AdapterViewFlipper storyflipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        List<RssFeedModel> mRssFeedModels = (List<RssFeedModel>) getIntent().getSerializableExtra("RssFeedModels");
        storyflipper = findViewById(R.id.storyflipper);
        GestureDetector gdt = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left moves on to the next story, one to the right goes back.
                if (velocityX < 0) {
                    storyflipper.showNext();
                } else {
                    storyflipper.showPrevious();
                }
                return true;
            }
        });
        storyflipper.setAdapter(new CustomAdapter(this, mRssFeedModels, gdt));
        storyflipper.setDisplayedChild(getIntent().getIntExtra("position", 0));
    }
}
