package c.j.a.grid;

import com.brinoria.tamilsms.GridView.CustomGridView;

/**
 * Holds the owning page so grid callbacks can reach it.
 */
public class GridOwnerCallback implements CustomGridView.GridCallback {
    public final GridPage owner;

    public GridOwnerCallback(GridPage owner) {
        this.owner = owner;
    }

}
