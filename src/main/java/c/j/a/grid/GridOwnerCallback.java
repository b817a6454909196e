/*
 * Grid callback for CustomGridView that stores only the PageGridView it belongs to.
 */
package c.j.a.grid;

import app.main.core.grid.PageGridView;

import com.brinoria.tamilsms.GridView.CustomGridView;

public class GridOwnerCallback implements CustomGridView.GridCallback {
    public final PageGridView owner;

    public GridOwnerCallback(PageGridView owner) {
        this.owner = owner;
    }

}
