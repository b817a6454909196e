/*
 * Item listener for a PageGridView that holds references to the owning page and its CustomGridView
 * and declares no methods of its own.
 */
package c.j.a.grid;

import app.main.core.grid.PageGridView;

import com.brinoria.tamilsms.GridView.CustomGridView;

public class GridItemCallback implements PageGridView.ItemListener {
    public final PageGridView owner;
    public final CustomGridView gridView;

    public GridItemCallback(PageGridView owner, CustomGridView gridView) {
        this.owner = owner;
        this.gridView = gridView;
    }

}
