/*
 * Adapter that backs a draggable grid with a list of ItemGroup entries. getView binds each cell,
 * loads its icon through a ThumbnailTask that hands a ThumbnailLoader to the UI thread, and shows
 * the delete button only on the cell at selectedPosition. moveItem reorders the list during a drag
 * and sets orderChanged. hiddenPosition and selectedPosition use -100 to mean no cell. The delete
 * button animates a snapshot of the cell and moves its item from the custom group's page list to
 * the group's icon lists by tile size.
 */
package app.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.view.ViewPropertyAnimator;

import c.j.a.grid.DragAnimationListener;
import c.j.a.grid.DragContainer;

import com.brinoria.tamilsms.GridView.CustomGroup;
import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.R;

import app.model.ItemGroup;

import java.util.ArrayList;
import java.util.Collections;

public class GridAdapter extends BaseAdapter {

    /**
     * -100 is below every list index, so comparing it with a real position never matches;
     * hiddenPosition keeps one cell invisible, and selectedPosition marks the cell in edit state.
     */
    public int hiddenPosition = -100, selectedPosition = -100;
    public Context context;
    public ArrayList<ItemGroup> items;
    public ProgressBar pb;
    public DragContainer container;
    public Handler mHandler = new Handler(Looper.myLooper());
    public boolean orderChanged = false;

    public GridAdapter(Context context, ArrayList<ItemGroup> items, DragContainer container) {
        this.context = context;
        this.items = items;
        this.container = container;
    }


    /**
     * Shifts the item at startPosition to endPosition with adjacent swaps, sliding the items in
     * between by one place. Example: [A,B,C,D] with 0→2 becomes [B,A,C,D], then [B,C,A,D], so A
     * lands at 2. Equal positions swap nothing. Both must be valid indices, or get and set throw
     * IndexOutOfBoundsException.
     */
    public void moveItem(int startPosition, int endPosition) {
        ItemGroup info = items.get(startPosition);
        if (startPosition < endPosition) {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(endPosition, info);
        // The selection follows the moved item, so getView keeps the delete button on it.
        selectedPosition=endPosition;
        orderChanged = true;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an item's id changes whenever moveItem reorders it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new cell is inflated and its child views are cached in the tag. A recycled cell reuses
        // the cached holder, so every state set below must be set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gridview_behind_itemview, null);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_ll);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.nameView= (TextView) convertView.findViewById(R.id.name_tv);
            holder.deleteView = (ImageButton) convertView.findViewById(R.id.delet_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ItemGroup item = items.get(position);
        ThumbnailTask thumbnailTask = new ThumbnailTask(item, holder);
        thumbnailTask.execute("");

        holder.nameView.setText(item.name);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=-100;
                // animate a snapshot of the removed cell
                View childAt = container.getChildAt(position);
                childAt.setDrawingCacheEnabled(true);
                // The bitmap is copied before the drawing cache is destroyed, so the snapshot
                // stays valid afterwards.
                Bitmap bitmap = Bitmap.createBitmap(childAt.getDrawingCache());
                childAt.destroyDrawingCache();
                ImageView snapshotView = new ImageView(container.context);
                snapshotView.setImageBitmap(bitmap);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                container.overlayLayout.addView(snapshotView, params);
                // The snapshot animates over 500 ms toward the last slot of container.iconList;
                // DragAnimationListener receives both views and both indices.
                int lastIndex = container.iconList.size() - 1;
                ViewPropertyAnimator animation = container.animateMove(lastIndex, childAt, snapshotView);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(500L);
                animation.setListener(new DragAnimationListener(container, childAt, snapshotView, position, lastIndex));
                animation.start();

                CustomGroup group = container.customGroup;
                // The item leaves the page list, and the page grid is given the updated list to
                // show.
                group.pageInfoList.remove(item);
                group.pageGridView.setPageList(group.pageInfoList);
                // item.tileSize tells the list: 100 and 300 return the item to their lists,
                // and any other value goes to neither.
                int type = item.tileSize;
                if (type != 100) {
                    if (type == 300) {
                        group.largeIconList.add(item);
                    }
                } else {
                    group.smallIconList.add(item);
                }
                // Removing then adding moves the item to the end of allIconInfoList.
                group.allIconInfoList.remove(item);
                group.allIconInfoList.add(item);
            }
        });
        // Both branches are needed because recycled cells keep the background and delete-button
        // visibility of the item they showed before.
        if (selectedPosition == position) {
            holder.editLayout.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.editLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.deleteView.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any cell other than the selected one clears the selection and leaves
                // edit mode, as DeferredReset does but without marking the order changed. Tapping
                // the selected cell does nothing.
                if (position!=selectedPosition) {
                    selectedPosition = -100;
                    container.finishEditing();
                    container.customGroup.setEditMode(false, 0);
                }
            }
        });
        // The hidden cell stays laid out but invisible, so it keeps its slot in the grid; the else
        // branch restores visibility on recycled cells.
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout editLayout;
        public ImageView iconView;
        public ImageView deleteView;
        public TextView nameView;
    }

    /**
     * doInBackground runs on a worker thread, but it only posts a ThumbnailLoader back to the UI
     * thread, where the decoding and scaling happen.
     */
    class ThumbnailTask extends AsyncTask<String, Integer, Object> {

        ViewHolder holder;
        ItemGroup item;
        GridAdapter adapter;

        public ThumbnailTask(ItemGroup item, ViewHolder holder) {
            this.adapter = GridAdapter.this;
            this.item = item;
            this.holder = holder;

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pb = new ProgressBar(context);
        }
        /**
         * context must be a MainActivity, or the cast throws ClassCastException.
         */
        @Override
        public Object doInBackground(String... strings) {

            ((MainActivity) context).runOnUiThread(new ThumbnailLoader(this));

            return null;
        }
    }

}
