/*
 * Shows the story list in a RecyclerView, with the first story in a top-story row and the rest in
 * ordinary rows. getItemViewType picks the layout and onCreateViewHolder inflates it.
 * onBindViewHolder fills in the title, age and picture and wires the share, contact and open
 * actions for that row. The view holder forwards taps and long taps to an ItemClickListener that
 * each bind replaces. A tap opens DetailActivity with the whole list, the tapped position and the
 * story.
 */
package tv.evletra.abbtakknewsapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import tv.evletra.abbtakknewsapp.DetailActivity;
import tv.evletra.abbtakknewsapp.Interface.ItemClickListener;
import tv.evletra.abbtakknewsapp.Model.RssFeedModel;
import tv.evletra.abbtakknewsapp.R;

public class RssFeedListAdapter extends RecyclerView.Adapter<RssFeedListAdapter.FeedModelViewHolder> {

    private List<RssFeedModel> mRssFeedModels;
    private Context context;

    /**
     * Holds one row's views and turns both kinds of click into a single ItemClickListener call,
     * with a flag telling them apart.
     */
    public class FeedModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView storyImage, storyShare, storyContact;
        public TextView storyTitle, storyDate;
        private View rssFeedView;
        private ItemClickListener itemClickListener;

        public FeedModelViewHolder(View v) {
            super(v);
            try {
                storyContact = v.findViewById(R.id.storyContactUs);
                storyImage = v.findViewById(R.id.storyImage);
                storyShare = v.findViewById(R.id.storyShare);
                storyTitle = v.findViewById(R.id.storyTitle);
                storyDate = v.findViewById(R.id.storyDate);

                v.setOnClickListener(this);
                v.setOnLongClickListener(this);
                this.rssFeedView = v;
            } catch (Exception e) {
                this.rssFeedView = v;
            }
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at click time, which can differ from the
            // position it was bound at if items have moved since.
            itemClickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            itemClickListener.onClick(view, getAdapterPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }


    public RssFeedListAdapter(List<RssFeedModel> rssFeedModels, Context context) {
        this.mRssFeedModels = rssFeedModels;
        this.context = context;
    }

    @Override
    public FeedModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // viewType 1 comes only from position 0, as set by getItemViewType.
        if (viewType == 1)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topstoryrow, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.storyrow, parent, false);

        return new FeedModelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeedModelViewHolder holder, int position) {
        RssFeedModel rssFeedModel = mRssFeedModels.get(position);
        try {

            holder.storyTitle.setText(rssFeedModel.title);
            holder.storyDate.setText(rssFeedModel.getHoursAgo().toUpperCase());

            // Rows with a thumbnail load a picture: the first row loads the full image, the others
            // the thumbnail.
            if (!rssFeedModel.getThumbnail().equals("")) {
                if (position == 0)
                    Picasso.get()
                            .load(rssFeedModel.getFullImage())
                            .fit()
                            .into(holder.storyImage);
                else
                    Picasso.get().load(rssFeedModel.getThumbnail()).fit().into(holder.storyImage);
            } else {
                // A recycled row must not keep the picture of the story it showed before.
                Picasso.get().cancelRequest(holder.storyImage);
                holder.storyImage.setImageDrawable(null);
            }

        } catch (Exception e) {
            // A failure while filling the text or picture is only logged; the button listeners
            // below are still set.
            e.printStackTrace();
        }

        // Listeners are replaced on every bind and capture this position's model, so a recycled
        // row shares or opens the story it now shows.
        holder.storyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, rssFeedModel.title);
                intent.putExtra(Intent.EXTRA_TEXT, rssFeedModel.link);

                // The chooser lets the user pick an app that receives the title as the subject and
                // the link as the text.
                context.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        holder.storyContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI offers only e-mail apps, with the address
                // and subject filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@news.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us - Mobile App");
                context.startActivity(Intent.createChooser(intent, "Contact Us"));

            }
        });

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Long taps reach the listener but are ignored here.
                if (!isLongClick) {
                    Intent intent = null;

                    try {
                        intent = new Intent(context, DetailActivity.class);
                        // The list is cast to Serializable for the extra. Anything thrown while
                        // building or starting the intent is caught, and the catch only creates a
                        // new intent without starting it, so the tap then does nothing.
                        intent.putExtra("RssFeedModels", (Serializable)mRssFeedModels);
                        // position is the adapter position at click time, while story is the model
                        // captured at bind time.
                        intent.putExtra("position", position);
                        intent.putExtra("story", rssFeedModel);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        intent = new Intent(context, DetailActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRssFeedModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the top story; every other position gets type 2.
        if (position == 0)
            return 1;

        return 2;
    }
}
