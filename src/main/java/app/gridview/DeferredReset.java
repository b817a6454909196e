/*
 * Runnable that flags the adapter's item order as changed, then ends editing on its drag container
 * and turns the group's edit mode off.
 */
package app.gridview;

import c.j.a.grid.DragContainer;

public class DeferredReset implements Runnable {
    public final GridAdapter adapter;

    public DeferredReset(GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.orderChanged = true;
        DragContainer container = adapter.container;
        container.finishEditing();
        container.customGroup.setEditMode(false, 0);
    }
}
