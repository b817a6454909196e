/*
 * Wraps a DragContainer grid built for the given CustomGroup in a RelativeLayout. The grid is
 * styled as a full-width grid whose gaps between cells show a divider colour, and the container
 * exposes the grid's edit list.
 */
package c.j.a.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import app.model.ItemGroup;

import com.brinoria.tamilsms.GridView.CustomGroup;
import com.brinoria.tamilsms.R;

import java.util.ArrayList;

public class GridContainer extends RelativeLayout {

    public DragContainer gridView;
    public Context context;

    public GridContainer(Context context, CustomGroup group) {
        super(context);
        this.context = context;
        gridView = new DragContainer(context, group);
        // One-pixel gaps between cells let the grid's gap_line background colour show through as
        // thin divider lines.
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(this.context.getResources().getColor(R.color.gap_line));
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(this.gridView, layoutParams);

        // After the grid has been added as a child, the container passes itself to the grid as its
        // delete-animation view.
        gridView.setDeleteAnimView(this);
    }

    public ArrayList<ItemGroup> getEditList() {
        return gridView.getEditList();
    }
}
