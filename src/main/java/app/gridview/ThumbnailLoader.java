package app.gridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the item's icon resource (iconId), shrinks it to 100x100 and sets
 * it on the holder's icon.
 */
public class ThumbnailLoader implements Runnable{

    public final GridAdapter.ThumbnailTask owner;

    public ThumbnailLoader(GridAdapter.ThumbnailTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decode at a third of the resource's size
        options.inDensity = 3;
        // A density ratio of 3 to 1 makes BitmapFactory decode at one third of each dimension,
        // e.g. 300x300 becomes 100x100.
        options.inTargetDensity = 1;
        Bitmap bm = BitmapFactory.decodeResource(owner.adapter.context.getResources(), owner.item.iconId, options);
        // The result is always 100x100, whatever aspect ratio the decoded bitmap had.
        bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
        owner.holder.iconView.setImageBitmap(bm);
    }
}
