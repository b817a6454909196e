package c.j.a.grid;

import com.brinoria.tamilsms.GridView.CustomGridView;

/**
 * Ties item events to the owning page and the grid they came from.
 */
public class GridItemCallback implements GridPage.ItemListener {
    public final GridPage owner;
    public final CustomGridView gridView;

    public GridItemCallback(GridPage owner, CustomGridView gridView) {
        this.owner = owner;
        this.gridView = gridView;
    }

}
