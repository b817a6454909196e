package app.feed.core.data;

import android.content.Context;

import com.brinoria.tamilsms.Most_Viewpager_Image;

import java.util.ArrayList;

/**
 * The grid of the top images for the COUNT order: cells as in ImageListAdapter, but a tap stores
 * the entry's position under POS and opens Most_Viewpager_Image, which pages through the same
 * ranking.
 */
public class LikedItemAdapter extends ImageListAdapter {

    public LikedItemAdapter(Context context, ArrayList<MessageItem> items) {
        super(context, items);
        positionKey = "POS";
        viewer = Most_Viewpager_Image.class;
    }
}
