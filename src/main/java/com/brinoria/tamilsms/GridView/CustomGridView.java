/*
 * A two-column grid that builds one cell per ItemRecord and passes a tapped record to its
 * callback's owner. The records list is shared by the adapter and the click listener, and both
 * index it by position. setRecords refills that list and tells the adapter, so the grid redraws
 * from the new contents.
 */
package com.brinoria.tamilsms.GridView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ItemRecord;

import c.j.a.grid.GridOwnerCallback;

import java.util.ArrayList;

/**
 * The pop menu under a row of the home board: the sub-categories of the tapped tile, each on its
 * colour (record.backgroundColor) with its new-message count (record.count) when it has new
 * messages. A tap on one goes to the page that owns the menu.
 */
public class CustomGridView extends GridView {

    /**
     * Read directly by the adapter and the click listener; the adapter only redraws after
     * notifyDataSetChanged, which setRecords sends.
     */
    public ArrayList<ItemRecord> records = new ArrayList<>();
    public GridOwnerCallback callback;
    public RecordAdapter adapter = new RecordAdapter();

    public CustomGridView(Context context, GridOwnerCallback callback) {
        super(context);
        this.callback = callback;
        setNumColumns(2);
        setHorizontalSpacing(1);
        setVerticalSpacing(1);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback is read at tap time through the outer instance, and position
                // indexes records directly, matching getItemId.
                CustomGridView.this.callback.owner.openSubCategory(records.get(position));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All rows are shown: the menu grows with its list inside the board's scroll view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Copies the elements into the existing list, so the adapter and listener keep their reference
     * and the caller's list is not held.
     */
    public void setRecords(ArrayList<ItemRecord> list) {
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** The page's link for the menu's taps; it declares nothing itself. */
    public interface GridCallback {
    }

    /**
     * Every getView call builds a fresh cell; convertView is not reused, so no state carries over
     * from a recycled view.
     */
    public class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemRecord record = records.get(position);
            float density = getResources().getDisplayMetrics().density;
            // dp to pixels: at density 2.0 the padding is 16 px and the minimum height of 48 dp is
            // 96 px.
            int padding = (int) (8 * density);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setPadding(padding, padding, padding, padding);
            cell.setMinimumHeight((int) (48 * density));
            cell.setBackgroundColor(record.backgroundColor);
            // AbsListView.LayoutParams, because the grid is the parent that lays out these cells.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(getContext());
            label.setText(record.label);
            label.setTextColor(Color.WHITE);
            // Width 0 with weight 1 lets the label take all the width the count does not use, so
            // the count sits at the right end.
            cell.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            TextView count = new TextView(getContext());
            count.setText(String.valueOf(record.count));
            count.setTextColor(Color.WHITE);
            // GONE rather than INVISIBLE, so a count of zero or less takes no space and the label
            // spans the cell.
            count.setVisibility(record.count > 0 ? View.VISIBLE : View.GONE);
            cell.addView(count, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return cell;
        }
    }
}
