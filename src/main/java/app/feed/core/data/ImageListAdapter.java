/*
 * Binds MessageItem entries into a grid. A cell either hosts a native ad or loads its image by
 * name from a fixed base URL through Picasso, with a loading placeholder. A tap saves
 * item.position in preferences and starts the viewer activity, which reads that key. A subclass
 * changes only positionKey and viewer to reuse the same binding for another screen.
 */
package app.feed.core.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoria.tamilsms.ImageMsg_View;
import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.feed.core.PrefsHelper;

/**
 * The grid of a sub-category's images. A cell shows its image from the image host; an entry whose
 * image is "Native_Ads" is an ad slot. A tap stores the entry's position under VIEW_POS and opens
 * ImageMsg_View, which pages through the same list.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    public Context context;
    public ArrayList<MessageItem> items;
    public PrefsHelper prefs = new PrefsHelper();
    /** Where a tap stores the entry's position, and the viewer it opens. */
    public String positionKey = "VIEW_POS";
    /**
     * This must be an activity class, because a tap starts it with an explicit intent built from
     * the adapter's context.
     */
    public Class<?> viewer = ImageMsg_View.class;

    public ImageListAdapter(Context context, ArrayList<MessageItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final MessageItem item = items.get(position);
        // Ad slots are recognised by the image value alone. They clear the click listener, so a
        // recycled cell that once held an image does not open the viewer.
        if ("Native_Ads".equals(item.image)) {
            holder.imageView.setVisibility(View.GONE);
            holder.adsLayout.setVisibility(View.VISIBLE);
            MainActivity.loadNativeAd(context, holder.adsLayout);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.adsLayout.setVisibility(View.GONE);
        // Holders are recycled, so the ad container must be cleared here. Otherwise a cell that
        // showed an ad before would keep its ad views under the image.
        holder.adsLayout.removeAllViews();
        holder.imageView.setVisibility(View.VISIBLE);
        Picasso.get().load("https://media.example/tamilsms/images/" + item.image)
                .placeholder(R.drawable.loading)
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is item.position, as set by whoever built the list, not the
                // adapter position passed to this bind.
                prefs.putInt(context, positionKey, item.position);
                context.startActivity(new Intent(context, viewer));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout adsLayout;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.grid_image);
            adsLayout = view.findViewById(R.id.grid_ads_lay);
        }
    }
}
