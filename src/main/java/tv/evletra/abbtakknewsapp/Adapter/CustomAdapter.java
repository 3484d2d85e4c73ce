/*
 * Binds each RssFeedModel in a list to a full story page built from the storydetail layout. The
 * page has a header image, title, update time, category and creator, plus a WebView that shows the
 * story body. getView fills the views from the model at its position and loads the picture through
 * Picasso. For the body it either fetches the site page for the post id or loads the stored
 * content after rewriting it and putting a stylesheet in front. Touches on the header image go to
 * the GestureDetector the caller supplies.
 */
package tv.evletra.abbtakknewsapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.evletra.abbtakknewsapp.Model.RssFeedModel;
import tv.evletra.abbtakknewsapp.R;

public class CustomAdapter extends BaseAdapter {
    Context context;
    List<RssFeedModel> mRssFeedModels;
    RssFeedModel item;
    LayoutInflater inflater;
    SharedPreferences sharedPrefs;

    /**
     * These view fields, including the public details WebView, are overwritten on each getView
     * call, so they always refer to the page built last.
     */
    ImageView image;
    TextView title, dated, category, creator;
    public WebView details;

    GestureDetector gdt;

    /**
     * The detector is passed in rather than created here, so the caller decides what gestures on
     * the image do.
     */
    public CustomAdapter(Context context, List<RssFeedModel> mRssFeedModels, GestureDetector gdt) {
        this.context = context;
        this.mRssFeedModels = mRssFeedModels;
        inflater = LayoutInflater.from(context);
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.gdt = gdt;
    }

    @Override
    public int getCount() {
        return mRssFeedModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new page is inflated on every call and convertView is never reused, so no view carries
        // state over from an earlier story.
        convertView = inflater.inflate(R.layout.storydetail, null);
        item = mRssFeedModels.get(position);

        image = convertView.findViewById(R.id.detailImage);
        title = convertView.findViewById(R.id.detailTitle);
        dated = convertView.findViewById(R.id.detailDated);
        category = convertView.findViewById(R.id.detailcategory);
        creator = convertView.findViewById(R.id.detailcreator);
        details = convertView.findViewById(R.id.detailDescription);

        try {
            // Only the thumbnail decides whether a picture is shown, but the full-size image is
            // what gets loaded; with an empty thumbnail the image view is removed from the layout.
            if (!"".equals(item.getThumbnail())) {
                Picasso.get()
                        .load(item.getFullImage())
                        .fit()
                        .into(image);
            } else
                image.setVisibility(View.GONE);

            title.setText(item.title);
            dated.setText("UPDATED " + item.getHoursAgo());
            category.setText(item.category);
            // A null creator throws here; the catch below then sets only the title and leaves the
            // views not yet filled as inflated.
            creator.setText(item.creator.toUpperCase());


            details.setBackgroundColor(Color.WHITE);
            details.getSettings().setJavaScriptEnabled(true);
            details.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Links are forced to https, and double quotes become single quotes, so the later
            // match on loading='lazy' also catches attributes first written with double quotes.
            String data = item.getContent().replace("http:", "https:").replaceAll("\"", "'");
            // Empty content means the body is fetched by post id from the site's content page
            // instead.
            if (data.equals(""))
                details.loadUrl("https://news.example/en/wp-content/rssfeed/getcontent.php?id=" + item.postid);
            else {
                // A leading iframe is turned into an image tag, which the stylesheet hides
                if (data.startsWith("<iframe src=")) {
                    // The first 12 characters are exactly <iframe src=, so <iframe
                    // src='v'></iframe> becomes <img src='v'></iframe>.
                    data = data.substring(0, 12).replace("<iframe src=", "<img src=") + data.substring(12);
                }
                // Each closing ></iframe gains the attribute, e.g. src='v'></iframe becomes
                // src='v' allowfullscreen></iframe, and every loading='lazy' attribute is removed.
                data = data.replaceAll("></iframe", " allowfullscreen></iframe").replace("loading='lazy'", "");

                // The prefixed stylesheet sets the font and line height, hides images and
                // captions, and stretches iframes to full width at 350px high; the result is
                // loaded as UTF-8 HTML.
                details.loadData("<link href=\"https://fonts.googleapis.com/css?family="
                        + "Open+Sans+Condensed:700\" rel=\"stylesheet\">"
                        + "<style>body{ font-family: 'Open Sans Condensed', sans-serif; } "
                        + "p{line-height: 30px; font-size:16px; } img{display:none;} iframe { width: 100%!important; height: 350px!important; data-origwidth:100%!important; data-origheight: 350px!important; } .wp-caption, .wp-caption img{display:none;}"
                        + "</style>" + data, "text/html; charset=utf-8", "utf-8");
            }

            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true consumes every touch, so the image gets no click handling of
                    // its own and only the detector sees the events.
                    gdt.onTouchEvent(event);
                    return true;
                }
            });
        } catch (Exception ex) {
            title.setText(item.title);
        }

        return convertView;
    }

}
